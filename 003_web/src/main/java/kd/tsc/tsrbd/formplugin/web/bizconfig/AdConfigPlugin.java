/*
 * Backs the ad parameter configuration form: it checks permissions, hides or shows the recruitment
 * channel field, and keeps the top and urgent count fields in step with their limit flags. Opening
 * the form needs QUERY_PERM, and the toolbar's "modify" item needs MODIFY_PERM. Both are checked
 * by verifyHasPerm against the tsrbd app and the tsrbd_adconfig entity for the current user.
 * registerListener must attach the F7 listener and the toolbar item listener, or beforeF7Select
 * and beforeItemClick never run. afterBindData sets the starting visibility and enablement from
 * saved data, and propertyChanged repeats the same rules as the user edits.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

public class AdConfigPlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

    private static final String FIELD_AUDIT = "audit";

    /**
     * Audit value that makes the recruitment channel field visible. It is compared as a string, so
     * the value "2" shows the field and any other value, including null, hides it.
     */
    private static final String FIELD_AUDIT_PART = "2";

    private static final String FIELD_RECRUCHNLNM = "recruchnlnm";

    /**
     * Page cache key under which toggleVisibility stores "1" or "0" for the channel field's
     * visibility.
     */
    private static final String FIELD_RECRUCHNLNM_VISIBLE = BizConfigUtils.getVisibleKey(FIELD_RECRUCHNLNM);

    private static final String QUERY_PERM = "47150e89000000ac";
    private static final String MODIFY_PERM = "4715a0df000000ac";

    @Override
    public void preOpenForm(PreOpenFormEventArgs preOpenFormEventArgs) {
        super.preOpenForm(preOpenFormEventArgs);
        // Refusing the query permission cancels the open and shows the message in place of the
        // form.
        if (!verifyHasPerm(QUERY_PERM)) {
            preOpenFormEventArgs.setCancel(true);
            preOpenFormEventArgs
                .setCancelMessage(ResManager.loadKDString("无\"广告参数配置\"的查询权限，请联系管理员。", "AdConfigPlugin_1",
                    "tsc-tsrbd-formplugin", new Object[] {}));
        }
    }

    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {
        String operationKey = evt.getOperationKey();
        // Only the "modify" operation is gated here; other toolbar items pass through unchecked.
        if (HRStringUtils.equals(operationKey, "modify")) {
            if (!verifyHasPerm(MODIFY_PERM)) {
                evt.setCancel(true);
                getView().showErrorNotification(
                    ResManager.loadKDString("无\"广告参数配置\"的修改权限，请联系管理员。", "AdConfigPlugin_2", "tsc-tsrbd-formplugin", new Object[] {}));
            }
        }
    }

    @Override
    public void afterBindData(EventObject event) {
        // 初始化招聘渠道的可见性
        toggleVisibility(getModel().getValue(FIELD_AUDIT));
        DynamicObject pageData = this.getModel().getDataEntity();
        // Restores enablement from the saved flags without touching the values, unlike
        // propertyChanged. A ticked flag leaves its count field disabled.
        if (pageData.getBoolean("islimittop")) {
            this.getView().setEnable(Boolean.FALSE, new String[]{"topnum"});
        } else {
            this.getView().setEnable(Boolean.TRUE, new String[]{"topnum"});
        }
        if (pageData.getBoolean("islimiturgent")) {
            this.getView().setEnable(Boolean.FALSE, new String[]{"urgentnum"});
        } else {
            this.getView().setEnable(Boolean.TRUE, new String[]{"urgentnum"});
        }
        FieldEdit topnumEdit = (FieldEdit)this.getControl("topnum");
        // Both count fields are marked required whatever their enabled state.
        topnumEdit.setMustInput(true);
        FieldEdit urgentnumEdit = (FieldEdit)this.getControl("urgentnum");
        urgentnumEdit.setMustInput(true);
    }

    @Override
    public void propertyChanged(PropertyChangedArgs event) {
        String name = event.getProperty().getName();
        DynamicObject pageData = this.getModel().getDataEntity();
        if (FIELD_AUDIT.equals(name)) {
            // 根据审批方式控制招聘渠道的可见性
            toggleVisibility(event.getChangeSet()[0].getNewValue());
        } else if ("islimittop".equals(name)) {
            // Ticking the flag clears topnum and disables it. Clearing the flag re-enables the
            // field and fills 5 only if it is empty, so an existing value such as 3 is kept.
            if (pageData.getBoolean("islimittop")) {
                getModel().setValue("topnum",null);
                this.getView().setEnable(Boolean.FALSE, new String[]{"topnum"});
            } else {
                if(pageData.get("topnum") == null) {
                    getModel().setValue("topnum",5);
                }
                this.getView().setEnable(Boolean.TRUE, new String[]{"topnum"});
            }

        } else if ("islimiturgent".equals(name)) {
            // Same rule for urgentnum: ticked means cleared and disabled, unticked means enabled
            // with a default of 5 when empty.
            if (pageData.getBoolean("islimiturgent")) {
                getModel().setValue("urgentnum",null);
                this.getView().setEnable(Boolean.FALSE, new String[]{"urgentnum"});
            } else {
                if(pageData.get("urgentnum") == null) {
                    getModel().setValue("urgentnum",5);
                }
                this.getView().setEnable(Boolean.TRUE, new String[]{"urgentnum"});
            }
        } else if ("topnum".equals(name)) {
            // If the user empties topnum while the flag is unticked, it is reset to 1. The flag
            // check keeps this from refilling the null that the islimittop branch sets on purpose.
            if (!pageData.getBoolean("islimittop") &&  pageData.get(name) == null) {
                getModel().setValue("topnum",1);
            }
        } else if ("urgentnum".equals(name)) {
            // Same reset to 1 for an emptied urgentnum while islimiturgent is unticked.
            if (!pageData.getBoolean("islimiturgent") &&  pageData.get(name) == null) {
                getModel().setValue("urgentnum",1);
            }
        }
    }


    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        // 添加招聘渠道的F7控件监听
        BasedataEdit control = (BasedataEdit)this.getControl(FIELD_RECRUCHNLNM);
        // Without this registration beforeF7Select would not fire for the channel picker.
        control.addBeforeF7SelectListener(this);
        // 按钮点击事件
        this.addItemClickListeners(new String[] {"toolbarap"});
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        // Collects the primary key of each already chosen channel's fbasedataid, removing
        // duplicates, so the picker opens with those rows preselected. An empty collection gives
        // no preselection.
        Object[] ids = ((DynamicObjectCollection)this.getModel().getValue(FIELD_RECRUCHNLNM)).stream()
            .map(dy -> dy.getDynamicObject("fbasedataid").getPkValue()).distinct().toArray();
        ListShowParameter listShowParameter = (ListShowParameter)beforeF7SelectEvent.getFormShowParameter();
        listShowParameter
            .setCaption(ResManager.loadKDString("请选择招聘渠道", "AdConfigPlugin_0", "tsc-tsrbd-formplugin", new Object[] {}));
        listShowParameter.setSelectedRows(ids);
        listShowParameter.setShowApproved(false);
    }

    private void toggleVisibility(Object value) {
        // Writes the page cache flag alongside the view change, so the cached "1"/"0" always
        // matches the last visibility set.
        if (AdConfigPlugin.FIELD_AUDIT_PART.equals(value)) {
            this.getView().setVisible(Boolean.TRUE, FIELD_RECRUCHNLNM);
            this.getPageCache().put(FIELD_RECRUCHNLNM_VISIBLE, "1");
        } else {
            this.getView().setVisible(Boolean.FALSE, FIELD_RECRUCHNLNM);
            this.getPageCache().put(FIELD_RECRUCHNLNM_VISIBLE, "0");
        }
    }

    private boolean verifyHasPerm(String permId) {
        // Resolves the tsrbd app id at call time, then asks whether the request context's user
        // holds permId on tsrbd_adconfig within that app.
        String appId = AppMetadataCache.getAppInfo("tsrbd").getId();
        return PermissionServiceHelper.hasSpecificPerm(TSCRequestContext.getUserId(), appId, "tsrbd_adconfig", permId);
    }

}
