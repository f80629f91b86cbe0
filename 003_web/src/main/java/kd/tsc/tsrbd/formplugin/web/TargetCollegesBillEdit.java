/*
 * Lets a user keep a list of colleges on a bill. A toolbar button opens a multi-select list of
 * enabled colleges that are not already in the college entry, and the close callback adds the
 * chosen ids as new rows. Another button deletes the selected rows. After either change the
 * row-count label is refreshed. A clickable label toggles between selecting every row and clearing
 * the selection, and row clicks keep its text in step with the selection. The label text is
 * changed by rebuilding its metadata with getSelectAllLabelAp and pushing it to the view, so each
 * update also carries the font size and margins set there.
 */
package kd.tsc.tsrbd.formplugin.web;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.common.control.HRLabelAp;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillEdit;
import kd.tsc.tsrbd.common.utils.ExtractParamToListUtil;

/**
 * 院校配置插件
 */

public class TargetCollegesBillEdit extends HRCoreBaseBillEdit implements RowClickEventListener {

    /**
     * Key of the toolbar that holds the select and remove college buttons handled in itemClick.
     */
    public static final String TBL_ADVCONTOOLBARAP = "advcontoolbarap";

    // 工具条按钮   选择院校按钮
    private static final String BTN_SELECT_UNIV = "select_univ";
    // 工具条按钮   移除院校按钮
    private static final String BTN_REMOVE_UNIV = "remove_unit";

    // 跳转单据标识   院校
    private static final String PAGE_COLLEGE = "hbss_college";

    // 动态字符串资源值
    private static final String TSC_TSRBS_FORMPLUGIN = "tsc-tsrbs-formplugin";

    // 选择院校回调value值
    private static final String UNIV_CLOSECALLBACK = "returnChooseUniv";

    // 院校分录实体标识
    private static final String ENTRYENTITY_UNIV = "entryentity_univ";

    // 共N条数据提示
    private static final String LBL_RETURNDATANUM = "return_data_num";

    // 选择全部
    private static final String LBL_SELLECTALL = "select_all_unit";

    // 院校字段
    private static final String UNIT_NUM = "unit_num";

    // F7列表单据界面风格
    private static final Integer HBSS_COLLEGE_F7STYLE = 2;

    @Override
    public void registerListener(EventObject event) {
        // Registering here is what routes toolbar item clicks to itemClick, label clicks to click
        // and grid row clicks to entryRowClick of this plugin.
        super.registerListener(event);
        // 获取工具栏控件
        Toolbar toolbar = (Toolbar) this.getView().getControl(TBL_ADVCONTOOLBARAP);
        // 添加工具栏点击监听
        toolbar.addItemClickListener(this);

        // 添加选择全部监听
        Label label = (Label) this.getView().getControl(LBL_SELLECTALL);
        // The label goes to the generic click handler, which tells controls apart by their key.
        label.addClickListener(this);

        // 添加行事件监听
        EntryGrid entryGrid = (EntryGrid) this.getControl(ENTRYENTITY_UNIV);
        // Row clicks on the college grid drive entryRowClick, which keeps the select-all label
        // text consistent.
        entryGrid.addRowClickListener(this);
    }

