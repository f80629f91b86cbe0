/*
 * Tests the interviewer home page and its cards: the portal scheme and the custom card dialog, the
 * overview counts, today's interview cards, the task calendar, the profile card and the inner
 * recruitment list wrappers. Fixtures are built with saved and the evaluation helper. Remote
 * services are stubbed through DispatchServiceHelper and cleared before each test, so a test
 * without a stub sees what the cards show when a service gives no answer. The checks read labels,
 * entry rows, shown form parameters and messages.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastShownParameter;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.container.GridContainer;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;

class InterviewerHomeTest {

    @BeforeEach
    void clean() {
        DataStore.clear();
        DispatchServiceHelper.clear();
    }

    /**
     * Midnight in the system zone of today plus the offset; a negative offset goes back in time.
     */
    private static Date day(int fromToday) {
        return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** An inner-recruitment interview evaluation of the interviewer on a day, starting at a second of it. */
    private static DynamicObject evaluation(long interviewer, int day, int start, String status, String handle) {
        // start is in seconds after midnight, so 36000 is 10:00, 34200 is 09:30 and 50400 is
        // 14:00. The arrangement title becomes "Talk " plus that number, and the task belongs to
        // the same interviewer.
        DynamicObject group = saved("tsirm_intvgroupentry", "intvdate", day(day), "intvstarttime", start);
        return saved("tsirm_intvevl", "interviewer", interviewer, "intvgroup", group, "interviewstatus", status,
            "handlestatus", handle, "argintv", saved("tsirm_argintv", "interviewtitle", "Talk " + start),
            "intvtask", saved("tsirm_intvtask", "interviewer", interviewer));
    }

    /**
     * Opens a plain form with the given custom params; Map.of() passes none.
     */
    private static IFormView open(String formId, Map<String, Object> customParams) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.setCustomParams(customParams);
        return FormHost.open(parameter);
    }

    /**
     * Texts of the named labels, in the given order.
     */
    private static List<String> texts(IFormView view, String... labels) {
        return Arrays.stream(labels).map(key -> view.<Label>getControl(key).getText()).collect(Collectors.toList());
    }

    @Test
    void homePageShowsItsSchemeAndAddsACustomCard() {
        // A home page user scheme whose layout holds one item, i 1, at x 0, y 0, width 4, height
        // 2; the page caches this scheme's id as current.
        DynamicObject scheme = saved("portal_scheme", "schemetype", "UserScheme", "user", 33333333333333L,
            "pagetype", "mainpage", "ismultiorg", "0", "layout", "[{\"i\":\"1\",\"x\":0,\"y\":0,\"w\":4,\"h\":2}]");
        // Of the four form metadata rows only the first is expected in the form picker: tsrbd_ext
        // differs in type, tsirm_card in app, and tsrbd_page in inherit path.
        Object overview = saved("bos_formmeta", "number", "tsrbd_overviewdata", "name", "Overview", "bizappid",
            "tsrbd", "inheritpath", "/910EZ6ZX680/1", "type", "0").getPkValue();
        saved("bos_formmeta", "number", "tsrbd_ext", "bizappid", "tsrbd", "inheritpath", "/910EZ6ZX680/1", "type", "2");
        saved("bos_formmeta", "number", "tsirm_card", "bizappid", "tsirm", "inheritpath", "/910EZ6ZX680/1", "type", "0");
        saved("bos_formmeta", "number", "tsrbd_page", "bizappid", "tsrbd", "inheritpath", "/1", "type", "0");
        // Card config 1 names the overview form as a custom card, so layout item 1 opens it with
        // cardId 1.
        saved("bos_mainpagecardconfig", "id", 1L, "config",
            "{\"cardType\":\"bos_card_custom\",\"cardformnum\":\"tsrbd_overviewdata\"}");
        IFormView home = open("tsrbd_intvhomepage", Map.of());
        assertEquals(String.valueOf(scheme.getPkValue()), home.getPageCache().get("pgCache_currentScheme"));
        FormShowParameter overviewCard = ((FormView) home).getShownForms().get(0);
        assertEquals(List.of("tsrbd_overviewdata", "1", "1"), List.of(overviewCard.getFormId(),
            overviewCard.getOpenStyle().getCustParam().get("cardId"),
            home.<GridContainer>getControl("gridcontainerap").getCards().get(0).get("cardId")));

        ((FormView) home).customEvent("gridcontainerap", "addCard", null);
        // addCard first opens a card type picker; returning the custom config type and closing it
        // opens the custom card config form.
        IFormView type = FormHost.shownForm(home);
        type.returnDataToParent(new HashMap<>(Map.of("cardType", "bos_card_custom_config")));
        type.close();
        IFormView config = FormHost.shownForm(home);
        assertEquals("tsrbd_card_custom_config", config.getFormShowParameter().getFormId());
        // OK is refused while the card title is empty.
        FormHost.click(config, "btn_ok");
        assertEquals(List.of("error: 卡片标题不能为空。"), FormHost.messages(config));
        config.getModel().setValue("cardtitle", "Work");
        // The form field opens a list of eligible forms, from which the overview form is picked.
        FormHost.click(config, "cardformname");
        IFormView forms = FormHost.shownForm(config);
        BillList list = forms.getControl("billlistap");
        assertEquals(List.of(overview), Arrays.asList(list.getCurrentListAllRowCollection().getPrimaryKeyValues()));
        list.clickRow(overview);
        FormHost.click(forms, "btnok");
        FormHost.click(config, "btn_ok");

        // The new card goes below the first one: y 2 is the first card's y 0 plus its height 2,
        // with width 4 and height 1.
        Map<String, Object> card = home.<GridContainer>getControl("gridcontainerap").getCards().get(1);
        assertEquals(Map.of("x", 0, "y", 2, "w", 4, "h", 1), card.get("config"));
        // The new card's form opens inside the grid container with the new cardId, and the cached
        // layout gains an item with that id.
        FormShowParameter shown = lastShownParameter(home);
        assertEquals(List.of("tsrbd_overviewdata", ShowType.InContainer, "gridcontainerap", card.get("cardId")),
            List.of(shown.getFormId(), shown.getOpenStyle().getShowType(), shown.getOpenStyle().getTargetKey(),
                shown.getOpenStyle().getCustParam().get("cardId")));
        assertTrue(home.getPageCache().get("layout").contains("\"i\":\"" + card.get("cardId") + "\""));
    }

    @Test
    void overviewCountsTheInterviewersWork() {
        // The stub counts list entries equal to its first argument: 2 for interviewer 1, 1 for 2
        // and 0 for anyone else.
        List<Long> pendingFilters = List.of(1L, 1L, 2L);
        DispatchServiceHelper.register("tsirm", "IResumeFilterService", "getResumeFilterDataCount",
            args -> Map.of("pendingProcessing", pendingFilters.stream().filter(args[0]::equals).count()));
        // Four evaluations of interviewer 1 (yesterday, today twice, tomorrow) and one of
        // interviewer 2; the test expects only interviewer 1's to count, giving 2 waiting
        // interviews and 3 waiting evaluations.
        evaluation(1L, 0, 36000, "A", "A");
        evaluation(1L, 1, 36000, "A", "A");
        evaluation(1L, -1, 36000, "A", "A");
        evaluation(1L, 0, 40000, "B", "B");
        evaluation(2L, 0, 36000, "A", "A");
        IFormView card = open("tsrbd_overviewdata", Map.of());
        assertEquals(List.of("2", "2", "3"), texts(card, "waitresumefilternum", "waitinterviewnum", "waitevaluatenum"));
        // A nonzero count is drawn in the highlight color.
        assertEquals("#5582F3", ((FormView) card).getControlMetadata("waitresumefilternum").get("fc"));
        // Clicking the interview count opens the evaluation list flagged as home page, with date
        // code 108.
        FormHost.click(card, "waitinterviewnum");
        assertEquals(List.of("tsrbd_intvevlbilllist", Map.of("is_homepage", true, "intv_date_code", "108")),
            List.of(lastShownParameter(card).getFormId(), lastShownParameter(card).getCustomParams()));

        // Without the stub the filter count falls back to 0 in grey, and refresh opens no further
        // form.
        DispatchServiceHelper.clear();
        FormHost.click(card, "refresh");
        assertEquals(List.of("0"), texts(card, "waitresumefilternum"));
        assertEquals("#BBB", ((FormView) card).getControlMetadata("waitresumefilternum").get("fc"));
        assertEquals(1, ((FormView) card).getShownForms().size());
    }

    @Test
    void todaysInterviewsAreCards() {
        // The 09:30 evaluation gets a result, a method, an application and a place; group and
        // evaluation are saved again so the card reads the new links.
        DynamicObject done = evaluation(1L, 0, 34200, "B", "B");
        done.set("intvevlrslt", "A");
        done.set("round", saved("tsirm_intvround", "interviewmethod", saved("tsrbd_intvmthd", "name", "Video")));
        done.set("application", saved("tsirm_application", "name", "Ann", "position",
            saved("hbjm_position", "name", "Dev"), "appres", saved("tsirm_appres", "name", "CV")));
        DynamicObject group = done.getDynamicObject("intvgroup");
        group.set("interviewroom", "R1");
        group.set("addressdetail", saved("hbss_addressdetail", "country", saved("bd_country", "name", "China"),
            "city", saved("bd_admindivision", "name", "Shenzhen"), "detailaddr", saved("hbss_addr", "name", "Tower")));
        DataStore.save(group);
        DataStore.save(done);
        DynamicObject open = evaluation(1L, 0, 50400, "A", "A");
        evaluation(1L, 1, 30000, "A", "A");
        evaluation(2L, 0, 30000, "A", "A");
        IFormView card = open("tsrbd_todayintvcard", Map.of());
        // Only interviewer 1's two evaluations of today count; tomorrow's and interviewer 2's are
        // left out.
        assertEquals(List.of("2"), texts(card, "labelap2"));
        // Rows are ordered by start time. The place reads country, city, detail, then the room in
        // brackets. The bare 14:00 evaluation shows empty texts and the not-evaluated label.
        assertEquals(List.of(List.of("09:30", "ChinaShenzhenTower(R1)", "Ann", "Dev", "Video", "通过"),
            List.of("14:00", "", "", "", "", "未评价")), card.getModel().getEntryEntity("entryentity")
            .stream().map(row -> Arrays.asList(row.get("textfield"), row.get("intvplace"), row.get("textfield2"),
                row.get("textfield3"), row.get("intvmethod"), row.get("textfield5"))).collect(Collectors.toList()));
        CardEntry cards = card.getControl("entryentity");
        // Panel 9 shows only on the open row, and vector 1 and label 1 only on the evaluated row.
        assertEquals(List.of(false, true, true, true, false, false), List.of(
            cards.isChildVisible(0, "cardentryflexpanelap9"), cards.isChildVisible(0, "vectorap1"),
            cards.isChildVisible(0, "labelap1"), cards.isChildVisible(1, "cardentryflexpanelap9"),
            cards.isChildVisible(1, "vectorap1"), cards.isChildVisible(1, "labelap1")));

        // Selecting row 1 and clicking panel 5 opens the evaluation task for that row's task id,
        // with an empty candidate name.
        cards.rowClick(1);
        FormHost.click(card, "cardentryflexpanelap5");
        FormShowParameter evaluate = lastShownParameter(card);
        assertEquals("tsirm_intvevaltaskir", evaluate.getFormId());
        assertEquals(open.getDynamicObject("intvtask").getPkValue(),
            ((Number) evaluate.getCustomParam("intvTaskId")).longValue());
        assertEquals("", evaluate.getCustomParam("candidatename"));
        // The count label opens the list filtered on handle statuses A and B.
        FormHost.click(card, "labelap2");
        assertEquals(List.of("A", "B"), lastShownParameter(card).getCustomParam("handle_status"));
    }

    @Test
    void calendarShowsTheTasksOfAPeriodAndSetsInterviewTime() {
        DynamicObject task = evaluation(1L, 0, 36000, "A", "A");
        evaluation(1L, 3, 36000, "A", "A");
        IFormView card = open("tsrbd_intvtaskcalecard", Map.of());
        CustomControl calendar = card.getControl("customcontrolap");
        ((FormView) card).customEvent("customcontrolap", "getDayData",
            "{\"startTime\":" + day(0).getTime() + ",\"endTime\":" + (day(1).getTime() - 1) + "}");
        // getDayData from today's midnight to one millisecond before tomorrow returns only today's
        // task; its start time is midnight plus 36000 s, that is 36,000,000 ms.
        Object taskId = task.getDynamicObject("intvtask").getPkValue();
        assertEquals("[{\"intv_task_id\":" + taskId + ",\"interview_title\":\"Talk 36000\",\"intv_start_time\":"
            + (day(0).getTime() + 36_000_000L) + ",\"handle_status\":\"A\"}]",
            ((Map<?, ?>) calendar.getData()).get("setDayData"));
        // A getWeekData payload that is not valid JSON leaves the control data untouched.
        Object shown = calendar.getData();
        ((FormView) card).customEvent("customcontrolap", "getWeekData", "{start}");
        assertSame(shown, calendar.getData());
        ((FormView) card).customEvent("customcontrolap", "turnToTaskList", String.valueOf(taskId));
        // turnToTaskList opens the task list with the given task id.
        assertEquals(Map.of("intv_task_id", taskId), lastShownParameter(card).getCustomParams());

        // Set time opens the interview calendar for interviewer 1 in edit mode.
        FormHost.click(card, "btn_settime");
        IFormView setTime = FormHost.shownForm(card);
        assertEquals(List.of("tsirm_intvcalendar", OperationStatus.EDIT, 1L), List.of(
            setTime.getFormShowParameter().getFormId(), setTime.getFormShowParameter().getStatus(),
            setTime.getFormShowParameter().getCustomParam("interviewer")));
        // Closing without returned data shows no message; returning "success" and closing shows
        // one success message.
        setTime.close();
        FormHost.click(card, "btn_settime");
        setTime = FormHost.shownForm(card);
        setTime.returnDataToParent("success");
        setTime.close();
        assertEquals(List.of("success: 设置面试时间成功"), FormHost.messages(card));
    }

    @Test
    void profileCardShowsThePersonsPhotoElseTheUsersPicture() {
        // Stubs map user 1 to person 500 and person 500 to a photo path.
        Map<Long, Long> personOfUser = Map.of(1L, 500L);
        Map<Long, Map<String, Object>> persons = Map.of(500L, Map.of("headsculpture", "photo/500.png"));
        DispatchServiceHelper.register("hrpi", "IPersonService", "getPersonIdByUserId",
            args -> personOfUser.get(args[0]));
        DispatchServiceHelper.register("hrpi", "IPersonService", "getPersonInfo", args -> persons.get(args[0]));
        IFormView card = open("tsrbd_intvermsgcard", Map.of());
        // The card's user is 1, and the person's photo path becomes a full URL on the default
        // avatar.
        assertEquals(1L, ((DynamicObject) card.getModel().getValue("userfield")).getPkValue());
        assertEquals("http://localhost/photo/500.png", card.<Image>getControl("defaultavatar").getUrl());
        assertTrue(FormHost.isVisible(card, "defaultavatar") && !FormHost.isVisible(card, "flex_useravatarfield"));

        // Without the person services the user picture decides: a non-empty picture shows the user
        // avatar panel, and an empty one falls back to the default avatar.
        DispatchServiceHelper.clear();
        saved("bos_user", "id", 1L, "picturefield", "me.png");
        card = open("tsrbd_intvermsgcard", Map.of());
        assertTrue(FormHost.isVisible(card, "flex_useravatarfield") && !FormHost.isVisible(card, "defaultavatar"));
        saved("bos_user", "id", 1L, "picturefield", "");
        card = open("tsrbd_intvermsgcard", Map.of());
        assertTrue(FormHost.isVisible(card, "defaultavatar") && !FormHost.isVisible(card, "flex_useravatarfield"));
    }

    @Test
    void innerRecruitmentListsOpenInTheirTab() {
        // Each pair is a wrapper form and the inner recruitment list it opens in innerrecruittab.
        for (String[] page : new String[][] {{"tsrbd_resumefilterlist", "tsirm_resumefilterir"},
            {"tsrbd_intvevlbilllist", "tsirm_intvevlir"}}) {
            ListShowParameter list = (ListShowParameter) lastShownParameter(open(page[0], Map.of("is_homepage", true)));
            assertEquals(List.of(page[1], "innerrecruittab", ShowType.InContainer, Map.of("is_homepage", true)),
                List.of(list.getBillFormId(), list.getOpenStyle().getTargetKey(), list.getOpenStyle().getShowType(),
                    list.getCustomParams()));
            // Opened without is_homepage, the inner list gets no such parameter.
            assertFalse(lastShownParameter(open(page[0], Map.of())).getCustomParams().containsKey("is_homepage"));
        }
    }
}
