package kd.tsc.tsrbd.business.domain.rewardrule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.JobScmConstants;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 奖励规则数据帮助类
 */
public class RewardRuleDataHelper {

    private static final RewardRuleDataHelper INSTANCE = new RewardRuleDataHelper();

    /**
     * 私有化构造方法
     */
    private RewardRuleDataHelper() {

    }

    public static RewardRuleDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 查询职位体系方案下职位族的配置（职级方案、职等方案）
     *
     * @param jobScm 职位体系方案id
     * @param jobFamily 职位族id
     * @return the enabled job family configuration of that scheme, or null when there is none
     */
    public DynamicObject queryJobFamilyScm(long jobScm, long jobFamily) {
        return ServiceHelperCache.getHrBaseServiceHelper(JobScmConstants.PAGE_JOBFAMILYSCM).queryOne(
            "id,jobscm,jobfamily,joblevelscm,jobgradescm",
            RewardRuleQFilterHelper.queryJobFamilyScmQFilter(jobScm, jobFamily));
    }

    /**
     * 校验页面数据是否为当前组织创建
     *
     * @param view 奖励规则页面
     * @return whether the page's record was created by the current org ("createorg")
     */
    public boolean checkIsCreateOrgForCtrl(IFormView view) {
        DynamicObject createOrg = view.getModel().getDataEntity().getDynamicObject("createorg");
        return createOrg != null && createOrg.getLong("id") == TSCRequestContext.getOrgId();
    }
}
