/*
 * Handles the confirm button of the resend form that the notice tab opens. On btnok, a failed
 * candidate data status check cancels the operation. Otherwise the track record is loaded and
 * resent only if MsgTrackHelper.judgeNotmethod accepts it. The resend flag, track id, method key,
 * row index and zh_CN notification method name go back to the notice tab's close callback.
 */
package kd.tsc.tsrbd.formplugin.web.msgtrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMessageService;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;

/**
 * 重新发送通知插件.
 */
public class ResendPlugin extends HRDynamicFormBasePlugin {
    private static final String BTNOK = "btnok";
    private static final String ROW = "row";
    private static final String METHOD = "method";
    private static final String ISRESEND = "isresend";

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        // Only the btnok operation triggers a resend; other operations pass through unchanged.
        if(StringUtils.equals(operate.getOperateKey(),BTNOK)) {
            if(!checkStdRsmDataStatus()){
                args.setCancel(true);
                return;
            }
            FormShowParameter showParameter = this.getView().getFormShowParameter();
            Long msgTrackId = (Long)showParameter.getCustomParam("msgtrackid");
            DynamicObject msgTrack = MsgTrackHelper.queryMsgTrack(msgTrackId);
            Map<String,Object> returnData = new HashMap<>(16);
            // A rejected record is not resent; the map still goes back, with isresend false, so
            // the parent can report the disabled method.
            if(MsgTrackHelper.judgeNotmethod(msgTrack)) {
                this.resend(msgTrackId);
                returnData.put(ISRESEND,Boolean.TRUE);
            }else {
                returnData.put(ISRESEND,Boolean.FALSE);
            }
            String method =(String)showParameter.getCustomParam("key");
            // The cast unboxes the Integer row sent by the notice tab; a missing row would throw.
            int row =(int)showParameter.getCustomParam(ROW);
            returnData.put("msgtrackid",msgTrackId);
            returnData.put(METHOD,method);
            returnData.put(ROW,row);
            String notmethod = ((Map) msgTrack.getDynamicObject("notmethod").get("name")).get("zh_CN").toString();
            returnData.put("notmethod",notmethod);

            this.getView().returnDataToParent(returnData);
        }
    }

    /**
     * The record is first updated for resend, then its message log ids are looked up and the
     * messages are resent through those logs.
     */
    private void resend(Long msgTrackId) {
        List<Long> msgResendIds = new ArrayList<>(1);
        msgResendIds.add(msgTrackId);
        MsgTrackHelper.updateMsgTrackByResend(msgResendIds);
        List<Long> msgLogIds = MsgTrackHelper.queryMsgLogIdById(msgResendIds);
        CfgMessageService.resendMsgByMsgLogId(msgLogIds);
    }

    private boolean checkStdRsmDataStatus() {
        // The check goes two levels up: this form's parent is the notice tab, whose own parent
        // must be tstpm_candidate_detail for the service check to apply. With any other
        // grandparent, or none, the resend is allowed.
        if (this.getView().getParentView() != null
                && this.getView().getParentView().getParentView() != null
                && org.apache.commons.lang3.StringUtils.equals("tstpm_candidate_detail",
                this.getView().getParentView().getParentView().getFormShowParameter().getFormId())){
            return(Boolean) DispatchServiceHelper.invokeBizService("tsc", "tstpm", "talentPoolServiceApi"
                    ,"checkStdRsmDataStatus", new Object[]{this.getView().getParentView().getParentView(),this.getView()});
        }
        return true;
    }
}
