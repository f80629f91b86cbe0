/*
 * Drives a custom calendar control that shows inner-recruitment interview arrangements and lets
 * the user jump to related pages. The front end raises custom events. getDayData, getWeekData and
 * getMonthData carry a JSON object with startTime and endTime, which is parsed into a map and
 * turned into Dates. The range is queried through HomePageService, and the result is sent back as
 * JSON under the matching set key. turnToTaskList carries a task id and opens the interview
 * evaluation list in a new tab. The btn_settime button opens the page for setting available
 * interview times, and its close callback shows a notice when that page returns success.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.home.HomePageService;
import kd.tsc.tsrbd.business.domain.interviewer.calendar.AbleInterviewTimeService;
import kd.tsc.tsrbd.common.enums.InterviewTimeWayEnum;
import kd.tsc.tsrbd.common.enums.RecruitType;

/**
 * @description: 面试时间日历
 */
public class IntvTaskCaleCardPlugin extends AbstractFormPlugin {
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    /**
     * Shared by all instances; the day, week and month requests all query it with
     * RecruitType.INNER_RECRUIT.
     */
    private static final HomePageService homePageService = HomePageService.Singleton.INSTANCE.getInstance();

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
    }

    // 事件处理
    @Override
    public void customEvent(CustomEventArgs e) {
        super.customEvent(e);
        String eventName = e.getEventName();
        // 前端传过来的参数列表
        String eventArgs = e.getEventArgs();
        // Any event name containing get is routed to the range loader; names it does not recognise
        // fall to the switch's default and do nothing.
        if (eventName.contains("get")) {
            getIntvTaskDataToCustom(eventArgs, eventName);
        } else if (HRStringUtils.equals("turnToTaskList", eventName)){
            // 跳转面评任务列表
            Map<String, Object> param = new HashMap<>();
            // Here eventArgs must be a plain decimal id, because Long.valueOf throws on anything
            // else.
            param.put("intv_task_id", Long.valueOf(eventArgs));
            openTsrbsIntvEvalTaskView(param);
        }
    }

    private void openTsrbsIntvEvalTaskView(Map<String, Object> intvEvalCustomParamMap) {
        FormShowParameter baseShowParameter = new FormShowParameter();
        //设置点击跳转
        baseShowParameter.setFormId("tsrbd_intvevlbilllist");
        baseShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        baseShowParameter.setCustomParams(intvEvalCustomParamMap);
        getView().showForm(baseShowParameter);
    }

    // 解析前端传来的参数
    private HashMap<String, Long> transJsonToMap(String args) {
        // Values are typed as Long because they are later passed to new Date(long) as milliseconds
        // since the epoch. On a parse failure the error is logged and null is returned, and the
        // caller then sends nothing back to the control.
        try {
            return (HashMap) HRJSONUtils.cast(args, HashMap.class, new Class[]{String.class, Long.class});
        } catch (IOException e) {
            log.error("parse IntvTaskCaleCardPlugin json error ", e);
            return null;
        }
    }

    /**
     * 根据customcontrol返回的类型获取面试信息
     * @param eventArgs 事件参数，含 startTime 开始时间 endTime 结束时间
     * @param eventName 事件名
     */
    private void getIntvTaskDataToCustom(String eventArgs, String eventName) {
        // 解析JSON中的开始时间与结束时间
        HashMap<String, Long> customParam = transJsonToMap(eventArgs);
        if(customParam == null){
            return;
        }
        // 面试安排列表
        List<Object> taskList;
        // 开始时间
        Date start;
        // 结束时间
        Date end;
        // The three views differ only in the reply key. For example, a getWeekData request is
        // answered under setWeekData, so the front end can tell which view the list belongs to.
        switch (eventName){
            // 日视图
            case "getDayData":
                // new Date(long) reads the value as milliseconds since the epoch, so a startTime
                // of 86400000 is exactly one day after the epoch.
                start = new Date(customParam.get(START_TIME));
                end = new Date(customParam.get(END_TIME));
                // 获取时间段内的面试安排
                taskList = homePageService.getIntvCalendarLists(start, end, RecruitType.INNER_RECRUIT);
                setCustomData("setDayData", transObjectToJson(taskList));
                break;
            // 周视图
            case "getWeekData":
                start = new Date(customParam.get(START_TIME));
                end = new Date(customParam.get(END_TIME));
                // 获取时间段内的面试安排
                taskList = homePageService.getIntvCalendarLists(start, end, RecruitType.INNER_RECRUIT);
                setCustomData("setWeekData", transObjectToJson(taskList));
                break;
            // 月视图
            case "getMonthData":
                start = new Date(customParam.get(START_TIME));
                end = new Date(customParam.get(END_TIME));
                // 获取时间段内的面试安排
                taskList = homePageService.getIntvCalendarLists(start, end, RecruitType.INNER_RECRUIT);
                setCustomData("setMonthData", transObjectToJson(taskList));
                break;
            default:
                return;
        }
    }

    // 将对象转为json数据
    private String transObjectToJson(Object obj) {
        try {
            // On failure an empty string is returned, which setCustomData replaces with [] so the
            // control still receives an empty list.
            return HRJSONUtils.toString(obj);
        } catch (IOException e) {
            log.error("parse IntvTaskCaleCardPlugin json error ", e);
            return "";
        }
    }

    /**
     * 向customcontrols控件赋值
     * @param key 事件名
     * @param value 参数列表
     */
    private void setCustomData(String key, String value){
        CustomControl customcontrol = (CustomControl) this.getView().getControl("customcontrolap");
        Map<String, String> customParam = Maps.newHashMapWithExpectedSize(1);
        customParam.put(key, HRStringUtils.isEmpty(value) ? "[]" : value);
        // A new random value on every call makes each payload differ from the previous one, even
        // when the task list is the same.
        customParam.put("refresh", String.valueOf(new SecureRandom().nextInt()));
        // 给前端控件传参
        customcontrol.setData(customParam);
    }


    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        addClickListeners("btn_settime");
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Object source = evt.getSource();
        String key = ((Control) source).getKey();
        if (HRStringUtils.equals(key, "btn_settime")) {
            // 打开设置可用面试时间页面，关闭后回调 callback_setIntvTime
            AbleInterviewTimeService.openSetInterviewTimePage(this.getView(), "tsirm_intvcalendar", InterviewTimeWayEnum.ENTRANCE_HOMPAGE, new CloseCallBack(this, "callback_setIntvTime"));
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // Only the callback registered by the btn_settime click is handled. A notice appears only
        // when the closed page returned the string success; any other return data closes silently.
        if ("callback_setIntvTime".equals(closedCallBackEvent.getActionId())) {
            if ("success".equals(closedCallBackEvent.getReturnData())) {
                // 设置成功，发送通知
                this.getView().showSuccessNotification(ResManager.loadKDString("设置面试时间成功", "IntvTaskCaleCardPlugin_1", "tsc-tsrbd-formplugin", new Object[0]));
            }
        }
    }

    public static final Log log = LogFactory.getLog(IntvTaskCaleCardPlugin.class);
}
