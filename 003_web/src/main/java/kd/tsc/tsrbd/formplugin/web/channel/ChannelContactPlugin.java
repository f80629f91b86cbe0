package kd.tsc.tsrbd.formplugin.web.channel;

import java.util.Arrays;
import java.util.EventObject;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FieldTip;
import kd.bos.form.fieldtip.DeleteRule;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnPermHelper;

/**
 * @desc 渠道联系人插件
 */
public class ChannelContactPlugin extends AbstractBillPlugIn {

    public static final String TELEPHONE = "telephone";

    @Override
    public void afterBindData(EventObject obj) {
        super.afterBindData(obj);
        // Only a tip is shown; the status is not changed here, since ChannelContactBillList
        // already opens such forms in VIEW.
        String noPermFlag = (String) this.getView().getFormShowParameter().getCustomParam("no_perm_flag");
        if (HRStringUtils.isNotEmpty(noPermFlag) && noPermFlag.equals("1")) {
            getView().showTipNotification(RecruchnPermHelper.getInstance().getChannelContactEditTip());
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        String propertyName = args.getProperty().getName();
        if(propertyName.equals(TELEPHONE)) {
            String telephone = getModel().getDataEntity().getString(TELEPHONE);
            // The invalid value stays in the model; the user gets only a warning tip.
            boolean phoneNumberValid = StringUtils.isPhoneNumberValid(telephone);
            if (!phoneNumberValid){
                this.getView().showFieldTip(
                        createFieldTip(ResManager.loadKDString("手机号格式不正确", "ChannelContactPlugin_0", "tsc-tsrbd-formplugin", new Object[0]),TELEPHONE));
            }
        }else if(propertyName.equals("email")){
            String email = getModel().getDataEntity().getString("email");
            // Length is counted in Java chars: 101 characters show the tip and 100 do not.
            if(email.length()>100){
                this.getView().showFieldTip(
                        createFieldTip(ResManager.loadKDString("输入内容不能超过100字符", "ChannelContactPlugin_1", "tsc-tsrbd-formplugin", new Object[0]),"email"));
            }
        }
    }


    public static FieldTip createFieldTip(String tips,String fieldKey) {

        FieldTip fieldTip = new FieldTip(FieldTip.FieldTipsLevel.Warning, FieldTip.FieldTipsTypes.backCard, fieldKey, tips);
        // The tip and its delete rule both use fieldKey, so one key names both the field the tip
        // sits on and the field the rule watches.
        fieldTip.setDeleteRule(createDeleteRule(fieldKey));
        return fieldTip;
    }

    @Override
    public void beforeBindData(EventObject obj) {
        super.beforeBindData(obj);
        //编码为自动生成，设为不可编辑
        getView().setEnable(Boolean.FALSE, "number");
    }

    /**
     * Varargs let one rule cover several fields; createFieldTip passes only one.
     */
    public static DeleteRule createDeleteRule(String... fieldKey){
        DeleteRule deleteRule = new DeleteRule();
        deleteRule.setAction("isChange");
        deleteRule.setFields(Arrays.asList(fieldKey));
        return deleteRule;
    }

   }
