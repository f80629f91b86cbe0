/*
 * Message tracking list that opens a detail dialog and guards the resend operation. Clicking the
 * number link loads the record and passes its push scene, content, escaped email title and a
 * sending-method key to the tsrbd_noticedetail form, which uses the key to pick the panel to show.
 * Resend runs in two passes: the first attempt is cancelled to show a Yes/No prompt, and Yes calls
 * the operation again with a confirm variable that lets beforeDoOperation pass it through.
 * afterDoOperation refreshes the list after each resend and may show a success tip.
 */
package kd.tsc.tsrbd.formplugin.web.msgtrack;

import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.util.SecurityUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;
import kd.tsc.tsrbd.common.constants.MsgTrackConstants;

/**
 * 消息跟踪列表插件
 *
 */
public class MsgtrackListPlugin extends AbstractListPlugin {

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // The default hyperlink action is cancelled for every column; only the number column opens
        // a dialog here.
        args.setCancel(true);
        IListView listview = (IListView)this.getView();
        // The focused row's key is parsed as a long, so the list's primary key must be numeric.
        Long pkId = Long.valueOf(listview.getFocusRowPkId().toString());
        // 打开消息内容详情页
        if(StringUtils.equals("number",args.getHyperLinkClickEvent().getFieldName())){
            openNoticeDetail(pkId);
        }
    }

    /**
     * @param pkId 主键id
     * 打开消息内容详情界面
     */
    private void openNoticeDetail(Long pkId) {
        // Method and scene captions are read from the zh_CN entry of each base-data name map, and
        // the method is compared to Chinese literals below, so the key choice depends on that
        // locale's text.
        DynamicObject msgTrack = MsgTrackHelper.queryMsgTrack(pkId);
        // 获取消息发送方式
        String notmethod = ((Map<?, ?>)msgTrack.getDynamicObject("notmethod").get("name")).get("zh_CN").toString();
        // 获取消息推送场景
        String pushscene = ((Map<?, ?>)msgTrack.getDynamicObject("pushscene").get("name")).get("zh_CN").toString();
        // 获取邮件标题
        String emailTitle = msgTrack.getString("emailtitle");
        // 对邮件标题转义
        emailTitle = SecurityUtils.htmlEncode(emailTitle);
        // The title is HTML-encoded but the body is passed unchanged; for email the detail form
        // renders it into an HTML control.
        String msgcontent = msgTrack.getString("msgcontent");
        // 打开详情页
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tsrbd_noticedetail");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        // 通过判断消息方式获取详情信息
        if(HRStringUtils.equals("电子邮件",notmethod)){
            // When the method matches neither literal, no key is set and the detail form hides
            // neither panel.
            showParameter.setCustomParam("key", "email");
        }else if(HRStringUtils.equals("短信",notmethod)){
            showParameter.setCustomParam("key", "message");
        }
        // 传递之前的内容
        showParameter.setCustomParam("pushscene", pushscene);
        showParameter.setCustomParam("msgcontent", msgcontent);
        showParameter.setCustomParam("emailtitle", emailTitle);
        this.getView().showForm(showParameter);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate)args.getSource();
        // resend is the only operation intercepted.
        if(StringUtils.equals(operate.getOperateKey(),"resend")){
            IListView listView = (IListView)this.getView();
            ListSelectedRowCollection listSelectedRows = listView.getSelectedRows();
            int selectedRows = listSelectedRows.size();

            // 通过判断用户确定消息
            RefObject<String> afterConfirm = new RefObject<>();
            // 判断选中行数
            if(selectedRows <= MsgTrackConstants.MAX_SELECT){
                // The first click carries no confirm variable, so a prompt is shown and the
                // operation cancelled; the call from confirmCallBack carries confirm and passes.
                // The row limit is checked first, so a selection over the limit never reaches the
                // prompt.
                if (!operate.getOption().tryGetVariableValue("confirm", afterConfirm)){
                    ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener("resend", this);
                    String confirmTip =
                        String.format(
                            ResManager.loadKDString(
                                "仅对消息状态为“发送失败”的消息重新发送，确认执行重新发送?",
                                "MsgTrack_0", "tsc-tsrbd-formplugin"));
                    this.getView().showConfirm(confirmTip, MessageBoxOptions.YesNo, ConfirmTypes.Default,
                        confirmCallBacks);
                    args.setCancel(true);
                }
            }else {
                this.getView().showTipNotification(
                    ResManager.loadKDString("最多可选择3000条数据执行。", "MsgTrack_10", "tsc-tsrbd-formplugin"));
                args.setCancel(true);
            }
            // Runs on every resend attempt, cancelled or not, overwriting confirm with the
            // selected row count as a string, e.g. "12".
            operate.getOption().setVariableValue("confirm", String.valueOf(selectedRows));
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        // Only a Yes on the resend prompt continues; No just closes it.
        if (StringUtils.equals("resend", messageBoxClosedEvent.getCallBackId()) && messageBoxClosedEvent.getResult() == MessageBoxResult.Yes){
            // A fresh option with confirm set is what makes beforeDoOperation skip the prompt on
            // this second call.
            OperateOption operateOption = OperateOption.create();
            operateOption.setVariableValue("confirm","confirm");
            this.getView().invokeOperation("resend",operateOption);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate formOperate = (FormOperate)args.getSource();
        if(StringUtils.equals("resend",formOperate.getOperateKey())){
            // 判断是否是重新发送操作
            if(formOperate.getOption().containsVariable("resend") && HRStringUtils.equals(formOperate.getOption().getVariableValue("resend"),formOperate.getOption().getVariableValue("confirm"))){
                this.getView().showSuccessNotification(
                    ResManager.loadKDString("操作“重新发送”成功，请在列表查看消息发送结果。", "MsgTrack_8", "tsc-tsrbd-formplugin"));
            }
            // Refresh runs for every resend reaching this point, so status changes from the send
            // show in the list.
            this.getView().invokeOperation("refresh");
        }
    }
}
