/*
 * Limits batch toolbar actions on a list and opens rows on double-click. Before any of the six
 * listed toolbar items runs, it reads the "limitrow" application parameter for the root
 * organization. If more rows are selected than that limit, the click is cancelled with a tip. A
 * double-clicked row opens its offer template in view mode in a new main tab.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.param.AppParam;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.tsc.tsrbd.business.application.external.org.BizOrgUnitService;

public class OfferLetterBatchLimit extends AbstractListPlugin {

    /**
     * Default batch limit, replaced by the "limitrow" parameter whenever that parameter is
     * present. Once replaced, the new value stays for later clicks on this plugin instance.
     */
    private int batchMaxCount = 200;

    /**
     * Toolbar item keys whose clicks are checked against the batch limit; clicks on other items
     * are never checked here.
     */
    private static Set<String> ITEM_BTN_KEY = new HashSet<>();

    static {
        ITEM_BTN_KEY.add("tbldel");
        ITEM_BTN_KEY.add("tbldisable");
        ITEM_BTN_KEY.add("tblenable");
        ITEM_BTN_KEY.add("baritemap1");
        ITEM_BTN_KEY.add("bdctrlchange");
        ITEM_BTN_KEY.add("orgpermchange");
    }

    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {
        super.beforeItemClick(evt);

        if (ITEM_BTN_KEY.contains(evt.getItemKey())) {
            AppParam appParam = new AppParam();
            appParam.setOrgId(BizOrgUnitService.getView24RootOrgId());
            appParam.setAppId("1NQEI=GMSBRC");
            // 值是Object类型
            Object limitRow = SystemParamServiceHelper.loadAppParameterFromCache(appParam, "limitrow");
            if (Objects.nonNull(limitRow)) {
                batchMaxCount = (int) limitRow;
            }

            // 列表视图模型
            ListView view = (ListView) this.getView();
            // 列表选中行
            ListSelectedRowCollection selectedRows = view.getSelectedRows();
            // For example, with a limit of 200, selecting 201 rows cancels the click and shows a
            // tip naming 200, while exactly 200 rows pass. An empty selection is never cancelled
            // here.
            if (!selectedRows.isEmpty() && selectedRows.size() > batchMaxCount) {
                // 选择数量超过批量数值,取消执行
                evt.setCancel(true);
                this.getView().showTipNotification(String.format(ResManager.loadKDString("最多可选择%s条数据执行。", "OfferLetterBatchLimit_0", "tsc-tsrbd-formplugin", new Object[0]), batchMaxCount));
            }
        }
    }

    @Override
    public void registerListener(EventObject evt) {
        super.registerListener(evt);
        addItemClickListeners("toolbarap");
    }

    @Override
    public void listRowDoubleClick(ListRowClickEvent evt) {
        super.listRowDoubleClick(evt);

        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId("tsrbd_offertemplate");
        Object pkId = evt.getCurrentListSelectedRow().getPrimaryKeyValue();
        showParameter.setPkId(pkId);
        //设置页面的打开方式
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setStatus(OperationStatus.VIEW);// 设置页面状态为查看
        // The page id includes the primary key, so each template gets its own tab id instead of
        // one id shared by every row.
        showParameter.setPageId("tsrbd_offertemplate" + pkId);
        this.getView().showForm(showParameter);
    }
}
