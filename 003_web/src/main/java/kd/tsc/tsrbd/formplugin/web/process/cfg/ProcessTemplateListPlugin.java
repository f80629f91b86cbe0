/*
 * Lists recruitment stage types filtered by the chosen recruitment type and opens the template
 * configuration page for them. Whenever a recruitment type is set, on new data or on change,
 * initData rebuilds the entry grid from ProcessServiceHelper's filtered list and relabels two
 * labels by type; clearing the type empties the grid and hides the panel. The config toolbar
 * button collects the grid's stage type ids and opens tsrbd_protempconfig in a main tab. Without
 * page permission it opens read-only; otherwise it opens for editing only after taking the modify
 * lock that the config page later releases. Clicking a number cell opens that stage type in a
 * modal.
 */
package kd.tsc.tsrbd.formplugin.web.process.cfg;

import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.devportal.common.util.AppUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.MutexHelper;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;
import kd.tsc.tsrbd.common.constants.ProcessConstants;

/**
 * 流程配置页面-单据原模板列表页面<br>
 * desc:根据招聘类型过滤的招聘环节类型<br>
 */
public class ProcessTemplateListPlugin extends HRDynamicFormBasePlugin implements HyperLinkClickListener {

    /**
     * Empty body, so the superclass's preOpenForm logic does not run for this form.
     */
    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
    }

    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        addItemClickListeners("toolbarap");

        // Hyperlink clicks in this grid arrive at hyperLinkClick.
        EntryGrid fieldEntryGrid = this.getControl("entryentity");
        fieldEntryGrid.addHyperClickListener(this);
    }

    @Override
    public void afterCreateNewData(EventObject event) {
        super.afterCreateNewData(event);

        // Precondition: recrutypfilter already has a value when new data is created. The cast and
        // getLong run with no null check.
        long recrutypfilter = ((DynamicObject) this.getModel().getValue("recrutypfilter")).getLong("id");

        this.initData(recrutypfilter);
    }
    /**
     * 根据招聘类型过滤招聘环节类型数据
     * @param id 招聘类型id
     */
    private void initData(long id) {
        List<DynamicObject> dys = ProcessServiceHelper.getFilterRecrustgtyp(id);
        IDataModel model = this.getModel();
        // Clearing first means the grid shows only the current type's rows. On an empty result the
        // grid stays empty and the labels keep their old text.
        model.deleteEntryData("entryentity");
        if(dys.size() == 0){
            return;
        }
        // Rows are created in one batch and then filled in order: with three records, rows 0, 1
        // and 2 get the first, second and third id.
        model.batchCreateNewEntryRow("entryentity",dys.size());

        int index = 0;
        for (DynamicObject dy: dys) {
            this.getModel().setValue("recrustgtyp", dy.getLong("id"), index);
            index++;
        }

        // The labels depend on whether the id equals the inside-recruitment constant. That type
        // gets the localized "hire" and "change" texts; any other type gets a fixed "Offer" and a
        // localized "onboarding".
        if(id == ProcessConstants.RECRUTYP_INSIDE_RECRU_ID) {
            Label lab5 = this.getView().getControl("labelap5");
            lab5.setText(ResManager.loadKDString("录用","ProcessTemplateListPlugin_1",
                "tsc-tsrbd-formplugin", new Object[]{}));
            Label lab4 = this.getView().getControl("labelap4");
            lab4.setText(ResManager.loadKDString("变动","ProcessTemplateListPlugin_2",
                "tsc-tsrbd-formplugin", new Object[]{}));
        } else {
            Label lab5 = this.getView().getControl("labelap5");
            lab5.setText("Offer");
            Label lab4 = this.getView().getControl("labelap4");
            lab4.setText(ResManager.loadKDString("入职","ProcessTemplateListPlugin_3",
                "tsc-tsrbd-formplugin", new Object[]{}));
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);

        String itemKey = evt.getItemKey();

        if("configbtn".equals(itemKey)){
            final Object recrutypfilter = this.getModel().getValue("recrutypfilter");
            // The button does nothing but warn until a recruitment type is chosen.
            if(null == recrutypfilter) {
                this.getView().showTipNotification(ResManager.loadKDString(
                    "请先选择“招聘类型”。", "ProcessConfigPlugin_2", "tsc-tsrbd-formplugin", new Object[] {}));
                return;
            }

            String pageNumber = "tsrbd_recrustgtyp";
            // The result only decides whether the config page opens in VIEW or tries for EDIT
            // below.
            boolean isPermission = AppUtils.checkPagePermission(pageNumber, "4715a0df000000ac");
            DynamicObject dy = this.getModel().getDataEntity(true);
            DynamicObjectCollection collection = dy.getDynamicObjectCollection("entryentity");
            final String queryProp = "recrustgtyp.id";
            // Collects each row's stage type id in grid order; it is passed on as the
            // "recrustgtyp" custom param.
            List<Long> rustyTypeList = collection.stream().map(entryDy->{
                return entryDy.getLong(queryProp);
            }).collect(Collectors.toList());

            String pageId = this.getView().getFormShowParameter().getRootPageId();
            // The page id is derived from the root page id, so every opening from the same root
            // uses the same id.
            String mainNewTabPageId = "tsctsrbd_protempconfig" + pageId;

            FormShowParameter parameter = new FormShowParameter();
            parameter.setFormId("tsrbd_protempconfig");
            parameter.setCustomParam("recrustgtyp", rustyTypeList);
            // Safe to dereference here because the null check above already returned on an empty
            // filter.
            parameter.setCustomParam("recrutyp", ((DynamicObject) this.getModel().getValue("recrutypfilter")).getLong("id"));
            parameter.setPageId(mainNewTabPageId);
            OpenStyle openStyle = parameter.getOpenStyle();
            openStyle.setShowType(ShowType.MainNewTabPage);

            if (!isPermission) {
                parameter.setStatus(OperationStatus.VIEW);
            } else {
                StringBuilder errorMsg = new StringBuilder();
                // Edit mode needs the modify lock on tsrbd_recrustgtyp, group 10010. A non-empty
                // errorMsg means the lock was not obtained, so the message is shown and no form
                // opens. ProcessTemplateConfigPlugin releases this lock in pageRelease.
                MutexHelper.require("tsrbd_recrustgtyp", Integer.valueOf(10010), "modify", errorMsg);

                if(errorMsg.length() > 0) {
                    this.getView().showTipNotification(errorMsg.toString());
                    return;
                }
                parameter.setStatus(OperationStatus.EDIT);
            }

            this.getView().showForm(parameter);
        }
    }

    @Override
    public void hyperLinkClick(HyperLinkClickEvent event) {
        String fieldName = event.getFieldName();
        if("number".equals(fieldName)){
            IDataModel model = this.getModel();
            // Uses the grid's current row index, not a row taken from the event.
            int rowIndex = model.getEntryCurrentRowIndex("entryentity");
            DynamicObject rowDy = (DynamicObject)model.getValue("recrustgtyp",rowIndex);
            long pkId = rowDy.getLong("id");
            BillShowParameter parameter = new BillShowParameter();
            parameter.setPkId(pkId);
            parameter.setFormId("tsrbd_recrustgtyp");
            parameter.getOpenStyle().setShowType(ShowType.Modal);
            String message = ResManager.loadKDString("招聘环节类型","ProcessTemplatePlugin_1",
                "tsc-tsrbd-formplugin", new Object[]{});
            parameter.setCaption(message);
            this.getView().showForm(parameter);

        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String name = args.getProperty().getName();
        if(name.equals("recrutypfilter")){
            // Only the first change-set entry is read; a null new value means the filter was
            // cleared.
            DynamicObject newValue = (DynamicObject)args.getChangeSet()[0].getNewValue();
            if(null == newValue){
                IDataModel model = this.getModel();
                model.deleteEntryData("entryentity");
                this.getView().setVisible(Boolean.FALSE,"flexpanelap");
            }else{
                this.initData(newValue.getLong("id"));
                this.getView().setVisible(Boolean.TRUE,"flexpanelap");
            }
        }
    }
}
