/*
 * Loads today's internal-recruitment interview evaluations when the form's data is created and
 * renders each as a row of a card entry showing time, place, candidate, position, method and a
 * status or result text. In the same loop it builds one parameter map per evaluation, in the same
 * order as the rows, and stores the list as JSON in the page cache. Clicking a card row reads that
 * cache back by the entry's current row index and opens the evaluation task page for that row.
 * Clicking the count label opens the evaluation list page instead. Clicks reach these handlers
 * through a map from control key to handler, filled in the constructor.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.home.HomePageService;
import kd.tsc.tsrbd.business.domain.workaddress.service.HbssAddressDetailDataHelper;
import kd.tsc.tsrbd.common.constants.intv.model.IntvArTimeBean;
import kd.tsc.tsrbd.common.enums.RecruitType;
import kd.tsc.tsrbd.common.utils.DateUtils;

public class TodayIntvCardPlugin extends AbstractFormPlugin {
    public TodayIntvCardPlugin() {
        // Both handlers are keyed by control key, and click() looks them up there. The map is
        // an instance field initialised before the constructor body runs, so it already exists
        // here even though it is declared further down.
        clickEventMap.put(KEY_INTV_TASK_EVL_NUM_LABEL, (Consumer<Object>)evt -> openTsrbsIntvTaskListView());
        clickEventMap.put(KEY_INTV_EVL_CARD_ENTRY, (Consumer<Object>)evt -> openTsrbsIntvEvalTaskView());
    }

    private static final Log LOG = LogFactory.getLog(TodayIntvCardPlugin.class);

    private static final String DAYDATEENTRY = "entryentity";

    /**
     * Evaluation status code to a "text-colour" string; only the text before the dash is put on
     * screen.
     */
    private static final Map<String,String> statusMap = Maps.newHashMapWithExpectedSize(4);

    /**
     * Interview result code to a "text-colour" string, used in place of the status text once an
     * evaluation is finished.
     */
    private static final Map<String,String> resultMap = Maps.newHashMapWithExpectedSize(3);

    /**
     * 处理状态 - 待处理
     */
    public static final String HANDLE_STATUS_PENDING = "A";
    /**
     * 处理状态 - 完成
     */
    public static final String HANDLE_STATUS_FINISH = "B";

    private static final HomePageService homePageService = HomePageService.Singleton.INSTANCE.getInstance();
    /**
     * Also the label that shows the row count; setDateForEntry writes its text using the same
     * literal key.
     */
    private static final String KEY_INTV_TASK_EVL_NUM_LABEL = "labelap2";

    private static final String KEY_INTV_EVL_CARD_ENTRY = "cardentryflexpanelap5";

    /**
     * Same entry key as DAYDATEENTRY; its current row picks which cached parameter map a card
     * click uses.
     */
    private static final String KEY_ENTRY_CURRENT_ROW_INDEX = "entryentity";

    /**
     * Written in getTodayIntvData and read in openTsrbsIntvEvalTaskView; it holds a JSON array
     * with one map per rendered row.
     */
    private static final String PAGE_CACHE_KEY_INTVEVALCUSTOMPARAMMAPS = "intvEvalCustomParamMaps";

    /**
     * Used both as a key in each cached parameter map and to read the candidate name back for the
     * tab caption.
     */
    public static final String KEY_CANDIDATENAME = "candidatename";

    static {
        // 评价状态：A-未评价 B-已评价 C-已代评 D-已取消
        statusMap.put("A","未评价-#F5A623");
        statusMap.put("B","已评价-#999999");
        statusMap.put("C","已代评-#999999");
        statusMap.put("D","已取消-#666666");

        //面试结果
        resultMap.put("A","通过-#26B175");
        resultMap.put("B","不通过-#FD6C6A");
        resultMap.put("C","待定-#666666");
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        // The card container and the count label are the two click sources that have handlers in
        // clickEventMap.
        Container flexIntv = this.getControl(KEY_INTV_EVL_CARD_ENTRY);
        flexIntv.addClickListener(this);

        Label taskCountLabel = this.getView().getControl(KEY_INTV_TASK_EVL_NUM_LABEL);
        taskCountLabel.addClickListener(this);

    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // The rows and the cached parameter maps are rebuilt each time new data is created.
        getTodayIntvData();
    }

    /**
     * 获取今日面试信息
     */
    private void getTodayIntvData() {
        // Beans and parameter maps are appended in lockstep below, so index i in both lists refers
        // to the same evaluation.
        DynamicObject[] dynamicObjects = homePageService.listTodayInterviewEvl(RecruitType.INNER_RECRUIT);

        List<IntvArTimeBean> arTimeBeans = new ArrayList<>(dynamicObjects.length);

        List<Map<String, Object>> intvEvalCustomParamMaps = new ArrayList<>(dynamicObjects.length);

        for (DynamicObject evaluate : dynamicObjects) {
            String interviewStatus = evaluate.getString("interviewstatus");

            String handleStatus = evaluate.getString("handlestatus");

            String intvevlrslt = evaluate.getString("intvevlrslt");

            String candidateName = "";
            String position = "";
            Long applicationId = null;
            Long resumeId = null;

            String methodName = evaluate.getString("round.interviewmethod.name");

            DynamicObject group = evaluate.getDynamicObject("intvgroup");
            // Start time is stored as a number of seconds and is converted to clock text below.
            int startTime = group.getInt("intvstarttime");

            DynamicObject addressDetail = group.getDynamicObject("addressdetail");

            String room = group.getString("interviewroom");

            String intverveIoAddress = group.getString("intvervedioaddress");
            DynamicObject application = evaluate.getDynamicObject("application");
            // With no application, the candidate name and position stay empty strings and both ids
            // stay null.
            if(null != application) {
                position = application.getString("position.name");
                applicationId = application.getLong("id");
                candidateName = application.getString("name");
                resumeId = application.getLong("appres.id");
            }

            DynamicObject argintvObj = evaluate.getDynamicObject("argintv");

            //安排面试时间
            IntvArTimeBean intvArTimeBean = new IntvArTimeBean();
            // Keeps only the first five characters of the converted time; a value such as 09:30:00
            // would show as 09:30.
            intvArTimeBean.setIntvTime(DateUtils.secondToTime(startTime).substring(0, 5));
            intvArTimeBean.setIntvEvlRslt(intvevlrslt);
            intvArTimeBean.setEvaluateStatus(interviewStatus);
            intvArTimeBean.setHandlestatus(handleStatus);
            if (!Objects.isNull(addressDetail)) {
                // If any of the three address properties is not present on the loaded object, the
                // full address record is loaded again by its id.
                if (!addressDetail.containsProperty("country") || !addressDetail.containsProperty("city") || !addressDetail.containsProperty("detailaddr")) {
                    addressDetail = HbssAddressDetailDataHelper.getInstance().loadSingle(addressDetail.getLong("id"));
                }
                String country = addressDetail.getString("country.name");
                String city = addressDetail.getString("city.name");
                String detailaddr = addressDetail.getString("detailaddr.name");
                // The three name parts are joined directly with no separator.
                intvArTimeBean.setLocation(country + city + detailaddr);
            }
            intvArTimeBean.setRoom(room);
            intvArTimeBean.setCandidateName(candidateName);
            intvArTimeBean.setPosition(position);
            intvArTimeBean.setIntvMethod(methodName);
            intvArTimeBean.setIntverveIoAddress(intverveIoAddress);
            arTimeBeans.add(intvArTimeBean);


            DynamicObject intvtaskObj = evaluate.getDynamicObject("intvtask");

            Map<String, Object> intvEvalCustomParamMap = Maps.newHashMapWithExpectedSize(2);

            // This map becomes the custom parameters of the evaluation task page opened by a card
            // click.
            intvEvalCustomParamMap.put("resume_id",resumeId);

            intvEvalCustomParamMap.put("app_id",applicationId);

            intvEvalCustomParamMap.put(KEY_CANDIDATENAME,candidateName);

            intvEvalCustomParamMap.put("key_argintv_id",argintvObj.getPkValue());

            intvEvalCustomParamMap.put("intvTaskId", intvtaskObj.getPkValue());

            // Passes the task's interviewer_id value unchanged.
            intvEvalCustomParamMap.put("interviewers", intvtaskObj.get("interviewer_id"));

            intvEvalCustomParamMaps.add(intvEvalCustomParamMap);
        }

        // The page cache stores strings, so the list is serialised here and parsed again on click.
        getPageCache().put(PAGE_CACHE_KEY_INTVEVALCUSTOMPARAMMAPS,
                JSON.toJSONString(intvEvalCustomParamMaps));

        setDateForEntry(arTimeBeans);
    }

    /**
     * 将组装好的参加面试、面试评价日期集合渲染到页面分录
     * @param entryDates
     */
    private void setDateForEntry(List<IntvArTimeBean> entryDates) {
        // Existing rows are removed first so that reloading does not leave stale or duplicate
        // cards.
        this.getModel().deleteEntryData(DAYDATEENTRY);
        int count = entryDates.size();
        // With no evaluations the entry stays empty and the count label text is not touched.
        if (count > 0) {
            Label label = this.getView().getControl("labelap2");
            label.setText(String.valueOf(count));
            // rowIndex[i] is the row created for bean i; every value below is written to that row.
            int[] rowIndex = this.getModel().batchCreateNewEntryRow(DAYDATEENTRY, count);
            CardEntry cardEntry = this.getView().getControl(DAYDATEENTRY);
            for (int i = 0; i < count; i++) {
                String location = entryDates.get(i).getLocation();
                if (!StringUtils.isEmpty(entryDates.get(i).getRoom())) {
                    // A null location becomes an empty string, so location X with room 201 gives
                    // X(201) and no location gives (201).
                    location = Objects.toString(location, "") + "(" + entryDates.get(i).getRoom() +")";
                }
                this.getModel().setValue("textfield", entryDates.get(i).getIntvTime(), rowIndex[i]);
                this.getModel().setValue("intvplace", location, rowIndex[i]);
                this.getModel().setValue("textfield2", entryDates.get(i).getCandidateName(), rowIndex[i]);
                this.getModel().setValue("textfield3", entryDates.get(i).getPosition(), rowIndex[i]);
                this.getModel().setValue("intvmethod", entryDates.get(i).getIntvMethod(), rowIndex[i]);
                String[] region;
                // Finished evaluations are those rated or rated on behalf (B or C) with handle
                // status B; only they show the result text.
                if ((HRStringUtils.equals(entryDates.get(i).getEvaluateStatus(),"B") ||
                        HRStringUtils.equals(entryDates.get(i).getEvaluateStatus(),"C")) &&
                        HRStringUtils.equals(entryDates.get(i).getHandlestatus(),"B")) {
                    String intvResult = resultMap.get(entryDates.get(i).getIntvEvlRslt());
                    if (HRStringUtils.isBlank(intvResult)) {
                        // Falls back to the status text when the result code has no entry; for
                        // example status B, handle B, result A gives 通过-#26B175, and region[0] is
                        // 通过.
                        intvResult =  statusMap.get(entryDates.get(i).getEvaluateStatus());
                    }
                    //面试结果状态 正常
                    if (HRStringUtils.isNotEmpty(intvResult)) {
                        region = intvResult.split("-");
                    }
                    else {
                        //正常不会走到此
                        region = new String[0];
                    }
                    // Finished rows hide this child panel, while unfinished rows hide vectorap1
                    // instead.
                    cardEntry.setChildVisible(false, rowIndex[i], new String[]{"cardentryflexpanelap9"});
                }
                else {
                    // Unfinished rows show the status text; status A gives 未评价-#F5A623, so the
                    // card shows 未评价.
                    region = statusMap.get(entryDates.get(i).getEvaluateStatus()).split("-");

                    // 未评价、未完成
                    cardEntry.setChildVisible(false, rowIndex[i], new String[]{"vectorap1"});
                }
                // An empty region leaves textfield5 unset for that row.
                if (region.length > 0) {
                    this.getModel().setValue("textfield5", region[0], rowIndex[i]);
                }
                if (i == count - 1) {
                    // Only the last card hides labelap1.
                    cardEntry.setChildVisible(false, rowIndex[i], new String[]{"labelap1"});
                }
            }
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // The control key of the event source selects the handler; keys with no entry return after
        // the base click handling.
        Control source = (Control) evt.getSource();
        Consumer consumer = clickEventMap.get(source.getKey());

        if (null == consumer) {
            return;
        }

        consumer.accept(evt);
    }

    private final Map<String, Consumer> clickEventMap = new HashMap<>();

    /**
     * 跳转面试评价列表页
     */
    private void openTsrbsIntvTaskListView() {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tsrbd_intvevlbilllist");
        // The list page opens in a new tab of the main page.
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        Map<String, Object> customParamMap = new HashMap<>(10);
        // Marks that the list was opened from this home card.
        customParamMap.put("is_homepage", Boolean.TRUE);

        // The date filter code is passed to the list page as is.
        customParamMap.put("intv_date_code", "13");

        // 处理状态：待处理、完成
        List<String> handleStatus = new ArrayList<>();
        // Both handle states, pending (A) and finished (B), are sent, matching
        // HANDLE_STATUS_PENDING and HANDLE_STATUS_FINISH.
        handleStatus.add("A");
        handleStatus.add("B");
        customParamMap.put("handle_status", handleStatus);

        LOG.info("TodayIntvCardPlugin.openTsrbsIntvTaskListView customParamMap : {}", customParamMap);
        showParameter.setCustomParams(customParamMap);

        this.getView().showForm(showParameter);
    }

    /**
     * 跳转面试评价单据页
     */
    private void openTsrbsIntvEvalTaskView() {
        // The row the user clicked in the card entry; it is used as the position in the cached
        // list.
        int currentIndex = this.getModel().getEntryCurrentRowIndex(KEY_ENTRY_CURRENT_ROW_INDEX);

        String intvEvalCustomParamMaps = getPageCache().get(PAGE_CACHE_KEY_INTVEVALCUSTOMPARAMMAPS);
        // Parses the JSON stored by getTodayIntvData back into a list of maps in row order.
        List<Map<String, Object>> intvEvalCustomParamMapList = (List<Map<String, Object>>)JSON.parse(intvEvalCustomParamMaps);

        // 根据行索引获取当前参数
        Map<String, Object> evalCustomParamMap = intvEvalCustomParamMapList.get(currentIndex);

        LOG.info("TodayIntvCardPlugin.openTsrbsIntvEvalTaskView evalCustomParamMap : {}",evalCustomParamMap);

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tsirm_intvevaltaskir");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);

        // The whole cached map, including resume, application, arrangement and task ids, is handed
        // to the task page.
        showParameter.setCustomParams(evalCustomParamMap);
        // The localised caption template has one %s, which is filled with the candidate name from
        // the cached map.
        showParameter.setCaption(String.format(ResManager.loadKDString("面试评价-%s","TodayIntvCardPlugin_0",
                        "tsc-tsrbd-formplugin", new Object[0]),
                (String)evalCustomParamMap.get(KEY_CANDIDATENAME)));

        this.getView().showForm(showParameter);
    }

}
