package kd.tsc.tsrbd.business.domain.process.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.tsc.tsrbd.common.constants.ProcessConstants;

/**
 * 流程配置业务帮助类
 *
 * <p>Reads a process for the configuration page and asks before that page closes on unsaved
 * changes of its embedded process page.</p>
 */
public class ProcessConfigBizHelper {

    private ProcessConfigBizHelper() {
    }

    /**
     * @param processId the process id
     * @param fields the fields to read
     * @return the process's selected fields, or null when there is no such process
     */
    public static DynamicObject getProcInfoById(Long processId, String fields) {
        return ProcessServiceHelper.getProcessById(fields, processId);
    }

    /**
     * Asks whether to close without saving when the process page embedded in the view (page id
     * cached as "pageId") holds changes.
     *
     * @param view the configuration page about to close
     * @param callBack called back with the answer
     * @return true when the confirm is shown (the close waits for the answer), false to close now
     */
    public static boolean viewDoClose(IFormView view, ConfirmCallBackListener callBack) {
        String pageId = view.getPageCache().get(ProcessConstants.PAGEID);
        IFormView processView = pageId == null ? null : view.getView(pageId);
        if (processView == null || !processView.getModel().getDataChanged()) {
            return false;
        }
        view.showConfirm(ResManager.loadKDString("数据已修改，是否不保存直接关闭？", "ProcessConfigBizHelper_0",
            "tsc-tsrbd-business"), MessageBoxOptions.YesNo, callBack);
        return true;
    }
}