    /**
     * 全选分录
     */
    @Override
    public void click(EventObject evt) {
        super.click(evt);

        // 获取当前控件
        Control button = (Control) evt.getSource();
        // Only the select-all label is handled here; other controls get just the base handling
        // above.
        if (LBL_SELLECTALL.equals(button.getKey())) {
            LabelAp label = getSelectAllLabelAp();

            // 获取院校列表控件
            EntryGrid entryGrid = (EntryGrid) this.getView().getControl(ENTRYENTITY_UNIV);

            // 获取院校分录集合
            DynamicObjectCollection entryEntities = this.getModel().getEntryEntity(ENTRYENTITY_UNIV);
            // With no rows there is nothing to select, so a tip is shown and the label text stays
            // as it is.
            if (entryEntities.size() == 0) {
                this.getView().showTipNotification(ResManager.loadKDString("请先选择院校", "TargetCollegesBillEdit_4", TSC_TSRBS_FORMPLUGIN, new Object[0]));
                return;
            }
            // This is the toggle rule. If fewer rows are selected than exist (say 2 of 5), every
            // row is selected. Only when all rows are selected (5 of 5) is the selection cleared.
            int[] selectRows = entryGrid.getSelectRows();
            // 已选择分录长度
            if (entryEntities.size() != selectRows.length) {
                // Builds the indices 0 to n-1, so three rows give {0, 1, 2}.
                int[] selectIndexs = new int[entryEntities.size()];
                for (int i = 0; i < entryEntities.size(); i++) {
                    selectIndexs[i] = i;
                }
                entryGrid.selectRows(selectIndexs, 0);
                // 切换label 显示文字
                label.setName(new LocaleString(ResManager.loadKDString("取消选择", "TargetCollegesBillEdit_3", TSC_TSRBS_FORMPLUGIN, new Object[0])));
            } else {
                // 取消全部选择
                entryGrid.clearEntryState();
                // 切换label 显示文字
                label.setName(new LocaleString(ResManager.loadKDString("选择全部", "TargetCollegesBillEdit_2", TSC_TSRBS_FORMPLUGIN, new Object[0])));
            }


            // Sends the rebuilt label definition, which holds the new name and the style from
            // getSelectAllLabelAp, to the client.
            this.getView().updateControlMetadata(label.getKey(), label.createControl());
        }
    }

    /**
     * 选择全部label
     *
     * @return LabelAp
     */
    private LabelAp getSelectAllLabelAp() {
        String labelKey = LBL_SELLECTALL;
        // Builds a fresh label definition under the same key, with font size 12, a 20px left
        // margin and an 8px top margin. Callers set only the name, so every text switch reapplies
        // this styling.
        LabelAp label = new HRLabelAp.Builder(labelKey).setFontSize(12).build();
        Margin labelMargin = new Margin();
        labelMargin.setLeft("20px");
        labelMargin.setTop("8px");
        Style labelStyle = new Style();
        labelStyle.setMargin(labelMargin);
        label.setStyle(labelStyle);
        return label;
    }

