package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.common.constants.JobScmConstants;

/**
 * 职位体系方案过滤帮助类
 */
public class JobFamilyScmHelper {

    /**
     * 私有化构造方法
     */
    private JobFamilyScmHelper() {

    }

    /**
     * 职位族过滤：只保留职位体系方案下的职位族
     *
     * @param jobScm 职位体系方案
     * @param families 已选的职位族
     * @return a filter on job family records: those whose "jobscm" is the scheme
     */
    public static QFilter getJobFamilyFilter(DynamicObject jobScm, List<DynamicObject> families) {
        return new QFilter(JobScmConstants.JOB_SCM, "=", jobScm.getLong("id"));
    }
}
