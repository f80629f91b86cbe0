/*
 * Backs the reward-result entry "entryentity2" of the reward rule edit form. When the "editadvert"
 * operation runs, it opens a modal dialog for the focused row's "advertproposal" text and writes
 * the returned text back to that row. Picking "rqmtproc" through F7 opens a multi-select list that
 * leaves out processes already used in the entry. The close callback spreads the picked processes
 * over the focus row plus newly created rows. Any property change except "useorg" reruns the
 * inherited calculationResults. registerListener must attach the F7 listener first, because
 * beforeF7Select sets the "rqmtproc" callback that closedCallBack later handles.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * @description: 奖励结果编辑插件
 */
public class RewardResultEditPlugin extends RewardRuleAbstractPlugin {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Registers this plugin as the before-F7 listener on "rqmtproc", so beforeF7Select can
        // filter the selection list and install the close callback.
        BasedataEdit rqmtproc = this.getView().getControl("rqmtproc");
        rqmtproc.addBeforeF7SelectListener(this);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        Object source = args.getSource();
        // Only Donothing operations with key "editadvert" are intercepted. The operation is
        // cancelled once the dialog is shown, so it does nothing more itself. Every other
        // operation passes through unchanged.
        if (source instanceof Donothing) {
            Donothing operate = ((Donothing) source);
            String operateKey = operate.getOperateKey();
            if (StringUtils.equals(operateKey, "editadvert")) {
                showFormAdvertProposal();
                args.setCancel(true);
            }
        }
    }

    /**
     * description: 弹出广告宣传文字编辑框
     */
    private void showFormAdvertProposal() {
        // The focus row decides whose text is passed in, and it is also sent as "index". That lets
        // closedCallBack write back to this same row even if focus moves while the dialog is open.
        int entryFocusRow = this.getEntryFocusRow("entryentity2");
        DynamicObject[] entities = this.getEntityDynamicObjects("entryentity2");
        DynamicObject entity = entities[entryFocusRow];
        String param = entity.getString("advertproposal");
        FormShowParameter formShowParameter = new FormShowParameter();
        formShowParameter.setFormId("tsrbd_advertproposal");
        formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        // This action id matches the "tsrbd_advertproposal" case in closedCallBack.
        formShowParameter.setCloseCallBack(new CloseCallBack(this, "tsrbd_advertproposal"));
        formShowParameter.setCustomParam("advertproposal", param);
        formShowParameter.setCustomParam("index", entryFocusRow);
        this.getView().showForm(formShowParameter);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        String actionId = closedCallBackEvent.getActionId();
        switch (actionId) {
            case "tsrbd_advertproposal":
                HashMap<String, Object> returnData = (HashMap<String, Object>) closedCallBackEvent.getReturnData();
                // When the dialog returns no data, the row is left unchanged.
                if (returnData != null) {
                    // "index" is the row number that showFormAdvertProposal put into the custom
                    // parameters.
                    DynamicObject entitiy = getModel().getEntryEntity("entryentity2").get((Integer) returnData.get("index"));
                    entitiy.set("advertproposal", returnData.get("advertproposal"));
                    this.getView().updateView("entryentity2");
                }
                break;
            case "rqmtproc":
                ListSelectedRowCollection selectedRows = (ListSelectedRowCollection) closedCallBackEvent.getReturnData();
                if (selectedRows != null) {
                    int[] rowIndex = null;
                    // For n selected processes, n - 1 new rows are created. The loop then runs
                    // rowIndex.length + 1 = n times and writes into the focus row and the newly
                    // created rows. For example, 3 selections with focus row 2 set row 2 and the
                    // two appended rows.
                    if (selectedRows.size() == 1) {
                        rowIndex = new int[]{};
                    } else {
                        rowIndex = getModel().batchCreateNewEntryRow("entryentity2", selectedRows.size() - 1);
                    }
                    // The focus row is read after the batch creation and receives the first
                    // selection, at i == 0.
                    int entryFocusRow = this.getEntryFocusRow("entryentity2");
                    for (int i = 0; i < rowIndex.length + 1; i++) {
                        getModel().setValue("rqmtproc", selectedRows.get(i).getPrimaryKeyValue(), i == 0 ? entryFocusRow : rowIndex[i - 1]);
                    }
                    this.getView().updateView("entryentity2");
                }
                break;
            default:
                break;
        }
    }

    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String name = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter listShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        switch (name) {
            case "rqmtproc":
                DynamicObject[] entities = this.getEntityDynamicObjects("entryentity2");
                // Gathers the ids of processes already set in the result rows, skipping rows with
                // no process, so that a process cannot be picked twice.
                List<Long> removeID = new ArrayList<>(entities.length);
                Arrays.stream(entities).forEach(entity -> Optional.ofNullable(entity.getDynamicObject("rqmtproc"))
                        .ifPresent(rqmtproc -> removeID.add(rqmtproc.getLong("id"))));
                listShowParameter.getListFilterParameter().getQFilters().add(new QFilter("id", "not in", removeID));
                // Also leaves out records whose "applicableapp" equals the fixed value 1030.
                listShowParameter.getListFilterParameter().getQFilters().add(new QFilter("applicableapp", "!=", 1030L));
                listShowParameter.setMultiSelect(true);
                // Multi-select together with this callback sends the picked rows to the "rqmtproc"
                // case of closedCallBack, which fills the rows itself.
                listShowParameter.setCloseCallBack(new CloseCallBack(this, "rqmtproc"));
                break;
            default:
                break;
        }
    }

    public void propertyChanged(PropertyChangedArgs pca) {
        String name = pca.getProperty().getName();
        // A "useorg" change skips recalculation. A change to any other field triggers a full
        // recalculation of every result row.
        if (HRStringUtils.equals(name, "useorg")) {
            return;
        }
        calculationResults();
    }
}
