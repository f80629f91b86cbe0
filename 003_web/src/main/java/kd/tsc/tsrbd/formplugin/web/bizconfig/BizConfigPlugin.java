/*
 * Entry page for business configuration. afterBindData caches the forms through BizConfigUtils,
 * and registerListener adds click listeners for every key of its show map. On a click, the control
 * key is looked up in the "showList" map and then the "showForm" map, and the match opens as a
 * list or a form in a new main tab. On first open for a user, afterCreateNewData shows the modal
 * tsrbd_guidemessage form. closedCallBack starts the guide only when that dialog returns
 * "confirm".
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import java.util.EventObject;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.business.domain.config.service.CfgIsFirstOpenHelper;
import kd.tsc.tsrbd.business.domain.config.service.FuncIsFirstOpenHelper;

public class BizConfigPlugin extends AbstractFormPlugin {

    @Override
    public  void afterBindData(EventObject event) {
        BizConfigUtils.cacheForms(this.getView());
    }

    @Override
    public void registerListener(EventObject event) {
        this.addClickListeners(BizConfigUtils.getShowMap(this.getView()).keySet().toArray(new String[] {}));
    }

    /**
     * 引导弹框
     */
    @Override
    public void afterCreateNewData(EventObject event) {
        super.afterCreateNewData(event);
        Long userId= UserServiceHelper.getCurrentUserId();
        // The first-open record is written before the dialog is shown, so the guide popup appears
        // once per user even if it is dismissed.
        boolean ifFirst = FuncIsFirstOpenHelper.queryUserIfFirstOpen(userId, "tsrbd_cfgisfirstlopen");
        if(ifFirst){
            FuncIsFirstOpenHelper.addUserFirstOpen(userId,"tsrbd_cfgisfirstlopen");
            FormShowParameter formShowParameter = new FormShowParameter();
            formShowParameter.setFormId("tsrbd_guidemessage");
            formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
            // The "confirm" action id ties the dialog's close to the branch in closedCallBack.
            formShowParameter.setCloseCallBack(new CloseCallBack(this,"confirm"));
            this.getView().showForm(formShowParameter);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        if(actionId.equals("confirm")) {
            String returnData = (String) closedCallBackEvent.getReturnData();
            // Only an OK press in the dialog returns "confirm"; cancelling returns nothing and no
            // guide is shown.
            if("confirm".equals(returnData)){
                CfgIsFirstOpenHelper.showGuide(this.getView());
            }
        }
    }

    @Override
    public void click(EventObject evt) {
        Control control = (Control)evt.getSource();
        // The list mapping is checked first, so a key present in both maps opens as a list.
        String formId = BizConfigUtils.getShowMap("showList", this.getView()).get(control.getKey());
        if (formId != null) {
            ListShowParameter params = new ListShowParameter();
            params.setBillFormId(formId);
            params.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            // The page id is this page's id plus formId, so clicking the same entry from this page
            // always yields the same page id.
            params.setPageId(this.getView().getPageId()+formId);
            this.getView().showForm(params);
        } else if ((formId = BizConfigUtils.getShowMap("showForm", this.getView()).get(control.getKey())) != null) {
            FormShowParameter params = new FormShowParameter();
            params.setFormId(formId);
            params.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            params.setPageId(this.getView().getPageId()+formId);
            this.getView().showForm(params);
        }
    }

}
