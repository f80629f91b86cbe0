/*
 * Drives a bill form for one interviewer type. On load it embeds one child level form per related
 * level in a flex container, fills the job-level and rank-range entry columns from the selected
 * sequence, and starts read-only. The edit, save and cancel toolbar items switch editability. Save
 * runs the form's save, reloads the type and saves it again through the operation service, closes
 * child forms opened by the add click, and then refreshes. Each add click opens an empty level
 * form in a new panel and appends its page id to a comma-separated page-cache entry that save
 * consumes. Cancel with unsaved changes asks for confirmation, and confirmCallBack discards the
 * edits.
 */
package kd.tsc.tsrbd.formplugin.web.interviewer;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerFamilyScmHelper;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerPermHelper;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerQueryHelper;

import org.apache.commons.lang3.StringUtils;

public class IntverTypeDetailsPlugin extends AbstractBillPlugIn {
    /**
     * Key of the container that holds the level panels; each panel key is this key followed by a
     * number.
     */
    public static final String INTVLEVELFLEX = "intvlevelflex";
    public static final String ADDINTVLEVEL = "addintvlevel";
    public static final String TYPE_EDIT = "type_edit";
    public static final String TYPE_SAVE = "type_save";
    public static final String TYPE_CANCEL = "type_cancel";
    /**
     * Callback id linking the cancel confirmation opened in itemClick to the check in
     * confirmCallBack.
     */
    public static final String TYPE_CANCEL_CALLBACK = "typeCancel";
    /**
     * Page-cache key holding the comma-joined page ids of level forms opened by click; it is read
     * and removed after a successful save.
     */
    public static final String CLOSE_PAGE = "close_page";
    /**
     * Being static, this counter is shared by every instance of the plugin in the class loader and
     * is only ever incremented, so panel keys built from it keep growing.
     */
    public static int clickCounts = 0;
    /**
     * Entry columns that fillJobFamilyAndClass fills by code; beforeClosed clears their
     * business-changed flags.
     */
    public static final String[] UN_CHANGED_PROPS = new String[]{"joblevelscm", "rankrange"};

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // 注册单击事件
        this.addClickListeners(ADDINTVLEVEL);
        // 注册typetoolbarap的监听事件
        Toolbar typeButton = (Toolbar) this.getView().getControl("typetoolbarap");
        // One listener serves all three toolbars; itemClick dispatches on the item key, and
        // family/class items reach only the super call and the default branch.
        typeButton.addItemClickListener(this);

        Toolbar familyButton = (Toolbar) this.getView().getControl("familytoolbarap");
        Toolbar classButton = (Toolbar) this.getView().getControl("classtoolbarap");
        familyButton.addItemClickListener(this);
        classButton.addItemClickListener(this);
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        super.beforeClosed(e);
        e.setSkipNoField(true);
        IDataModel model = this.getModel();
        DynamicObject dataEntity = model.getDataEntity(true);
        DataEntityState dataEntityState = dataEntity.getDataEntityState();

        DataEntityPropertyCollection properties = dataEntity.getDataEntityType().getProperties();
        // Properties that the entity type does not have are skipped by the emptiness check.
        for (String unChangedProp : UN_CHANGED_PROPS) {
            IDataEntityProperty iDataEntityProperty = properties.get(unChangedProp);
            if (!HRObjectUtils.isEmpty(iDataEntityProperty)) {
                dataEntityState.setBizChanged(iDataEntityProperty.getOrdinal(), false);
            }
        }

