/*
 * Returns the recruitment scenes of one recruitment type, querying through a helper shared from
 * ServiceHelperCache with the filter built by RewardRuleQFilterHelper.
 */
package kd.tsc.tsrbd.business.domain.recruscene.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleQFilterHelper;

/**
 * 招聘场景服务
 */
public class RecruSceneService {

    private static final String RECRUSCENE_ENTITY = "hbss_recruscene";

    private RecruSceneService() {
    }

    /**
     * @param recruitTypeId a recruitment type
     * @return the recruitment scenes of that type
     */
    public static DynamicObject[] getScenesByRecruitType(Long recruitTypeId) {
        // Only the id field is selected, so each returned scene carries just its id.
        return ServiceHelperCache.getHrBaseServiceHelper(RECRUSCENE_ENTITY).query("id",
            new QFilter[] {RewardRuleQFilterHelper.queryRecrusceneByRecrutyp(recruitTypeId)});
    }
}
