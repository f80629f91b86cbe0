/*
 * Guards the reward rule settings form with two permission checks on "tsrbd_rewardruleconf" for
 * the current user and organization. The query permission decides whether the form opens at all.
 * The modify permission decides whether a click on the toolbar's "modify" item goes ahead. Both
 * checks go through verifyHasPerm.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMetadataCache;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 奖励规则设置编辑页插件
 */
public class RewardRuleConfPlugin extends AbstractFormPlugin {

    private static final String QUERY_PERM = "47150e89000000ac";
    private static final String MODIFY_PERM = "4715a0df000000ac";

    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);

        // beforeItemClick only fires for toolbar items after this listener is added.
        this.addItemClickListeners(new String[] { "toolbarap" });
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs preOpenFormEventArgs) {
        super.preOpenForm(preOpenFormEventArgs);

        // Cancelling in preOpenForm stops the form from opening and shows the cancel message
        // instead.
        if(!verifyHasPerm(QUERY_PERM)){
            preOpenFormEventArgs.setCancel(true);
            preOpenFormEventArgs.setCancelMessage(ResManager.loadKDString("\u65e0\"\u5956\u52b1\u53c2\u6570\u8bbe\u7f6e\"\u7684\u67e5\u8be2\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u3002", "RewardRuleConfPlugin_1", "tsc-tsrbd-formplugin", new Object[0]));
        }
    }

    public void beforeItemClick(BeforeItemClickEvent evt) {
        String operationKey = evt.getOperationKey();
        // Only "modify" clicks are checked. Other toolbar items proceed unchanged.
        if (HRStringUtils.equals(operationKey, "modify")){
            //校验权限
            if(!verifyHasPerm(MODIFY_PERM)){
                evt.setCancel(true);
                this.getView().showErrorNotification(ResManager.loadKDString("\u65e0\"\u5956\u52b1\u53c2\u6570\u8bbe\u7f6e\"\u7684\u4fee\u6539\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u3002", "RewardRuleConfPlugin_2", "tsc-tsrbd-formplugin", new Object[0]));
            }
        }
    }

    private boolean verifyHasPerm(String permId){
        String appId = AppMetadataCache.getAppInfo("tsrbd").getId();
        int hasPerm = PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(),
                TSCRequestContext.getOrgId(),
                appId,
                "tsrbd_rewardruleconf",
                permId);
        // Only a result of 1 counts as having the permission.
        return hasPerm == 1;
    }

}
