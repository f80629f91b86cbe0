package kd.tsc.tsrbd.business.domain.msgtrack.service;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMessageService;
import kd.tsc.tsrbd.common.constants.MsgTrackConstants;

/**
 * 消息跟踪重新发送操作
 *
 * <p>Sends again the messages of the tracks chosen that failed and whose notice method is still in
 * use, and tells the page how many it sent again (option "resend").</p>
 */
public class MsgTrackResendOp extends AbstractOperationServicePlugIn {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        List<Long> failedIds = Arrays.stream(args.getDataEntities())
            .filter(track -> "2".equals(track.getString(MsgTrackConstants.SENDSTATUS)))
            .filter(MsgTrackHelper::judgeNotmethod).map(track -> track.getLong("id")).collect(Collectors.toList());
        if (!failedIds.isEmpty()) {
            MsgTrackHelper.updateMsgTrackByResend(failedIds);
            CfgMessageService.resendMsgByMsgLogId(MsgTrackHelper.queryMsgLogIdById(failedIds));
        }
        getOption().setVariableValue(MsgTrackConstants.RESEND, String.valueOf(failedIds.size()));
    }
}
