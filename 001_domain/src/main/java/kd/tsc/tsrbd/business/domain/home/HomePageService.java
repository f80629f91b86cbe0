package kd.tsc.tsrbd.business.domain.home;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.TSCAPPIDConstants;
import kd.tsc.tsrbd.common.constants.intv.interviews.EntityFieldConstants.TSPR_INTVEVL;
import kd.tsc.tsrbd.common.constants.intv.interviews.IntvConstants;
import kd.tsc.tsrbd.common.constants.intv.interviews.IntvListConstants.HomePageIntvEvlList;
import kd.tsc.tsrbd.common.enums.RecruitType;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 面试官首页服务
 *
 * <p>The figures of the interviewer's home page cards. Interview evaluations are the records of the
 * recruitment type's application ("tsirm_intvevl" for inner recruitment, else "tspr_intvevl")
 * whose interviewer is the current user; resume filter counts come from that application's resume
 * filter service.</p>
 */
public class HomePageService {

    private static final String INTVDATE = IntvConstants.KEY_INTVGROUP + "." + IntvConstants.KEY_INTVDATE;

    /**
     * 单例
     */
    public enum Singleton {
        INSTANCE;

        private final HomePageService instance = new HomePageService();

        public HomePageService getInstance() {
            return instance;
        }
    }

    private HomePageService() {
    }

    private static String appId(RecruitType type) {
        return type == RecruitType.INNER_RECRUIT ? TSCAPPIDConstants.APP_ID_TSIRM : TSCAPPIDConstants.APP_ID_TSPR;
    }

    private static DynamicObject[] listEvaluations(RecruitType type, String orderBy, QFilter... filters) {
        List<QFilter> all = new ArrayList<>(List.of(filters));
        all.add(new QFilter(TSPR_INTVEVL.INTERVIEWER, "=", TSCRequestContext.getUserId()));
        return ServiceHelperCache.getHrBaseServiceHelper(appId(type) + "_intvevl")
            .loadDynamicObjectArray(all.toArray(new QFilter[0]), orderBy);
    }

    private static Date dayStart(int daysFromToday) {
        return Date.from(LocalDate.now().plusDays(daysFromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * @return whether the current user is an interviewer of the recruitment type (has evaluations)
     */
    public boolean getInterviewCheckCondition(RecruitType type) {
        return listEvaluations(type, null).length > 0;
    }

    /**
     * 简历筛选数量
     *
     * @return the current user's resume filter counts by state ("pendingProcessing", ...) as the
     *         application's resume filter service gives them; empty when it gives none
     */
    @SuppressWarnings("unchecked")
    public Map<String, Long> getResumeFilterDataCount(RecruitType type) {
        Object counts = DispatchServiceHelper.invokeBizService("tsc", appId(type), "IResumeFilterService",
            "getResumeFilterDataCount", TSCRequestContext.getUserId());
        return counts == null ? new HashMap<>(0) : (Map<String, Long>) counts;
    }

    /**
     * 面试数量
     *
     * @return "tobeinterviewed": pending evaluations whose interview is today or later, and
     *         "tobeadvanced": all pending evaluations
     */
    public Map<String, Long> getIntverviewMap(RecruitType type) {
        QFilter pending = new QFilter(TSPR_INTVEVL.HANDLESTATUS, "=", IntvConstants.KEY_HANDLESTATE_A);
        Map<String, Long> counts = new HashMap<>(4);
        counts.put("tobeinterviewed", (long) listEvaluations(type, null, pending,
            new QFilter(INTVDATE, ">=", dayStart(0))).length);
        counts.put("tobeadvanced", (long) listEvaluations(type, null, pending).length);
        return counts;
    }

    /**
     * 今日面试
     *
     * @return the current user's evaluations of interviews held today, by start time
     */
    public DynamicObject[] listTodayInterviewEvl(RecruitType type) {
        return listEvaluations(type, TSPR_INTVEVL.INTVGROUP + "." + IntvConstants.KEY_INTVSTARTTIME,
            new QFilter(INTVDATE, ">=", dayStart(0)), new QFilter(INTVDATE, "<", dayStart(1)));
    }

    /**
     * 面试日历
     *
     * @return one item per evaluation of the current user whose interview day lies between start and
     *         end: the task id, interview title, start (epoch millis) and handle status
     */
    public List<Object> getIntvCalendarLists(Date start, Date end, RecruitType type) {
        List<Object> items = new ArrayList<>();
        for (DynamicObject evaluation : listEvaluations(type, INTVDATE + "," + TSPR_INTVEVL.INTVGROUP + "."
            + IntvConstants.KEY_INTVSTARTTIME, new QFilter(INTVDATE, ">=", start), new QFilter(INTVDATE, "<=", end))) {
            DynamicObject group = evaluation.getDynamicObject(TSPR_INTVEVL.INTVGROUP);
            Map<String, Object> item = new LinkedHashMap<>(8);
            item.put(HomePageIntvEvlList.INTV_TASK_ID, evaluation.getDynamicObject(TSPR_INTVEVL.INTVTASK).getPkValue());
            item.put(HomePageIntvEvlList.INTERVIEW_TITLE, evaluation.getString(TSPR_INTVEVL.ARGINTV + "."
                + IntvConstants.KEY_INTERVIEWTITLE));
            item.put(HomePageIntvEvlList.INTV_START_TIME, group.getDate(IntvConstants.KEY_INTVDATE).getTime()
                + group.getInt(IntvConstants.KEY_INTVSTARTTIME) * 1000L);
            item.put(HomePageIntvEvlList.HANDLE_STATUS, evaluation.getString(TSPR_INTVEVL.HANDLESTATUS));
            items.add(item);
        }
        return items;
    }
}
