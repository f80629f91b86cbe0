/*
 * Turns the field base-data list into a launcher: a hyperlink click or a double click on a row
 * opens, in a new main tab, the list whose form id is stored in that row's pagekey field.
 * getPageKeyById reads pagekey from the entity of this list's bill form, and showBaseDataList
 * opens that list. If showForm throws, it logs the message and shows a tip. Single clicks are
 * cancelled, so only those two actions respond.
 */
package kd.tsc.tsrbd.formplugin.web.formconfig;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * 编辑界面字段基础资料类
 * @ClassName FieldBaseDataList
 */
public class FieldBaseDataList extends HRDataBaseList {
    private static final Log logger = LogFactory.getLog(FieldBaseDataList.class);

    @Override
    public void listRowClick(ListRowClickEvent evt) {
        evt.setCancel(true);
    }

    @Override
    public void listRowDoubleClick(ListRowClickEvent evt) {
        evt.setCancel(true);
        showBaseDataList();
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        args.setCancel(true);
        showBaseDataList();
    }
    /**
     * 函数：展示下一层的基础资料列表
     */
    private void showBaseDataList() {
        IListView listView = (IListView) getView();
        ListSelectedRow baseDataListRow = listView.getCurrentSelectedRowInfo();
        String entityId = listView.getBillFormId();
        // The list's own bill form id is also the entity that gets queried, and the selected row's
        // primary key is cast to Long.
        String pageKey = getPageKeyById((Long) baseDataListRow.getPrimaryKeyValue(),entityId);

        ListShowParameter baseDataParameter = new ListShowParameter();
        baseDataParameter.setBillFormId(pageKey);
        baseDataParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // If showForm throws, for example on a pagekey that names no form, the catch logs the
        // message and shows the tip asking to check the page key.
        try {
            getView().showForm(baseDataParameter);
        } catch (Exception e) {
            logger.error(e.getMessage());
            listView.showTipNotification(ResManager.loadKDString("请检查页面标识是否正确", "HRCommonBaseDataList_0", "hrmp-hbp-formplugin", new Object[0]));
        }

    }

    /**
     * 函数：获取具体基础资料
     * @param baseDataId
     * @param pageKey
     * @return
     */
    private String getPageKeyById(Long baseDataId, String pageKey) {
        HRBaseServiceHelper baseDataListHelper = new HRBaseServiceHelper(pageKey);
        QFilter idFilter = new QFilter("id", "=", baseDataId);
        QFilter[] idFilterArray = { idFilter };
        // queryOne fetches only the pagekey property of the record with that id.
        DynamicObject baseDataDy = baseDataListHelper.queryOne("pagekey", idFilterArray);
        return baseDataDy.getString("pagekey");
    }
}
