package kd.tsc.tsrbd.business.domain.interview.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 面试官资格服务
 */
public class InterviewQualifyService {

    /**
     * 私有化构造方法
     */
    private InterviewQualifyService() {

    }

    /**
     * 根据id查询面试官资格
     *
     * @param pkId 面试官资格id
     * @return the qualification record, or null when none has that id
     */
    public static DynamicObject queryOne(long pkId) {
        return ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_INTERVIEWQUALIFY).queryOne(pkId);
    }
}
