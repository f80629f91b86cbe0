/*
 * Customizes the offer template list. A link click opens the record's form in a reusable tab,
 * closing that form refreshes the list, and each loaded row gains two extra properties before
 * display.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeExportFileEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListDataProvider;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * desc Offer模版-录用通知单列表页面
 */
public class OfferTemplateListEdit extends HRDataBaseList {
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        ListShowParameter parameter = (ListShowParameter) this.getView().getFormShowParameter();
        boolean isLookup = parameter.isLookUp();
        // In lookup mode the default click handling is left alone; otherwise it is cancelled and
        // replaced by opening the bill form below.
        if (!isLookup) {
            args.setCancel(true);
            BillList source = (BillList) args.getHyperLinkClickEvent().getSource();
            Object primaryKeyValue = source.getFocusRowPkId();
            BillShowParameter showParameter = new BillShowParameter();
            // The page cache maps each record's primary key to the page id of its tab. The first
            // click stores the new parameter's generated id and later clicks reuse it, so the same
            // record reopens into the same page rather than a new one.
            String pageId = this.getView().getPageCache().get(primaryKeyValue.toString());
            if (HRStringUtils.isEmpty(pageId)) {
                this.getView().getPageCache().put(primaryKeyValue.toString(), showParameter.getPageId());
            } else {
                showParameter.setPageId(pageId);
            }
            showParameter.setFormId("tsrbd_offertemplate");
            showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            showParameter.setStatus(OperationStatus.VIEW);
            showParameter.setPkId(primaryKeyValue);
            // The callback targets this plugin, which leads to closedCallBack and a list refresh.
            showParameter.setCloseCallBack(new CloseCallBack(this, "OfferTemplateListEdit"));
            this.getView().showForm(showParameter);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closeEvent) {
        // Refreshes on any close callback without checking its action id.
        this.getView().invokeOperation("refresh");
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        args.setListDataProvider(new ListDataProvider() {
            @Override
            public DynamicObjectCollection getData(int start, int limit) {
                // Each fetched page has levelseparateflag and gradeseparateflag properties added
                // to its rows' type; an empty page is returned unchanged.
                DynamicObjectCollection collection = super.getData(start, limit);
                if (!collection.isEmpty()) {
                    for (DynamicObject dy : collection) {
                        DynamicProperty levelProperty = new DynamicProperty();
                        levelProperty.setName("levelseparateflag");
                        dy.getDynamicObjectType().addProperty(levelProperty);
                        DynamicProperty gradeProperty = new DynamicProperty();
                        gradeProperty.setName("gradeseparateflag");
                        dy.getDynamicObjectType().addProperty(gradeProperty);
                    }
                }
                return collection;
            }
        });
    }

    @Override
    public void beforeExportFile(BeforeExportFileEvent event) {
        super.beforeExportFile(event);
    }
}
