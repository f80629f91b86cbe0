/*
 * Checks the notification channels chosen on a message template form. The scene is taken from the
 * msgSceneType custom parameter, or else from the id of the msgpushscene field. A change to
 * msgchannellist shows a field tip, but only for scenes in SCENE_IGNORE_YZJ_SET. Save is cancelled
 * when CfgMsgFormService.validMsgChannel returns true, and sendmessage is cancelled when
 * validEmailthemeIsEmpty returns true.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import com.google.common.collect.Sets;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FieldTip;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgFormService;
import kd.tsc.tsrbd.common.enums.CfgMsgScenes;

/**
 * @description 消息模板推送场景-->新增、编辑模板
 */
public class CfgMsgTemplateValidateEdit extends HRDataBaseEdit {

    /** 不展示YZJ通知选项的场景集合 */
    private final static Set<String> SCENE_IGNORE_YZJ_SET = Sets.newHashSet(
            CfgMsgScenes.TALENT_NOTIFY.getBaseDataId(),
            CfgMsgScenes.TALENT_UPDATE_RESUME.getBaseDataId(),
            CfgMsgScenes.TALENT_DELIVER_RESUME.getBaseDataId(),
            CfgMsgScenes.TALENT_SHARE_CANDIDATE.getBaseDataId()
    );

    /**
     * Every id here is also in SCENE_IGNORE_YZJ_SET, so for TALENT_NOTIFY the channel check is
     * skipped and the success tip is shown.
     */
    private final static Set<String> SCENE_BIND_EMAIL_SET = Sets.newHashSet(
            CfgMsgScenes.TALENT_DELIVER_RESUME.getBaseDataId(),
            CfgMsgScenes.TALENT_SHARE_CANDIDATE.getBaseDataId(),
            CfgMsgScenes.TALENT_UPDATE_RESUME.getBaseDataId()
    );

    public void propertyChanged(PropertyChangedArgs e) {
        // 获取推送场景类型
        Object sceneTypeObj = this.getView().getFormShowParameter().getCustomParam("msgSceneType");
        String sceneType;
        if (sceneTypeObj != null) {
            sceneType = sceneTypeObj.toString();
        } else {
            DynamicObject msgSceneDynamicObject = this.getModel().getDataEntity().getDynamicObject("msgpushscene");
            if (msgSceneDynamicObject != null) {
                // The id is turned into a decimal string so it can be compared with the base data
                // ids held in the two sets.
                sceneType = String.valueOf(msgSceneDynamicObject.getLong("id"));
            } else {
                sceneType = null;
            }
        }

        // Without a scene, no property change is handled at all.
        if (sceneType == null) {
            return;
        }


        String propertyName = e.getProperty().getName();
        if ("msgchannellist".equals(propertyName) && SCENE_IGNORE_YZJ_SET.contains(sceneType)) {
            boolean validResult = false;
            if (SCENE_BIND_EMAIL_SET.contains(sceneType)) {
                validResult = CfgMsgFormService.validMsgChannel(this.getView());
            }
            FieldTip msgChannelTip;
            // validResult being true means the channel check failed. The warning tip tells the
            // user that email is required.
            if (validResult) {
                msgChannelTip = new FieldTip(FieldTip.FieldTipsLevel.Warning, FieldTip.FieldTipsTypes.backCard,
                        propertyName, ResManager.loadKDString("该类型消息模板电子邮件为必填项", "CfgMsgTemplateValidateEdit_1",
                        "tsc-tsrbd-business", new Object[0]));
            } else {
                msgChannelTip = new FieldTip(FieldTip.FieldTipsLevel.Info, FieldTip.FieldTipsTypes.others,
                        propertyName, null);
                // The success tip replaces any warning shown earlier on the field.
                msgChannelTip.setSuccess(true);
            }
            this.getView().showFieldTip(msgChannelTip);
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String key = operate.getOperateKey();
        // The save check runs for every scene, not only for the scenes in the two sets.
        if (key.equalsIgnoreCase("save")) {
            boolean validResult = CfgMsgFormService.validMsgChannel(this.getView());
            if (validResult) {
                this.getView().showErrorNotification(ResManager.loadKDString("该推送场景通知方式的“电子邮件”是必选项，请重新填写通知方式。",
                        "CfgMsgTemplateValidateEdit_3", "tsc-tsrbd-business", new Object[0]));
                args.setCancel(true);
            }
        }

        if (key.equalsIgnoreCase("sendmessage")) {
            boolean validResult = CfgMsgFormService.validEmailthemeIsEmpty(this.getView());
            // No message is shown here; only the operation is cancelled.
            if (validResult) {
                args.setCancel(true);
            }
        }
    }
}
