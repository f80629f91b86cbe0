/*
 * Asks for confirmation when an edited questionnaire is closed with unsaved changes. It cancels
 * the first close and shows an exit prompt. If the user picks Yes, it switches the show parameters
 * to view status, sets a flag and closes again. On that second close checkDataChanged finds the
 * status is view and returns false, so the close goes through without another prompt.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.cache.QuestionnaireCache;

/**
 * 面试评估问卷表单插件
 *
 */
public class IntvEvalQuestionnaireCheckDataChangePlugin extends HRDataBaseEdit {

    /**
     * 确认继续操作标识
     */
    private static final String CALL_BACK_ID = "continue_close";

    @Override
    public void beforeClosed(BeforeClosedEvent event) {

        // The close proceeds untouched when nothing has changed.
        if (!checkDataChanged()) {
            return;
        }

        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(CALL_BACK_ID, this);
        Map<Integer, String> btnNameMaps = new HashMap<>(2, 1.0F);
        // The Cancel button is labelled to return to editing and the Yes button to exit directly;
        // only Yes is acted on in confirmCallBack.
        btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("返回编辑", "IntvEvalQuestionnaire_4", "tsc-tsrbd-formplugin"));
        btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("直接退出", "IntvEvalQuestionnaire_5", "tsc-tsrbd-formplugin"));
        String msg = ResManager.loadKDString("您确定要退出吗？\\r\\n 退出将不会保存您刚才对数据的操作。", "IntvEvalQuestionnaire_3", "tsc-tsrbd-formplugin");

        this.getView().showConfirm(msg, "", MessageBoxOptions.OKCancel, ConfirmTypes.Save, confirmCallBacks, btnNameMaps);
        // The close is always cancelled while the prompt is shown, and only confirmCallBack closes
        // the form afterwards.
        event.setCancel(true);
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent evt) {
        super.confirmCallBack(evt);
        String callBackId = evt.getCallBackId();
        if (CALL_BACK_ID.equals(callBackId) && evt.getResult() == MessageBoxResult.Yes) {
            BillShowParameter showParameter = (BillShowParameter) this.getView().getFormShowParameter();
            // View status and the flag must be set before close(), so the beforeClosed that
            // close() triggers sees no changes.
            showParameter.setStatus(OperationStatus.VIEW);
            showParameter.setCustomParam("flag", true);
            getView().close();
        }
    }

    private boolean checkDataChanged() {
        BillShowParameter showParameter = (BillShowParameter) this.getView().getFormShowParameter();
        Boolean flag = (Boolean) showParameter.getCustomParam("flag");
        String ret = QuestionnaireCache.getIsChangeInspectDimension(getView());
        String changeQuestionRet = QuestionnaireCache.getIsChangeQuestion(getView());
        // Model changes count only when both the form status and the bill status are not view.
        boolean isChange = (showParameter.getStatus() != OperationStatus.VIEW) && (
                (showParameter.getBillStatus() != BillOperationStatus.VIEW) && getModel().getDataChanged());

        // Before the flag is set, the cached inspect-dimension and question-change markers also
        // count as changes. Boolean.parseBoolean treats only "true", in any case, as a change, and
        // null as no change.
        if (flag == null) {
            return isChange || Boolean.parseBoolean(ret) || Boolean.parseBoolean(changeQuestionRet);
        }
        return isChange;
    }
}
