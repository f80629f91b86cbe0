/*
 * Before data binding, syncs the stage entry and the status entry of the application-progress bill
 * with their base data. Rows whose referenced record no longer exists, or whose id reads as 0, are
 * deleted. Records that ApplyProgressService.listApplyProgressEntry returns for the current id
 * list are appended as new rows. Each new row gets the record id, a false display flag and the
 * record name as its display name. After both entries are synced, the model is marked unchanged.
 */
package kd.tsc.tsrbd.formplugin.web.applyprogress;

import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.applyprogress.ApplyProgressService;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @Description:应聘管理-应聘进展配置单据界面插件
 */
public class ApplyProgressEdit extends HRDataBaseEdit {

    /**
     * 阶段分录--基础资料字段
     */
    private static final String[] RECRUSTG_ENTRY_FIELDS = new String[]{"recrustg", "isdisplaystg", "displaynamestg"};

    /**
     * 状态分录--基础资料字段
     */
    private static final String[] RECRUSTAT_ENTRY_FIELDS = new String[]{"recrustat", "isdisplaysta", "displaynamesta"};

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
    }

    /**
     * Runs before data reaches the controls, so the synced rows are what the user first sees. The
     * stage entry is synced before the status entry.
     */
    @Override
    public void beforeBindData(EventObject e) {
        // 初始化阶段分录数据
        this.initEntryData("recrustg_entry", "tsrbd_recrustgnew", "recrustg");
        // 初始化状态分录数据
        this.initEntryData("recrustat_entry", "tsrbd_recrustatnew", "recrustat");

        // 减低视图加载界面标识产生数据变更
        getModel().setDataChanged(false);
    }

    /**
     * @param entryKey         分录标识
     * @param entryEntityKey   基础资料标识
     * @param entryFieldKey    基础资料字段值
     * @Description: 初始化基础资料分录数据
     */
    private void initEntryData(String entryKey, String entryEntityKey, String entryFieldKey) {
        // 获取表单分录
        DynamicObjectCollection entry = this.getModel().getEntryEntity(entryKey);

        // 获取基础资料信息
        List<Long> entryIdList = entry.stream().map(dynamicObject -> dynamicObject.getLong(entryFieldKey + ".id")).collect(Collectors.toList());
        // The ids are collected before the deletion loop, so the service also receives the ids of
        // rows that are removed below.
        DynamicObject[] entryDyArray = ApplyProgressService.listApplyProgressEntry(entryIdList, entryEntityKey);

        // 若删除基础资料，则移除对应多选基础资料分录
        if (ObjectUtils.isNotEmpty(entry)) {
            // isExists runs once per entry row, which means one lookup for each row.
            HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(entryEntityKey);
            // 倒序遍历，删除行后不影响前面行的下标
            for (int i = entry.size() - 1; i >= 0; i--) {
                long dataId = entry.get(i).getLong(entryFieldKey + ".id");
                // A row is dropped when its id is 0 or when no record with that id exists in
                // entryEntityKey.
                if (!serviceHelper.isExists(dataId) || dataId == 0L) {
                    this.getModel().deleteEntryRow(entryKey, i);
                }
            }
        }

        // 若新增基础资料参数，则新增对应多选基础资料分录
        if (ObjectUtils.isNotEmpty(entryDyArray)) {
            // 设置视图模型初始化状态
            AbstractFormDataModel model = (AbstractFormDataModel) this.getModel();
            // The rows are created in init mode so that the additions are applied as
            // initialisation.
            model.beginInit();
            TableValueSetter tableValueSetter = new TableValueSetter();

            // 初始化字段
            String[] entryFieldArray = null;
            // Any entry key other than recrustg_entry uses the status fields.
            if ("recrustg_entry".equals(entryKey)) {
                entryFieldArray = RECRUSTG_ENTRY_FIELDS;
            } else {
                entryFieldArray = RECRUSTAT_ENTRY_FIELDS;
            }

            for (String field : entryFieldArray) {
                tableValueSetter.addField(field);
            }

            // 遍历基础资料数据
            for (DynamicObject entryDy : entryDyArray) {
                // Values follow the field order: the id fills the base-data field, false fills the
                // display flag and the name fills the display name. A record with id 5 and name N
                // gives the row (5, false, N).
                tableValueSetter.addRow(entryDy.getLong("id"), false, entryDy.getString("name"));
            }

            // 批量添加表格值到模型中
            model.batchCreateNewEntryRow(entryKey, tableValueSetter);
            // 结束初始化
            model.endInit();
            // Refreshes only this entry's grid so the appended rows become visible.
            this.getView().updateView(entryKey);
        }
    }
}
