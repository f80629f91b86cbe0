/*
 * Add/edit form for a recruitment channel. Before binding, a system-preset channel is switched to
 * view-only and the job level field is disabled; when the caller passes a row id as the selectrow
 * custom parameter, the listed fields are copied from that stored record into the model. After a
 * save, the parent list is refreshed, but only when it is the channel list form.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import java.util.EventObject;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 新增、修改渠道
 */
public class RecruchnlnmAddEdit extends HRDataBaseEdit {
    /**
     * Save button key; it gets a click listener in registerListener, and click only defers to the
     * superclass.
     */
    private static final String KEY_BTNSAVE ="btnsave";
    /**
     * Bill form id of the parent list, set in afterDoOperation; it starts empty so the equals
     * check still works when the parent is not a list.
     */
    private String parentFormId ="";

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        boolean issyspreset = getModel().getDataEntity().getBoolean("issyspreset");
        if (issyspreset) {
            // The status is changed on the show parameter before binding, so a preset channel
            // opens read-only.
            getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
     }
        // RecruchnlnmF7Plugin enables a field of this key again when the job level scheme picker
        // opens.
        getView().setEnable(Boolean.FALSE, "recjoblevel");
        //获取表的pkid
        Object pkidobj = this.getView().getFormShowParameter().getCustomParam("selectrow");
        if (pkidobj != null) {
            HRBaseServiceHelper helper =new HRBaseServiceHelper("tsrbd_recruchnlnm_add");
            // The parameter is parsed through toString, so a Long or a numeric String id both
            // work; a non-numeric value throws NumberFormatException.
            QFilter filter =new QFilter("id","=",Long.parseLong(pkidobj.toString()));
            DynamicObject recruchnlnm = helper.loadDynamicObject(filter);
            // Fields are copied one by one, so a field added to the form is only prefilled once it
            // is also added here.
            getModel().setValue("resacqmthd",recruchnlnm.get("resacqmthd"));
            getModel().setValue("efftime" ,recruchnlnm.get("efftime"));
            getModel().setValue("expiretime",recruchnlnm.get("expiretime"));
            getModel().setValue("registeredaddr",recruchnlnm.get("registeredaddr"));
            getModel().setValue("city",recruchnlnm.get("city"));//归属城市
            getModel().setValue("establishdate",recruchnlnm.get("establishdate"));
            getModel().setValue("description",recruchnlnm.get("description"));
            getModel().setValue("country",recruchnlnm.get("country"));
            getModel().setValue("recorg",recruchnlnm.get("recorg"));
            getModel().setValue("recjoblevelmeth",recruchnlnm.get("recjoblevelmeth"));
            getModel().setValue("recjoblevel",recruchnlnm.get("recjoblevel"));


        }



    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners(KEY_BTNSAVE);//添加点击事件

    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);

    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        // Only the save operation refreshes the parent; other operations just run the superclass
        // handling.
        if ("save".equals(afterDoOperationEventArgs.getOperateKey())) {
            IFormView parentView = this.getView().getParentView();
            if (parentView instanceof ListView) {
                parentFormId = ((ListView) parentView).getBillFormId();
            }
            if (parentFormId.equals("tsrbd_recruchnlnm")) {
                parentView.invokeOperation("refresh");//刷新列表
                // sendFormAction pushes the parent's queued refresh to the client, so the list
                // redraws with the saved data.
                getView().sendFormAction(parentView);
            }


        }

    }
}
