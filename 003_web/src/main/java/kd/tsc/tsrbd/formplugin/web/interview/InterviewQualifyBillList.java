/*
 * Drives the interviewer qualification list. It formats computed columns from each row's expiry
 * time and the person's current organisation data. It turns the qualification-status filter into
 * an expiry-time filter. Hyperlinks on the application number and the qualification number open
 * the related forms in new main tabs. The two static openers take an explicit view, so other
 * plugins can call them as well.
 */
package kd.tsc.tsrbd.formplugin.web.interview;

import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ExportFileEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.login.utils.DateUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillList;
import kd.tsc.tsrbd.business.domain.common.service.HRUserService;
import kd.tsc.tsrbd.business.domain.interview.service.InterviewQualifyService;

public class InterviewQualifyBillList  extends HRCoreBaseBillList {
    @Override
    public void registerListener(EventObject event) {
        // Listens on the main toolbar so that itemClick receives its button keys.
        this.addItemClickListeners(new String[]{"tbmain"});
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();
        // After the delay button's own handling, the list is refreshed so the changed expiry times
        // show at once.
        if (itemKey.equals("delay")){
            getView().invokeOperation("refresh");
        }
    }
    /**
     * 列表-数据包事件，该事件会根据列表数据包个数、需要包装的字段等条件，多次触发
     * @param event 事件参数：1)数据包；2)当前正在包装数据包的数据；3)当前数据包包装的列
     */
    @Override
    public void packageData(PackageDataEvent event) {
        super.packageData(event);
        // The source is the column being packaged, so this method runs once per row and column,
        // and each branch formats only its own column.
        String key = ((AbstractColumnDesc)event.getSource()).getKey();
        long nowDatetimes = System.currentTimeMillis();

        // The eff column gets a numeric code. The code is 1 when the expiry time is in the future
        // but less than a month away, 3 when it is already past, and 2 otherwise. For example, an
        // expiry ten days ahead gives 1, two months ahead gives 2, and yesterday gives 3. An
        // expiry exactly equal to now fails both tests and also gets 2.
        if ("eff".equals(key)) {
            Date expireTime = event.getRowData().getDate("expiretime");
            Date oneMonthLater = DateUtils.addMonths(new Date(), 1);
            if (oneMonthLater.getTime() > expireTime.getTime() && expireTime.getTime() > nowDatetimes) {
                event.setFormatValue(1);
            } else if (expireTime.getTime() < nowDatetimes) {
                event.setFormatValue(3);
            } else {
                event.setFormatValue(2);
            }

        }else if ("iseff".equals(key)){
            Date expireTime = event.getRowData().getDate("expiretime");
            long pubDateTimes = expireTime.getTime();
            // Strictly later than now means active; an expiry equal to now already counts as
            // expired.
            if (nowDatetimes < pubDateTimes){
                event.setFormatValue(ResManager.loadKDString("生效中", "IntverFileentryPlugin_1",
                        "tsc-tsivm-formplugin", new Object[0]));
            }else{
                event.setFormatValue(ResManager.loadKDString("已失效", "IntverFileentryPlugin_2",
                        "tsc-tsivm-formplugin", new Object[0]));
            }

        }else if ("expiretime".equals(key)){
            Date expireTime = event.getRowData().getDate("expiretime");
            // Only past expiry times are replaced with the expired label; future ones keep the
            // column's normal date formatting.
            if (nowDatetimes > expireTime.getTime()){
                event.setFormatValue(ResManager.loadKDString("已过期", "IntverFileentryPlugin_3",
                        "tsc-tsivm-formplugin", new Object[0]));
            }

        }else if ("company".equals(key)||"department".equals(key)||"position".equals(key)){
            // Each of these three cells loads the person's info separately, so one row makes up to
            // three lookups by the same person id.
            Long personid = (Long)event.getRowData().getDynamicObject("personid").getPkValue();
            Map<String,Object> person   = HRUserService.getPersonInfo(personid);
            if ("company".equals(key)){
                event.setFormatValue(HRUserService.getCompany(person));
            }else {
                if ("department".equals(key)){
                    event.setFormatValue(HRUserService.getAdminorg(person));
                } else if ("position".equals(key)) {
                    event.setFormatValue(HRUserService.getPosition(person));
                }
            }
        }

    }

    /**
     * 绑定数据完成后事件
     * @param obj the arguments describe the event.
     */
    @Override
    public void afterBindData(EventObject obj) {
        super.afterBindData(obj);
        // The eff column holds only the numeric status code and is hidden from the user after
        // binding.
        getView().setVisible(Boolean.FALSE, new String[]{"eff"});
    }

