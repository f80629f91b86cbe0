/*
 * Opens an interviewer level record from its list page in a new main tab, both when the row's
 * number link is clicked and when a row is double-clicked. Both paths read the primary key of the
 * current selected row and pass it to showForm, which builds the bill parameters and a caption
 * from the stored record.
 */
package kd.tsc.tsrbd.formplugin.web.interviewer;

import java.util.Optional;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.IListView;
import kd.bos.list.events.ListRowClickEvent;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerQueryHelper;

/**
 * 面试官等级 列表页
 */
public class InterviewerLevelBillList extends HRDataBaseList {

    /**
     * The default link action is cancelled for every column, and a form opens only for the
     * "number" field, so links on other columns do nothing. The cast assumes the list's primary
     * key is a Long.
     */
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // 取消默认的超链接事件
        args.setCancel(true);
        String fieldName = args.getFieldName();
        IListView listView = (IListView) this.getView();
        ListSelectedRow baseDataListRow = listView.getCurrentSelectedRowInfo();
        Long primaryKeyValue = (Long) baseDataListRow.getPrimaryKeyValue();
        if (fieldName.equals("number")) {
            // 弹出单据界面
            showForm(primaryKeyValue);
        }
    }

    @Override
    public void listRowDoubleClick(ListRowClickEvent evt) {
        // The inherited double-click handling runs first, and then the current row is opened the
        // same way as the number link.
        super.listRowDoubleClick(evt);
        IListView listView = (IListView) this.getView();
        ListSelectedRow baseDataListRow = listView.getCurrentSelectedRowInfo();
        Long primaryKeyValue = (Long) baseDataListRow.getPrimaryKeyValue();
        // 弹出界面
        showForm(primaryKeyValue);
    }

    private void showForm(Long primaryKey) {
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setPkId(primaryKey);
        showParameter.setFormId("tsrbd_intverlevel");
        // 单据页面以标签页方式打开
        OpenStyle openStyle = showParameter.getOpenStyle();
        // The main-new-tab show type is applied only when the parameter already carries an open
        // style.
        Optional.ofNullable(openStyle).ifPresent(style -> style.setShowType(ShowType.MainNewTabPage));
        //标签动态设置
        DynamicObject intvLevel = InterviewerQueryHelper.getIntvLevelById(primaryKey);
        showParameter.setCaption(intvLevel.getDynamicObject("interviewertype").getString("name") + intvLevel.getString("intverlevel"));
        getView().showForm(showParameter);
    }
}
