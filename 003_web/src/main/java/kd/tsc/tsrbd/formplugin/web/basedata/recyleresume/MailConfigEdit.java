/*
 * Edit form for a mailbox that receives resumes. New records default to yesterday as recyledate,
 * ctrlstrategy 5 and status A. The user edits the emailaddrshow field, and its value is copied
 * into the emailaddr field. A change to emailaddr or protocoltype reapplies the modify-mode
 * settings through EmailConfigService. It also shows a field tip when EmailInfoServiceHelper
 * reports that the address already exists for the given id.
 */
package kd.tsc.tsrbd.formplugin.web.basedata.recyleresume;

import java.util.Collections;
import java.util.Date;
import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FieldTip;
import kd.bos.form.fieldtip.DeleteRule;
import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.EmailConfigService;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.EmailInfoServiceHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 简历收取邮箱基础设置编辑界面
 */
public class MailConfigEdit extends HRDataBaseEdit {

    @Override
    public void afterCreateNewData(EventObject e) {
        this.getModel().setValue("recyledate", HRDateTimeUtils.getBeforeDay(new Date()));
        this.getModel().setValue("ctrlstrategy", "5");
        this.getModel().setValue("status", "A");
    }

    @Override
    public void afterLoadData(EventObject e) {
        String emailAddress = (String) this.getModel().getValue("emailaddr");
        this.getModel().setValue("emailaddrshow", emailAddress);
        // Runs after the display field is filled, so the view-mode settings apply to the loaded
        // record.
        EmailConfigService.getInstance().setEmailConfig(this.getView(), "view");
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        Long userId = TSCRequestContext.getUserId();
        // 修改权限
        boolean hasModifyPerm = HRPermissionServiceHelper.hasPerm(userId, "tsrbd_cfgmail", "4715a0df000000ac");
        if (!hasModifyPerm) {
            this.getView().setVisible(false, "btnmodify");
        }
        this.getView().setVisible(Boolean.FALSE, "tipslink");
    }

    @Override
    public void propertyChanged(PropertyChangedArgs propertyChangedArgs) {
        String property = propertyChangedArgs.getProperty().getName();
        if (HRStringUtils.equals("emailaddrshow", property)) {
            String mailAddress = (String) this.getModel().getValue("emailaddrshow");
            // 给绑定字段赋值
            this.getModel().setValue("emailaddr", mailAddress);
        } else if (HRStringUtils.equals("emailaddr", property) || HRStringUtils.equals("protocoltype", property)) {
            // Modify-mode settings are applied before the duplicate check, so they change even
            // when the address turns out to be taken.
            EmailConfigService.getInstance().setEmailConfig(this.getView(), "modify");
            String mailAddress = (String) this.getModel().getValue("emailaddr");
            Long id = (Long) this.getModel().getValue("id");
            // 查询数据是否已经存在
            if (EmailInfoServiceHelper.hasMailAddress(mailAddress, id)) {
                FieldTip tip = new FieldTip();
                String tipMessage =
                    ResManager.loadKDString("\u90ae\u7bb1\u5df2\u5b58\u5728", "MailConfigEdit_0", "tsc-tsrbd-formplugin", new Object[0]);
                tip.setTip(tipMessage);
                tip.setFieldKey("emailaddrshow");

                // The delete rule removes the tip as soon as emailaddrshow changes. The tip only
                // warns, and nothing here blocks a save.
                DeleteRule deleteRule = new DeleteRule();
                deleteRule.setAction("isChange");
                deleteRule.setFields(Collections.singletonList("emailaddrshow"));
                tip.setDeleteRule(deleteRule);

                this.getView().showFieldTip(tip);
            }
        }
    }
}