    /**
     * 行事件   切换全选label显示
     *
     * @param evt
     */
    @Override
    public void entryRowClick(RowClickEvent evt) {
        // Reads the selection from the grid that raised the event, after the click has changed it.
        EntryGrid entryGrid = (EntryGrid) evt.getSource();
        int[] selectRows = entryGrid.getSelectRows();
        // 判断院校分录是否为空
        DynamicObjectCollection entryEntities = this.getModel().getEntryEntity(ENTRYENTITY_UNIV);
        // An empty entry shows the same tip as the select-all click and leaves the label
        // unchanged.
        if (entryEntities.size() == 0) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择院校", "TargetCollegesBillEdit_4", TSC_TSRBS_FORMPLUGIN, new Object[0]));
            return;
        }
        LabelAp label = getSelectAllLabelAp();
        // A partial selection shows the select-all text and a full selection shows the cancel
        // text, which matches what the next click on the label will do.
        if (selectRows.length != entryEntities.size()) {
            label.setName(new LocaleString(ResManager.loadKDString("选择全部", "TargetCollegesBillEdit_2", TSC_TSRBS_FORMPLUGIN, new Object[0])));
        } else if (selectRows.length == entryEntities.size()) {
            label.setName(new LocaleString(ResManager.loadKDString("取消选择", "TargetCollegesBillEdit_3", TSC_TSRBS_FORMPLUGIN, new Object[0])));
        }
        this.getView().updateControlMetadata(label.getKey(), label.createControl());
    }

    /**
     * 操控工具栏
     *
     * @param evt
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        // 选择院校按钮
        if (BTN_SELECT_UNIV.equals(evt.getItemKey())) {
            // Opens the college list form with multi-selection enabled and with F7 style 2 taken
            // from HBSS_COLLEGE_F7STYLE.
            ListShowParameter lsp = ShowFormHelper.createShowListForm(PAGE_COLLEGE, true, HBSS_COLLEGE_F7STYLE);
            // 获取接受院校分录数据
            DynamicObjectCollection entryEntity = this.getModel().getEntryEntity(ENTRYENTITY_UNIV);
            // If the entry collection is missing, no dialog is opened.
            if (entryEntity == null) {
                return;
            }
            ListFilterParameter lfp = new ListFilterParameter();
            // 排除已选院校，只显示启用的院校
            List<Long> excludeParam = ExtractParamToListUtil.extractParamToList(entryEntity, UNIT_NUM);
            QFilter qFilter = new QFilter("id", "not in", excludeParam);
            // Together with the exclusion, this keeps the dialog to colleges whose enable field
            // equals "1".
            QFilter qFilterEnable = new QFilter("enable", "=", "1");
            lfp.setFilter(qFilter.and(qFilterEnable));

            lsp.setListFilterParameter(lfp);
            lsp.setCaption(ResManager.loadKDString("请选择院校", "TargetCollegesBillEdit_1", TSC_TSRBS_FORMPLUGIN));
            // The action id lets closedCallBack recognise the return from this dialog.
            CloseCallBack closeCallBack = new CloseCallBack(this, UNIV_CLOSECALLBACK);
            lsp.setCloseCallBack(closeCallBack);
            this.getView().showForm(lsp);
        } else if (BTN_REMOVE_UNIV.equals(evt.getItemKey())) {
            // 移除院校按钮
            EntryGrid entryGridUniv = (EntryGrid) this.getView().getControl(ENTRYENTITY_UNIV);
            // Removes the rows currently selected in the grid, then refreshes the count label so
            // it shows the rows that remain.
            int[] selectRows = entryGridUniv.getSelectRows();
            this.getModel().deleteEntryRows(ENTRYENTITY_UNIV, selectRows);
            // 更新提示 “共N条数据”
            this.updateReturnDataNum();
        }
    }

    /**
     * 关闭回调事件
     *
     * @param closedCallBackEvent
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // 处理选择院校回调
        if (UNIV_CLOSECALLBACK.equals(closedCallBackEvent.getActionId())) {
            List<Long> selectUnivIdList = new ArrayList<>();
            // The returned data is cast to the list's selected-row collection. A null return adds
            // no rows and leaves the count unchanged.
            ListSelectedRowCollection returnDataList = (ListSelectedRowCollection) closedCallBackEvent.getReturnData();
            if (returnDataList == null) {
                return;
            }

            for (ListSelectedRow returnData : returnDataList) {
                // Primary keys are cast to Long to match the long ids used in the filter and
                // stored in unit_num.
                selectUnivIdList.add((Long) returnData.getPrimaryKeyValue());
            }

            // 查询院校信息
            DynamicObject[] colleges = BusinessDataServiceHelper.load(PAGE_COLLEGE, "id,number",
                    new QFilter[]{new QFilter("id", "in", selectUnivIdList)});

            // 新增行
            AbstractFormDataModel model =(AbstractFormDataModel) this.getModel();

            // The batch row creation is wrapped in beginInit and endInit so the values are set as
            // initialisation rather than as user edits. updateView must follow to show the new
            // rows.
            model.beginInit();
            // 设置值
            TableValueSetter setter = new TableValueSetter();
            // The setter has one column, unit_num, and one row per loaded college. Three chosen
            // colleges give three new rows, each holding one id, in the order the load returns
            // them.
            setter.addField(UNIT_NUM);
            for (DynamicObject college : colleges) {
                setter.addRow(college.getLong("id"));
            }
            model.batchCreateNewEntryRow(ENTRYENTITY_UNIV, setter);
            model.endInit();
            this.getView().updateView(ENTRYENTITY_UNIV);

            // The count is taken after the rows are added, so it includes both the old and the new
            // rows.
            this.updateReturnDataNum();
        }
    }

    /**
     * 更新提示 “共N条数据”
     */
    private void updateReturnDataNum() {
        // 设置院校数量描述值
        Label label = (Label) this.getView().getControl(LBL_RETURNDATANUM);
        // The count is read after an add or a delete. With 4 rows, the %s in the resource text is
        // replaced by 4, formatted with Locale.ROOT.
        int num = this.getModel().getEntryEntity(ENTRYENTITY_UNIV).size();
        // %s，需要填一个N
        label.setText(String.format(Locale.ROOT, ResManager.loadKDString("共%s条数据", "TargetCollegesBillEdit_0", TSC_TSRBS_FORMPLUGIN), num));

        // Refreshes the whole view so the new label text becomes visible.
        this.getView().updateView();
    }
}
