/*
 * Backs a detail form for one interviewer level, which opens either on a stored level (read-only)
 * or on a new, empty one (editable, with a generated number and the type passed by the caller).
 * beforeBindData fills the form and sets the mode, setPageStatus switches fields and buttons
 * between view and edit, and click routes the edit, save, cancel and fold buttons. The page cache
 * holds two flags across requests: ISNEWPAGE lets a first save pass the existence check, and
 * OPENORCLOSE restores the fold button after a refresh. beforeClosed and afterBindData clear
 * change flags so that filled-in fields do not count as user edits.
 */
package kd.tsc.tsrbd.formplugin.web.interviewer;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerPermHelper;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerQueryHelper;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.Asserts;

/**
 * Form plugin for the interviewer level detail page; it keeps no fields of its own, and all state
 * lives in the model, the view and the page cache.
 */
public class IntverLevelDetailsPlugin extends AbstractBillPlugIn {

    public static final String INTVERLEVELLABELAP = "intverlevellabelap";
    public static final String BTN_EDIT = "btn_edit";
    public static final String BTN_DETELE = "btn_detele";
    public static final String BTN_SAVE = "btn_save";
    public static final String BTN_CANCEL = "btn_cancel";
    public static final String ENTITY_ID = "entityId";
    public static final String DYNAMIC_OBJECT = "dynamicObject";
    public static final String NUMBER_KEY = "numberKey";
    public static final String PLEASE_CONFIGURE_RULES_ON_THE_PLATFORM = "please configure rules on the platform";
    public static final String BTN_CANCEL_CALLBACK = "btnCancel";
    public static final String SAVELEVEL = "savelevel";
    /**
     * Fields that are filled in by code or by the system; beforeClosed clears their change flags
     * so that they alone never count as unsaved edits.
     */
    public static final String[] UN_CHANGED_PROPS = {
            "name", "number", "interviewertype", "jobscmhr",
            "creator", "modifier", "createtime", "modifytime",
            "disabledate", "disabler", "creator_id", "modifier_id","disabler_id"
    };
    public static final String OPENORCLOSE = "openorclose";
    public static final String OPEN = "open";
    public static final String ISNEWPAGE = "isnewpage";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // 添加按钮点击事件
        this.addClickListeners(BTN_EDIT, BTN_DETELE, BTN_SAVE, BTN_CANCEL);
        // The two fold buttons take the same click handler as the toolbar buttons.
        this.addClickListeners("openap", "closeap");
    }

    @Override
    public void beforeClosed(BeforeClosedEvent args) {
        super.beforeClosed(args);
        // Fields with no bound property are skipped in the close-time change check.
        args.setSkipNoField(true);

        DynamicObject originalData = this.getModel().getDataEntity(true);
        DataEntityState originalDataEntityState = originalData.getDataEntityState();

        DataEntityPropertyCollection originalPropertyCollection = originalData.getDataEntityType().getProperties();
        // Each listed name is looked up in the entity's properties, and names that the entity
        // lacks are skipped, so the list may hold keys that are absent from some entity types.
        for (String optProperty : UN_CHANGED_PROPS) {
            IDataEntityProperty iProperty =
                    originalPropertyCollection.get(optProperty);
            if (!HRObjectUtils.isEmpty(iProperty)) {
                originalDataEntityState.setBizChanged(iProperty.getOrdinal(), false);
            }
        }

        // Writes the adjusted change state back to the cache so that the close check sees the
        // cleared flags.
        this.getModel().updateCache();
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // Values set in beforeBindData for a new record (number, type, jobscmhr) would otherwise
        // mark the form as changed before the user types anything.
        this.getModel().setDataChanged(false);
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        // 获取选中的面试官等级
        DynamicObject currentIntverLevel = this.getModel().getDataEntity();
        String intverLevelStr = currentIntverLevel.getString("intverlevel");
        String labelText;
        // A non-empty level name means the form opened on a stored record; an empty one means a
        // new record is being created.
        if (!intverLevelStr.equals("")) {
            labelText = intverLevelStr;
            Label label = this.getView().getControl(INTVERLEVELLABELAP);
            label.setText(labelText);
            this.setPageStatus(Boolean.FALSE);
        } else {
            // 获取面试官序列号
            DynamicObject intvLevel = InterviewerQueryHelper.levelServiceHelper.generateEmptyDynamicObject();
            // The number comes from the code rule on a throwaway object and is then copied into
            // the model, so generateOneCodeRule never touches the form's own entity.
            this.generateOneCodeRule("number", "tsrbd_intverlevel", intvLevel);

            // The caller must pass interviewerTypeId as a custom parameter; the type's jobscmhr is
            // then copied onto the new level.
            Long interviewerTypeId = (Long) this.getView().getFormShowParameter().getCustomParam("interviewerTypeId");

            DynamicObject interviewerType = InterviewerQueryHelper.getInterviewerTypeById(interviewerTypeId);

            // 默认选中面试官等级
            this.getModel().setValue("number", intvLevel.get("number"));
            this.getModel().setValue("interviewertype", interviewerType);
            this.getModel().setValue("jobscmhr", interviewerType.get("jobscmhr"));

            this.setPageStatus(Boolean.TRUE);
            // Marks the page as new so that btnSave accepts a number that does not exist in
            // storage yet.
            this.getView().getPageCache().put(ISNEWPAGE, "new");
        }

        //设置面试官等级编码不可编辑
        this.getView().setEnable(Boolean.FALSE, "number");

        // Edit and delete are hidden when the user lacks the matching level permission;
        // setPageStatus may show them again later in view mode.
        if (!InterviewerPermHelper.getInstance().verifyHasIntvLevelPerm("modify")) {
            this.getView().setVisible(Boolean.FALSE, BTN_EDIT);
        }

        if (!InterviewerPermHelper.getInstance().verifyHasIntvLevelPerm("delete")) {
            this.getView().setVisible(Boolean.FALSE, BTN_DETELE);
        }

        // The section starts unfolded, so only the fold button is shown.
        this.getView().setVisible(Boolean.FALSE, "closeap");
    }

    /**
     * TRUE opens edit mode (fields enabled, save and cancel shown); FALSE returns to view mode
     * with edit and delete shown. The rank range entry is enabled row by row, so rows added after
     * this call keep their own state.
     */
    public void setPageStatus(Boolean openOrClose) {
        this.getView().setEnable(openOrClose, "intverlevel", "bizdescription");

        // 岗位级别范围是分录
        DynamicObjectCollection rankRangeEntry = this.getModel().getEntryEntity("rankrangeentry");
        for (int num = 0; num < rankRangeEntry.size(); num++) {
            this.getView().setEnable(openOrClose, num, "lowjoblevel", "highjoblevel");
        }
        //可编辑状态下按钮设置
        this.getView().setVisible(!openOrClose, "btn_edit", "btn_detele");
        this.getView().setVisible(openOrClose, "btn_save", "btn_cancel");
        this.getView().setVisible(openOrClose, "intvrangetoolbarap");

    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);

        Control control = (Control) evt.getSource();
        String key = control.getKey();
        switch (key) {
            case BTN_EDIT:
                // Edit first checks that the stored record still exists under this number, so that
                // a record deleted elsewhere is not edited.
                String intvLevelNum = this.getModel().getDataEntity().getString("number");
                DynamicObject intvLevel = InterviewerQueryHelper.getIntvLevelByNum(intvLevelNum);
                if (intvLevel == null) {
                    this.getView().showErrorNotification(ResManager.loadKDString("数据已不存在，请刷新后重试", "IntverLevelDetailsPlugin_1", "tsc-tsrbd-formplugin", new Object[0]));
                    return;
                }
                setPageStatus(Boolean.TRUE);
                break;
            case BTN_SAVE:
                this.btnSave();
                break;
            case "btn_cancel":
                boolean dataChanged = getModel().getDataChanged();
                // With unsaved changes, a stored record gets a confirm box, while a record that
                // was never saved closes the form at once.
                if (dataChanged) {
                    Object oldNumValue = getModel().getValue("number");
                    String nubmber = oldNumValue.toString();
                    DynamicObject interviewerLevel = InterviewerQueryHelper.getIntvLevelByNum(nubmber);
                    if (interviewerLevel != null) {
                        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(BTN_CANCEL_CALLBACK, this);
                        Map<Integer, String> btnNameMaps =
                                Maps.newHashMapWithExpectedSize(2);
                        btnNameMaps.put(MessageBoxResult.Cancel.getValue(),
                                ResManager.loadKDString("返回编辑", "BillView_0", "bos-form-mvc", new Object[0]));
                        btnNameMaps.put(MessageBoxResult.Yes.getValue(),
                                ResManager.loadKDString("直接退出", "BillView_1", "bos-form-mvc", new Object[0]));
                        MessageBoxOptions options = MessageBoxOptions.OKCancel;
                        String msg = ResManager.loadKDString("检测到您有更改内容，是否不保存直接退出？\r\n若不保存，将丢失这些更改。", "BillView_2", "bos-form-mvc", new Object[0]);
                        // The regex matches a literal backslash-r-backslash-n, so an escaped line
                        // break in the resource text becomes a real line break.
                        msg = StringUtils.isNotBlank(msg) ? msg.replaceAll("\\\\r\\\\n", "\r\n") : msg;

                        this.getView().showConfirm(msg
                                , this.getModel().getChangeDesc()
                                , options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps);
                    } else {
                        this.getView().close();
                    }
                } else {
                    // With no changes, cancel goes back to view mode; if the level name is still
                    // empty (a new record left untouched), the form closes.
                    this.setPageStatus(Boolean.FALSE);
                    String interviewerLevel = this.getModel().getValue("intverlevel").toString();
                    if ("".equals(interviewerLevel)) {
                        this.getView().close();
                    }
                }
                break;
            // Folding hides the content panels and shows the unfold button; the state is cached so
            // that btnSave can reshow the unfold button after refresh.
            case "openap":
                this.getView().setVisible(Boolean.FALSE, "openap", "basicinfoflex","otherinfoflex", "rankrangeconfiguration");
                this.getView().setVisible(Boolean.TRUE, "closeap");
                this.getView().getPageCache().put(OPENORCLOSE, "close");
                break;
            case "closeap":
                this.getView().setVisible(Boolean.TRUE,  "openap", "basicinfoflex", "otherinfoflex", "rankrangeconfiguration");
                this.getView().setVisible(Boolean.FALSE, "closeap");
                this.getView().getPageCache().put(OPENORCLOSE, OPEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        String resultValue = messageBoxClosedEvent.getResultValue();
        String callBackId = messageBoxClosedEvent.getCallBackId();
        // Only "Yes" (labelled as direct exit) on the cancel confirm discards the edits by
        // reloading the record and returning to view mode; "Cancel" keeps the user in edit mode.
        if (StringUtils.equals("Yes", resultValue) && StringUtils.equals(BTN_CANCEL_CALLBACK, callBackId)) {
            this.getView().invokeOperation("refresh");
            this.setPageStatus(Boolean.FALSE);
        }
    }

    /**
     * 生成编码规则
     * entityId 实体id
     * dynamicObject 数据对象
     * numberKey编码属性
     */
    public void generateOneCodeRule(String numberKey, String entityId, DynamicObject dynamicObject) {

        Asserts.notNull(entityId, ENTITY_ID);
        Asserts.notNull(dynamicObject, DYNAMIC_OBJECT);
        Asserts.notNull(numberKey, NUMBER_KEY);

        String coderuleCode = CodeRuleServiceHelper.getNumber(entityId,
                BusinessDataServiceHelper.newDynamicObject(entityId), null);

        Asserts.notBlank(coderuleCode, PLEASE_CONFIGURE_RULES_ON_THE_PLATFORM);

        dynamicObject.set(numberKey, coderuleCode);
    }

    private void btnSave() {
        // 获取当前等级数据
        DynamicObject dataEntity = this.getModel().getDataEntity();
        String intvLevelNum = dataEntity.getString("number");
        DynamicObject intverLevel = InterviewerQueryHelper.getIntvLevelByNum(intvLevelNum);
        // A number that is missing from storage is an error unless the page was opened as new;
        // ISNEWPAGE is removed after a successful save.
        String isnewpage = this.getView().getPageCache().get(ISNEWPAGE);
        if (intverLevel == null && isnewpage == null) {
            this.getView().showErrorNotification(ResManager.loadKDString("数据已不存在，请刷新后重试", "IntverLevelDetailsPlugin_1", "tsc-tsrbd-formplugin", new Object[0]));
            return;
        }
        // Looks for a stored level with the same type and level name. For example, if record 5 is
        // renamed to a name that record 7 already holds under the same type, the ids differ and
        // the duplicate tip is shown; a match on record 5 itself passes.
        DynamicObject intvLevel = InterviewerQueryHelper.getIntvLevelByTypeAndLevel(dataEntity.getDynamicObject("interviewertype"), dataEntity.getString("intverlevel"));
        // The status is set before the duplicate check, so it is set on the model even when the
        // save is then refused.
        getModel().setValue("status", "C");
        if (intvLevel != null && dataEntity.getLong("id") != intvLevel.getLong("id")) {
            this.getView().showTipNotification(
                    String.format(ResManager.loadKDString("%s ：“ %s ”已存在", "IntverLevelDetailsPlugin_0", "tsc-tsrbd-formplugin", new Object[0]), dataEntity.getString("number"), dataEntity.getString("intverlevel")));
        } else {
            DynamicObject intvType = dataEntity.getDynamicObject("interviewertype");
            DynamicObjectCollection rankrangeentry = getModel().getEntryEntity("rankrangeentry");
            InterviewerLevelPlugin plugin = new InterviewerLevelPlugin();
            // MECheck runs on the type and the current rank range rows; a false result stops the
            // save with a "data changed" error.
            Boolean isContains = plugin.MECheck(intvType, rankrangeentry);
            if (!isContains) {
                this.getView().showErrorNotification(ResManager.loadKDString("数据已发生改变，请刷新后重试。", "InterviewerLevelPlugin_1",
                        "tsc-tsrbd-formplugin", new Object[0]));
                return;
            }
            // When the save operation fails, the form stays in edit mode with the user's input
            // kept.
            if (!this.getView().invokeOperation(SAVELEVEL).isSuccess()) {
                return;
            }
            setPageStatus(Boolean.FALSE);
            // Refresh reloads the saved record, which resets the visibility of the controls, so
            // the unfold button is reshown afterwards if the section was folded.
            this.getView().invokeOperation("refresh");
            String openorclose = getView().getPageCache().get(OPENORCLOSE);
            if (openorclose != null && openorclose.equals("close")) {
                //刷新完成后将按钮展示出来，以便后续操作。
                this.getView().setVisible(Boolean.TRUE, "closeap");
            }
            // Reached only after a completed save: a later save on the same page then needs a
            // stored record.
            this.getView().getPageCache().remove(ISNEWPAGE);
        }
    }

}