        // Writes the adjusted entity state back to the model cache before closing continues.
        model.updateCache();
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // Binding sets values by code, including the columns filled in beforeBindData, so the
        // changed flag is reset; otherwise cancel would prompt straight after opening.
        this.getModel().setDataChanged(false);
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();
        switch (itemKey) {
            case TYPE_EDIT:
                // 开启编辑状态
                this.setPageStatus(Boolean.TRUE);
                break;
            case TYPE_SAVE: {
                // If the save fails, nothing else happens and the page stays editable.
                OperationResult operationResult = this.getView().invokeOperation("save");
                if (operationResult.isSuccess()) {
                    // 隐藏保存按钮，开启编辑按钮
                    this.setPageStatus(Boolean.FALSE);
                    // The persisted type is reloaded by id and saved a second time with relaxed
                    // options in executeOperate.
                    DynamicObject intvType = InterviewerQueryHelper.typeServiceHelper.loadSingle(this.getModel().getDataEntity().getLong("id"));
                    // 执行更新数据操作
                    executeOperate(intvType);
                    // Level forms opened by click are closed only on this successful path; the
                    // cache entry is then removed.
                    String close_page = this.getView().getPageCache().get(CLOSE_PAGE);
                    if (close_page != null) {
                        // 关闭相应面板
                        CloseIntvLevel(close_page);
                    }
                    // 清空保存的缓存信息
                    this.getView().getPageCache().remove(CLOSE_PAGE);
                    // 更新父表单数据
                    this.getView().invokeOperation("refresh");
                }
                break;
            }
            case TYPE_CANCEL:
                // Without changes, the page returns to read-only directly. With changes, the mode
                // is left as it is until the user answers the confirmation.
                if (this.getModel().getDataChanged()) {
                    Map<Integer, String> btnNameMaps = Maps.newHashMapWithExpectedSize(2);
                    // Labels are keyed by MessageBoxResult value: Cancel becomes return to editing
                    // and Yes becomes exit directly.
                    btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("返回编辑", "BillView_0", "bos-form-mvc"));
                    btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("直接退出", "BillView_1", "bos-form-mvc"));
                    String msg = ResManager.loadKDString("检测到您有更改内容，是否不保存直接退出？\r\n若不保存，将丢失这些更改。", "BillView_2", "bos-form-mvc");
                    // 加载确定模态框
                    this.PWindow(TYPE_CANCEL_CALLBACK, btnNameMaps, msg);
                    break;
                }
                // 隐藏保存按钮，开启编辑按钮
                this.setPageStatus(Boolean.FALSE);
                break;
            default:
                break;
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // 所有职级
        List<DynamicObject> intvLevelsList = this.getAllIntvLevel();
        Container intvlevelflex = (Container) this.getControl(INTVLEVELFLEX);
        // Adding the level count to clickCounts keeps the key clear of the keys 0..n-1 used at
        // bind time, because setFlexBillShow deletes any panel with the same key. Example: with 3
        // levels and clickCounts 0, the key is intvlevelflex3, and the next click gives
        // intvlevelflex4.
        BillShowParameter intvLevelBillShowParameter = setFlexBillShow(intvlevelflex, intvlevelflex.getKey().concat(String.valueOf(intvLevelsList.size() + clickCounts)), "tsrbd_intverlevel_details");
        clickCounts++;
        // No pk is set, only the parent type id, so the child opens as a new level.
        intvLevelBillShowParameter.setCustomParam("interviewerTypeId", this.getModel().getDataEntity().getLong("id"));
        this.getView().showForm(intvLevelBillShowParameter);
        // 记录待关闭的页面
        String close_page = this.getView().getPageCache().get(CLOSE_PAGE);
        // The first id is stored alone and later ids are appended after a comma, e.g. "p1" then
        // "p1,p2".
        if (close_page == null) {
            close_page = intvLevelBillShowParameter.getPageId();
        } else {
            close_page = close_page + "," + intvLevelBillShowParameter.getPageId();
        }
        this.getView().getPageCache().put(CLOSE_PAGE, close_page);
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        String resultValue = messageBoxClosedEvent.getResultValue();
        String callBackId = messageBoxClosedEvent.getCallBackId();
        // 点击是按钮后执行刷新操作
        if (StringUtils.equals("Yes", resultValue) && StringUtils.equals(TYPE_CANCEL_CALLBACK, callBackId)) {
            // Refresh reloads the stored data, discarding the unsaved edits before the page
            // returns to read-only.
            this.getView().invokeOperation("refresh");
            // 隐藏保存按钮，开启编辑按钮
            this.setPageStatus(Boolean.FALSE);
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        IDataModel model = this.getModel();
        DynamicObject dataEntity = model.getDataEntity();
        // The selected sequence is passed to each level form and used for the level lookups.
        DynamicObject jobScm = dataEntity.getDynamicObject("jobscmhr");
        // 加载职级面板
        List<DynamicObject> intvLevelsList = this.getAllIntvLevel();
        this.setIntvLevelInfoForm(intvLevelsList, jobScm);
        // 加载职级关联信息
        fillJobFamilyAndClass();
        // 设置字段的禁用状态
        this.getView().setEnable(Boolean.FALSE, new String[]{"number"});
        // 隐藏保存按钮，开启编辑按钮
        this.setPageStatus(Boolean.FALSE);

        // 获取当前用户是否有修改权限
        boolean modify = InterviewerPermHelper.getInstance().verifyHasIntvTypePerm("modify");
        // Without modify permission, the edit button is hidden, so the page cannot leave read-only
        // mode.
        if (!modify) {
            // 隐藏编辑按钮
            this.getView().setVisible(Boolean.FALSE, new String[]{"type_edit"});
        }
    }

    // 获取所有职级
    public List<DynamicObject> getAllIntvLevel() {
        DynamicObject dataEntity = this.getModel().getDataEntity();
        // 获得面试官类型id
        Long interviewertypeId = dataEntity.getLong("id");
        // 查询该面试官类型下有关联职级列表
        DynamicObject[] intvLevels = InterviewerQueryHelper.getAllIntvLevelByIntvTypeId(interviewertypeId);
        // Arrays.asList gives a fixed-size view; an empty result produces no panels.
        return Arrays.asList(intvLevels);
    }

    // 加载职级面板
    public void setIntvLevelInfoForm(List<DynamicObject> intvLevelsList, DynamicObject jobScm) {
        Container intvlevelflex = (Container) this.getControl(INTVLEVELFLEX);
        for (int num = 0; num < intvLevelsList.size(); num++) {
            // 循环加载面板
            BillShowParameter intvLevelBillShowParameter = setFlexBillShow(intvlevelflex, intvlevelflex.getKey().concat(String.valueOf(num)), "tsrbd_intverlevel_details");
            intvLevelBillShowParameter.setCustomParam("jobscmhr", jobScm);
            intvLevelBillShowParameter.setPkId(intvLevelsList.get(num).getLong("id"));
            this.getView().showForm(intvLevelBillShowParameter);
        }
    }

    /**
     * 创建flex面板
     */
    public static BillShowParameter setFlexBillShow(Container flexPanel, String flexKey, String formId) {
        // 创建FlexPanelAp
        FlexPanelAp flex = new FlexPanelAp();
        // 设置flex面板id
        flex.setKey(flexKey);
        // 删除同标识的flex面板
        flexPanel.deleteControls(new String[]{flexKey});
        flexPanel.addControls(Collections.singletonList(flex.createControl()));
        // 创建子页面
        BillShowParameter billShowParameter = new BillShowParameter();
        billShowParameter.setFormId(formId);
        // Shown in the container, targeted at the new panel's key, so the child renders inside
        // that panel.
        billShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        billShowParameter.getOpenStyle().setTargetKey(flex.getKey());
        return billShowParameter;
    }

    /**
     * 根据项目序列获取对应的职级序列和职级范围
     */
    public void fillJobFamilyAndClass() {
        DynamicObject dataEntity = this.getModel().getDataEntity();
        // 获得项目序列
        DynamicObject jobScm = dataEntity.getDynamicObject("jobscmhr");
        // 面试官类型id
        Long intvtypeId = dataEntity.getLong("id");
        // 查询面试官类型
        DynamicObject intvType = InterviewerQueryHelper.getInterviewerTypeById(intvtypeId);
        // 获取职位序列
        DynamicObjectCollection jobFamilies = intvType.getDynamicObjectCollection("jobfamilyhrentry");
        for(int num = 0; num < jobFamilies.size(); num++) {
            DynamicObject jobLevel = InterviewerFamilyScmHelper.getJobLevel(jobScm, jobFamilies.get(num).getDynamicObject("jobfamilyhr"));
            // When no level is found, the cell keeps whatever value it had.
            if (jobLevel != null) {
                this.getModel().setValue("joblevelscm", jobLevel.getString("name"), num);
            }
        }

        // 获取职位范围
        DynamicObjectCollection jobClasses = intvType.getDynamicObjectCollection("jobclasshrentry");
        for(int num = 0; num < jobClasses.size(); num++) {
            Map<String, DynamicObject> jobLevelRange = InterviewerFamilyScmHelper.getJobLevelRange(jobScm, jobClasses.get(num).getDynamicObject("jobclasshr"));
            DynamicObject lowjoblevel = jobLevelRange.get("lowjoblevel");
            DynamicObject highjoblevel = jobLevelRange.get("highjoblevel");
            // Both ends must exist; the cell then reads low-high, e.g. names A and B give "A-B".
            if (lowjoblevel != null && highjoblevel != null) {
                this.getModel().setValue("rankrange", lowjoblevel.getString("name") + "-" + highjoblevel.getString("name"), num);
            }
        }
    }

    /**
     * 设置页面保存按钮的状态
     */
    public void setPageStatus(Boolean isEditable) {
        // 设置其他字段是否可编辑
        this.getView().setEnable(isEditable, new String[]{"bizname", "bizdescription", "applyqual", "jobscmhr"});
        // 设置面试官适用职位序列和适用职位范围添加按钮的显隐
        this.getView().setVisible(isEditable, new String[]{"familytoolbarap", "classtoolbarap"});
        // 设置保存按钮与取消按钮的显隐
        this.getView().setVisible(isEditable, new String[]{"type_save", "type_cancel"});
        // 设置编辑按钮的显隐
        this.getView().setVisible(!isEditable, new String[]{"type_edit"});
    }

    /**
     * 关闭相应面板
     */
    public void CloseIntvLevel(String close_page) {
        // Blank segments are skipped, and ids whose view can no longer be found return null and
        // are ignored.
        String[] close_pages = close_page.split(",");
        for (String closePage : close_pages) {
            if(StringUtils.isNotBlank(closePage)) {
                IFormView subView = this.getView().getView(closePage);
                if (subView != null) {
                    this.getView().getView(closePage).close();
                    // Sends the child view's pending actions so the close reaches the client.
                    this.getView().sendFormAction(subView);
                }
            }
        }
    }

    /**
     * 弹出确认框
     */
    public void PWindow(String callBackStr, Map<Integer, String> btnNameMaps, String msg) {
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(callBackStr, this);
        // The box is OKCancel, but the map passed in relabels its buttons.
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        // Turns a literal backslash-r backslash-n sequence into a real line break; text that
        // already holds CRLF is unchanged.
        msg = StringUtils.isNotBlank(msg) ? msg.replaceAll("\\\\r\\\\n", "\r\n") : msg;
        // 弹出模态框
        this.getView().showConfirm(msg, "", options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps);
    }

    /**
     * 保存面试官类型
     *
     * @param intvType 面试官类型
     */
    private void executeOperate(DynamicObject intvType) {
        // The second save sets the permission variables and ignores required-field validation and
        // warnings, so the reloaded entity is not stopped by those checks.
        OperateOption options = OperateOption.create();
        // 操作时检验权限核心变量
        options.setVariableValue("ishasright", String.valueOf(true));
        options.setVariableValue("isStrict", String.valueOf(false));
        // 忽略必录校验
        options.setVariableValue("ignoreValidation", String.valueOf(true));
        // 忽略警告
        options.setVariableValue("ignorewarn", String.valueOf(true));
        // 更新面试官类型
        OperationServiceHelper.executeOperate("save", "tsrbd_intvertype", new DynamicObject[]{intvType}, options);
    }
}