    /**
     * 列表超链接点击事件
     * @param args the arguments describe the event.
     */
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        super.billListHyperLinkClick(args);
        String fieldName = args.getFieldName();
        int rowIndex = args.getHyperLinkClickEvent().getRowIndex();
        // The clicked row index selects from all rows of the current list page, and its primary
        // key is the qualification id.
        ListSelectedRow listSelectedRow = this.getCurrentListAllRowCollection().get(rowIndex);
        long pkId = Long.parseLong(listSelectedRow.getPrimaryKeyValue().toString());
        if ("applynumber".equals(fieldName)) {
            // Cancelling stops the list's default hyperlink handling, so only the form opened here
            // appears.
            args.setCancel(true);
            DynamicObject entity = InterviewQualifyService.queryOne(pkId);
            // The application number link opens the interviewer application that the qualification
            // points to through applyid, not the qualification itself.
            long applyid = entity.getLong("applyid");
            openIntverapplyPage(this.getView(), applyid);
        }else
        if ("number".equals(fieldName)) {
            args.setCancel(true);
            openIntverDetailPage(this.getView(), pkId);
        }

    }

    /**
     * 打开面试官申请单
     */
    public static  void openIntverapplyPage(IFormView view, long pkId) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsivm_interviewmyapply");
        DynamicObject intervieApply = serviceHelper.queryOne(pkId);
        DynamicObject bosUser = intervieApply.getDynamicObject("applyuser");
        String userName = bosUser.getString("name");
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId("tsivm_interviewmyapply");
        // The caption is the applicant's name followed by the localized "interviewer application"
        // suffix; the bill opens read-only in a new main tab.
        showParameter.setCaption(userName+ResManager.loadKDString("的面试官申请","InterviewerHelper_1","tsc-tsrbd-business"));
        OpenStyle openStyle = showParameter.getOpenStyle();
        openStyle.setShowType(ShowType.MainNewTabPage);
        showParameter.setOpenStyle(openStyle);
        showParameter.setPkId(pkId);
        showParameter.setStatus(OperationStatus.VIEW);
        view.showForm(showParameter);

    }

    /**
     * 打开面试官资格详情页面
     * @param pkId 面试官资格Id
     */
    public static  void  openIntverDetailPage(IFormView view, long pkId){
        DynamicObject entity = InterviewQualifyService.queryOne(pkId);
        // The caption joins the interview type name and the person name with no separator.
        String type = entity.getDynamicObject("intvertypeid").getString("name");
        DynamicObject person = entity.getDynamicObject("personid");
        long personId = person.getLong("id");
        String personName = person.getString("name");
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tsivm_interviewqualiview");
        showParameter.setCaption(type+personName);
        //入参：人员Id，面试官资格Id
        showParameter.setCustomParam("personid",personId);
        // The detail form reads both custom parameters, the person id and the qualification id
        // under the key entryid.
        showParameter.setCustomParam("entryid",pkId);
        OpenStyle openStyle = showParameter.getOpenStyle();
        openStyle.setShowType(ShowType.MainNewTabPage);
        showParameter.setOpenStyle(openStyle);
        view.showForm(showParameter);

    }

    /**
     * 数据导出后事件
     * @param event 事件参数
     */
    @Override
    public void afterExportFile(ExportFileEvent event) {
        // This handler and the two filter-panel handlers below only delegate to the base class.
        super.afterExportFile(event);
    }
    /**
     * 初始化过滤面板前事件
     * @param args the arguments describe the event.
     */
    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
    }
    /**
     * 过滤面板查询按钮点击事件
     * @param args 事件参数
     */
    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        super.filterContainerSearchClick(args);
    }

    /**
     * 将资格状态过滤条件替换为按失效时间过滤
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        // The filter panel's qualifystatus condition has no stored column behind it, so it is
        // swapped for a condition on expiretime.
        List<QFilter> qFilters = e.getQFilters();
        QFilter qfilter = null;
        for (int i = 0; i < qFilters.size(); i++) {
            QFilter qf = qFilters.get(i);
            if (qf.getProperty().equals("qualifystatus")){
                String  value = (String) qf.getValue();
                //已过期
                if ("I".equals(value)){
                     qfilter = new QFilter("expiretime","<",new Date());
                }else if("A".equals(value)) {
                    qfilter = new QFilter("expiretime",">",new Date());
                }
                // Removing at i and stepping i back makes the next pass read the element that
                // shifted into slot i. Every qualifystatus filter is removed, and if several exist
                // only the last one's replacement survives.
                qFilters.remove(i--);
            }
        }
        if (qfilter != null){
            List<QFilter> filters = e.getQFilters();
            filters.add(qfilter);
            e.setQFilters(filters);
        }
    }
}
