package kd.tsc.tsrbd.business.domain.process.service.cfg.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.tsc.tsrbd.business.domain.process.service.cfg.factory.ProcessConfigFactory;
import kd.tsc.tsrbd.common.constants.ProcessConfigConstants;
import kd.tsc.tsrbd.common.constants.ProcessConstants;
import kd.tsc.tsrbd.common.constants.TSCBaseConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 招聘流程配置服务
 *
 * <p>The process configuration page (tsrbd_processconfig): one left row per stage of the process
 * page embedded in it; the flags of a stage are those saved for the process, else the template's
 * of the stage's type for the process's recruitment type.</p>
 */
public class BasicProcessConfigService extends AbstractProcessConfigService {

    /**
     * Opens the configuration page of a process.
     *
     * @param view the page that opens it
     * @param processId the process
     * @param isLookUp whether only to look (the page opens read-only)
     * @param createOrg the use organization
     * @param closeCallBack called back when the page closes
     */
    public void showProcessInfoPage(IFormView view, Long processId, boolean isLookUp, String createOrg,
        CloseCallBack closeCallBack) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(TSRBDMetaDataConstants.PAGE_TSRBD_PROCESSCONFIG);
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.setStatus(isLookUp ? OperationStatus.VIEW : OperationStatus.EDIT);
        parameter.setCustomParam("id", processId);
        parameter.setCustomParam(ProcessConstants.USEORGID, createOrg);
        parameter.setCloseCallBack(closeCallBack);
        view.showForm(parameter);
    }

    /**
     * @param view the process page embedded in the configuration page (its recruitment type in the
     *        custom parameter "groupid")
     */
    @Override
    public void initData(IFormView view) {
        IFormView configView = view.getParentView();
        Object recruTypId = view.getFormShowParameter().getCustomParam(ProcessConstants.GROUPID);
        long processId = view.getModel().getDataEntity().getLong("id");
        List<Object[]> rows = new ArrayList<>();
        for (DynamicObject row : view.getModel().getEntryEntity(ProcessConstants.KEY_ENTRY)) {
            DynamicObject stage = row.getDynamicObject(ProcessConstants.KEY_RQMTSTG);
            if (stage == null) {
                continue;
            }
            long stageTypeId = stage.getLong("group.id");
            rows.add(new Object[] {stage.getPkValue(), stage.getPkValue()});
            cacheItems(configView.getPageCache(), stage.getPkValue(), stageTypeId,
                List.of(owner(processId, stage.getPkValue()), templateOwner(recruTypId, stageTypeId)));
        }
        fill(configView.getModel(), KEY_ENTRY, new String[] {"id", ProcessConfigConstants.FIELD_STAGE}, rows);
        setProcessConfigTypeService(ProcessConfigFactory.getTypeService(
            configView.getPageCache().get(ProcessConfigConstants.CACHE_BOX_ITEM_ID)));
        listBoxClick(configView);
    }

    /**
     * Saves the embedded process page, then the flags of each of its stages for the process (the
     * page then holds no unsaved changes).
     */
    @Override
    public boolean saveProcessConfigResult(IFormView view) {
        IFormView processView = view.getView(view.getPageCache().get(ProcessConstants.PAGEID));
        if (!processView.invokeOperation(TSCBaseConstants.SAVE).isSuccess()) {
            return false;
        }
        long processId = processView.getModel().getDataEntity().getLong("id");
        for (DynamicObject row : processView.getModel().getEntryEntity(ProcessConstants.KEY_ENTRY)) {
            DynamicObject stage = row.getDynamicObject(ProcessConstants.KEY_RQMTSTG);
            if (stage != null) {
                saveItems(view.getPageCache(), stage.getPkValue(), owner(processId, stage.getPkValue()));
            }
        }
        view.getModel().setDataChanged(false);
        return true;
    }

    private static Map<String, Object> owner(long processId, Object stageId) {
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put(ProcessConfigConstants.FIELD_RQMTPROC, processId);
        owner.put(ProcessConfigConstants.FIELD_STAGE, stageId);
        return owner;
    }
}
