/*
 * Opens the page for setting available interview times as a modal dialog for the current user. The
 * entry way decides between edit and view status, and the caller's callback is told when the page
 * closes.
 */
package kd.tsc.tsrbd.business.domain.interviewer.calendar;

import kd.bos.bill.OperationStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.tsc.tsrbd.common.constants.intv.interviews.SetAbleIntvTimeConstants;
import kd.tsc.tsrbd.common.enums.InterviewTimeWayEnum;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 可面试时间服务
 */
public class AbleInterviewTimeService {

    /**
     * 私有化构造方法
     */
    private AbleInterviewTimeService() {

    }

    /**
     * 打开设置可面试时间页面
     *
     * @param view 当前页面
     * @param formId 设置可面试时间页面
     * @param way 入口：决定页面以编辑（"edit"）或查看状态打开
     * @param callBack 页面关闭后的回调
     */
    public static void openSetInterviewTimePage(IFormView view, String formId, InterviewTimeWayEnum way,
        CloseCallBack callBack) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        // Only a page status of exactly "edit" opens the page editable; any other value, null
        // included, gives view status.
        parameter.setStatus("edit".equals(way.getPageStatus()) ? OperationStatus.EDIT : OperationStatus.VIEW);
        // 当前用户设置自己的可面试时间
        parameter.setCustomParam(SetAbleIntvTimeConstants.KEY_INTERVIEWER, TSCRequestContext.getUserId());
        // The callback has to be on the parameter before showForm, which opens the page with the
        // settings it holds at that moment.
        parameter.setCloseCallBack(callBack);
        view.showForm(parameter);
    }
}
