package kd.tsc.tsrbd.business.domain.process.helper;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.tsc.tsrbd.common.constants.ProcessConfigConstants;
import kd.tsc.tsrbd.common.constants.ProcessConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;

/**
 * 招聘流程帮助类
 *
 * <p>Reads recruitment processes (tsrbd_rqmtproc) and fills the stage rows of a process page: the
 * statuses under each stage, the stage label and the stage picker's filter.</p>
 */
public class ProcessServiceHelper {

    private static final String KEY_RECRUTYP_ID = "recrutyp.fbasedataid";

    /**
     * Fields a copied process does not take over from its source: its identity, state and history.
     */
    private static final Set<String> IGNORE_KEYS = Set.of("number", "status", "enable", "creator", "createtime",
        "modifier", "modifytime", "masterid", "issyspreset", "isdefault");

    private ProcessServiceHelper() {
    }

    /**
     * @param processId the process id
     * @return the process with all its fields and rows, or null when there is none
     */
    public static DynamicObject getProcessById(Long processId) {
        return BusinessDataServiceHelper.loadSingle(processId, TSRBDMetaDataConstants.TSRBD_RQMTPROC);
    }

    /**
     * @param fields the fields to read, e.g. status
     * @param processId the process id (may be null)
     * @return the process's selected fields, or null when there is no such process
     */
    public static DynamicObject getProcessById(String fields, Object processId) {
        return QueryServiceHelper.queryOne(TSRBDMetaDataConstants.TSRBD_RQMTPROC, fields,
            new QFilter[] {new QFilter("id", "=", processId)});
    }

    /**
     * @return the fields a copied process does not take over
     */
    public static Set<String> getIgnoreKeys() {
        return IGNORE_KEYS;
    }

    /**
     * @param procId the process id
     * @return the id of the process's applicable application, or null when there is no such process
     */
    public static Long getAppIdByProcId(Long procId) {
        DynamicObject process = getProcessById(ProcessConstants.APPLICABLEAPP, procId);
        return process == null ? null : process.getLong(ProcessConstants.APPLICABLEAPP);
    }

    /**
     * @param view the process page
     * @return whether the page's process is of internal recruitment, which has no offer stage
     */
    public static boolean judgeRecrutyp(IFormView view) {
        DynamicObject group = (DynamicObject) view.getModel().getValue("group");
        return group != null && group.getLong("id") == ProcessConstants.RECRUTYP_INSIDE_RECRU_ID;
    }

    /**
     * Gives each stage row that has no status rows yet the statuses of its stage, in order.
     *
     * @param model the process page's model
     */
    public static void buildSelectedSubEntity(IDataModel model) {
        for (DynamicObject row : model.getEntryEntity(ProcessConstants.KEY_ENTRY)) {
            DynamicObject stage = row.getDynamicObject(ProcessConstants.KEY_RQMTSTG);
            DynamicObjectCollection subRows = row.getDynamicObjectCollection(ProcessConstants.KEY_SUB_ENTRY);
            if (stage == null || !subRows.isEmpty()) {
                continue;
            }
            for (DynamicObject stat : stage.getDynamicObjectCollection(ProcessConstants.KEY_TSRBS_RECRUSTGNEWENTRY)) {
                subRows.addNew().set(ProcessConstants.JOB_STATUS, stat.get(ProcessConstants.RECRSTATUS));
            }
        }
    }

    /**
     * Shows the name of the stage whose statuses the sub-entry lists.
     *
     * @param label the stage label
     * @param name the stage name
     * @param number the stage number
     * @param row the stage row
     */
    public static void editSubnetLabel(Label label, String name, String number, int row) {
        label.setText(name);
    }

    /**
     * @param entryGrid the stage grid
     * @param row the row to select
     */
    public static void setSelectTable(EntryGrid entryGrid, int row) {
        entryGrid.selectRows(row);
    }

    /**
     * Limits the stage picker to enabled stages not yet on the process whose stage type serves the
     * recruitment type, and calls back on close.
     *
     * @param parameter the stage picker
     * @param numbers numbers of the stages already on the process
     * @param closeCallBack the callback
     * @param recruTypId the recruitment type
     */
    public static void addFilter(ListShowParameter parameter, List<String> numbers, CloseCallBack closeCallBack,
        long recruTypId) {
        QFilter filter = new QFilter("number", "not in", numbers).and(new QFilter("enable", "=", "1"))
            .and(new QFilter("group." + KEY_RECRUTYP_ID, "=", recruTypId));
        parameter.getListFilterParameter().setFilter(filter);
        parameter.setCloseCallBack(closeCallBack);
    }

    /**
     * @return whether the current user may modify stage types and their templates
     */
    public static boolean hasModifyPermission() {
        return HRPermissionServiceHelper.hasPerm(RequestContext.get().getCurrUserId(),
            TSRBDMetaDataConstants.PAGE_TSRBD_RECRUSTGTYP, PermItemConstants.PERM_ID_EDIT);
    }

    /**
     * @param recruTypId the recruitment type
     * @return the enabled stage types that serve the recruitment type, by number
     */
    public static List<DynamicObject> getFilterRecrustgtyp(long recruTypId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_RECRUSTGTYP);
        return Arrays.asList(helper.loadDynamicObjectArray(new QFilter[] {new QFilter(KEY_RECRUTYP_ID, "=",
            recruTypId), new QFilter("enable", "=", "1")}, "number"));
    }

    /**
     * @return the message that refuses removing the offer stage
     */
    public static String getOfferMessage() {
        return ResManager.loadKDString("“Offer”环节为必选环节，不允许移除。", "ProcessServiceHelper_0",
            "tsc-tsrbd-business");
    }

    /**
     * @param stages the stages that application files of the process are at
     * @return one message per stage name, refusing its removal
     */
    public static Set<String> getRefStageMessage(DynamicObject[] stages) {
        String text = ResManager.loadKDString("“%s”环节已被使用，不允许移除。", "ProcessServiceHelper_1",
            "tsc-tsrbd-business");
        Set<String> messages = new LinkedHashSet<>();
        Arrays.stream(stages).forEach(stage -> messages.add(String.format(text, stage.getString("name"))));
        return messages;
    }

    /**
     * @param recruTypId the recruitment type
     * @return the filter on recruitment scenes (hbss_recruscene) of that recruitment type
     */
    public static QFilter getSceneFilter(long recruTypId) {
        return new QFilter(ProcessConfigConstants.RECRUITMENTCATEGORY + ".fbasedataid_id", "=", recruTypId);
    }
}
