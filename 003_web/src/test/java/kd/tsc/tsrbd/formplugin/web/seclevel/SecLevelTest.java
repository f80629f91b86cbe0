/*
 * Exercises security levels end to end. Before each test the store is cleared and refilled with
 * five levels, two function configurations and one user. Each test then opens forms and lists, or
 * runs scheduled jobs, and asserts what they show or store. The talent configuration created here
 * is the one that authorize links every grant to. Permission and message-queue state is reset
 * after each test so that revokes and subscriptions do not leak into the next one.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.openBill;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.DateEdit;
import kd.bos.mq.MQFactory;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

class SecLevelTest {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to shift dates by whole days from now or
     * from the epoch.
     */
    private static final long DAY = 86_400_000L;
    private DynamicObject l1;
    private DynamicObject l2;
    /**
     * The enabled configuration 1020, with entry rows for L1, L2, L3 and LN. LP is absent, which
     * is why the export shows "-" for the LP column.
     */
    private DynamicObject talent;

    @BeforeEach
    void levels() {
        // Clearing first keeps the fixed ids 1010–1070 and 1L from meeting records saved by an
        // earlier test.
        DataStore.clear();
        level(1010L, "LP", 0);
        l1 = level(1020L, "L1", 1);
        l2 = level(1030L, "L2", 2);
        DynamicObject l3 = level(1040L, "L3", 3);
        DynamicObject ln = level(1070L, "LN", 9);
        // The configuration with id 1010 is saved with enable "0" and only an L1 row. The
        // authorization form and the enable click in functionSwitchesAndExport both rely on it
        // starting disabled.
        talent = conf(1020L, "1", l1, l2, l3, ln);
        conf(1010L, "0", l1);
        user(1L, "Ann");
    }

    @AfterEach
    void reset() {
        PermissionServiceHelper.reset();
        MQFactory.clear();
    }

    private static DynamicObject level(long id, String code, int index) {
        // The record number is the id plus "_S", for example 1030 gives "1030_S". Combo values in
        // the assertions are these numbers, and captions use the name built from the code.
        return saved("tsrbd_securitylevel", "id", id, "number", id + "_S", "codelevel", code, "name", code + "-name",
            "index", index, "enable", "1");
    }

    /**
     * Each level passed becomes one entry row with its switch on, in argument order, so entry row
     * i holds the i-th level; for talent, row 1 is L2.
     */
    private static DynamicObject conf(long id, String enable, DynamicObject... levels) {
        DynamicObject conf = DataStore.newObject("tsrbd_securityfunconf");
        conf.set("id", id);
        conf.set("number", "F" + id);
        conf.set("name", "Function " + id);
        conf.set("enable", enable);
        for (DynamicObject level : levels) {
            DynamicObject row = conf.getDynamicObjectCollection("secfunconfentity").addNew();
            row.set("code", level);
            row.set("levelswitch", Boolean.TRUE);
        }
        DataStore.save(conf);
        return conf;
    }

    private static DynamicObject user(long id, String name) {
        return saved("bos_user", "id", id, "number", "U" + id, "name", name);
    }

    /**
     * fromDay and toDay are day offsets from now. For example, -1 and 1 give a window around now,
     * -9 and -1 one that ended yesterday, and 2 and 9 one that starts in two days. fromDay * DAY
     * is computed in long, so large offsets do not overflow.
     */
    private DynamicObject authorize(DynamicObject user, int status, int fromDay, int toDay, DynamicObject level) {
        DynamicObject info = DataStore.newObject("tsrbd_secuserlevel");
        info.set("userid", user);
        info.set("status", status);
        info.set("effectivedate", new Date(System.currentTimeMillis() + fromDay * DAY));
        info.set("expirationdate", new Date(System.currentTimeMillis() + toDay * DAY));
        DynamicObject row = info.getDynamicObjectCollection("tsrbd_levelentry").addNew();
        row.set("functionlevel", talent);
        row.set("userlevel", level);
        DataStore.save(info);
        return info;
    }

    private static IFormView open(String formId, Object pk) {
        // A null key opens a blank record for adding; any other key opens that record for editing.
        return openBill(formId, pk, pk == null ? OperationStatus.ADDNEW : OperationStatus.EDIT);
    }

    private static List<String> items(IFormView view, String field) {
        // Renders each combo item as "caption=value", such as "L2（L2-name）=1030_S", so captions
        // and values are checked in one list.
        return view.<ComboEdit>getControl(field).getComboItems().stream().map(item -> item.getCaption() + "="
            + item.getValue()).collect(Collectors.toList());
    }

    @Test
    void securityLevelOnBusinessForms() {
        authorize(user(1L, "Ann"), 1, -1, 1, l2);
        IFormView form = open("tstpm_talentpoolmgt", null);
        // With an active L2 grant, the choices are L2 and the levels after it in index order (L3,
        // LN); L1 is left out.
        assertEquals(List.of("L2（L2-name）=1030_S", "L3（L3-name）=1040_S", "LN（LN-name）=1070_S"),
            items(form, "secselect"));
        // Choosing a level number on secselect sets the seclevel reference, read back here through
        // its code.
        form.getModel().setValue("secselect", "1040_S");
        assertEquals("L3", form.getModel().getValue("seclevel.codelevel"));
        assertFalse(FormHost.isVisible(open("tssrm_positionmanage", null), "secselect"));

        ListView list = FormHost.openList("tstpm_talentpoolmgt");
        CommonFilterColumn column = (CommonFilterColumn) list.<FilterContainer>getControl(ListView.FILTER_CONTAINER)
            .getCommonFilterColumns().get(0);
        // The list filter offers every level of the talent configuration (L1 to LN), not only
        // those at or above the user's L2. LP is not offered because talent has no LP row.
        assertEquals(List.of("L1", "L2", "L3", "LN"), column.getComboItems().stream()
            .map(item -> item.getCaption().toString()).collect(Collectors.toList()));
        assertEquals(4, FormHost.filterF7(list, "seclevel.codelevel").size());
        assertTrue(FormHost.openList("tssrm_positionmanage").<FilterContainer>getControl(ListView.FILTER_CONTAINER)
            .getCommonFilterColumns().isEmpty());
    }

    @Test
    void userWithoutLevelGetsPublicOnly() {
        // The grant has status 3 and a window that ended yesterday. The assertions show that it
        // gives no level, so only LN is offered, under the caption "公开", and it is preselected.
        authorize(user(1L, "Ann"), 3, -9, -1, l2);
        IFormView form = open("tstpm_talentpoolmgt", null);
        assertEquals(List.of("LN（公开）=1070_S"), items(form, "secselect"));
        assertEquals("LN", form.getModel().getValue("seclevel.codelevel"));
    }

    @Test
    void functionSwitchesAndExport() throws Exception {
        IFormView conf = open("tsrbd_securityfunconf", talent.getPkValue());
        EntryGrid grid = conf.getControl("secfunconfentity");
        // Each switch change is followed by a cell click on the same row. The asserted results
        // are: turning row 1 (L2) off leaves only that row off, and turning it back on leaves row
        // 2 (L3) off instead.
        conf.getModel().setValue("levelswitch", false, 1);
        grid.cellClick(1, "levelswitch");
        assertEquals(List.of(true, false, true, true), switches(conf));
        conf.getModel().setValue("levelswitch", true, 1);
        grid.cellClick(1, "levelswitch");
        assertEquals(List.of(true, true, false, true), switches(conf));

        List<Object> published = new ArrayList<>();
        // Collects every message published on the switch queue, so the test can count what the
        // enable clicks send.
        MQFactory.subscribe("tsc", "tsc.tsrbd.securityconf.queue.switch", published::add);
        ListView list = FormHost.openList("tsrbd_securityfunconf");
        // One "visible data" column per saved level, LP to LN in index order, sits between the
        // description and status columns.
        assertEquals(List.of("编码", "名称", "描述", "LP可见数据", "L1可见数据", "L2可见数据", "L3可见数据", "LN可见数据", "状态"),
            list.getShowListColumns().stream().map(c -> c.getCaption().toString()).collect(Collectors.toList()));
        list.select(1010L);
        FormHost.itemClick(list, "toolbarap", "tblenable", "enable");
        // The second enable click on the same record publishes nothing more. Exactly one message
        // is expected, carrying the id and enable flag as strings.
        FormHost.itemClick(list, "toolbarap", "tblenable", "enable");
        assertEquals(List.of(Map.of("id", "1010", "enable", "1")), published);

        list.select(1020L);
        File file = list.exportFile();
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(file))) {
            // Row 0 is the header, so row 1 is the exported 1020 record. Cell 3 is the LP column
            // ("-"), cells 4–6 are L1–L3 and cell 7 is LN.
            Row row = book.getSheetAt(0).getRow(1);
            assertEquals(List.of("F1020", "-", "同级及下级", "同级及下级", "同级及下级", "全部人员", "可用"),
                Arrays.asList(row.getCell(0).toString(), row.getCell(3).toString(), row.getCell(4).toString(),
                    row.getCell(5).toString(), row.getCell(6).toString(), row.getCell(7).toString(),
                    row.getCell(8).toString()));
        }
    }

    private static List<Object> switches(IFormView view) {
        return view.getModel().getEntryEntity("secfunconfentity").stream().map(row -> row.get("levelswitch"))
            .collect(Collectors.toList());
    }

    @Test
    void authorizeUserLevels() {
        DynamicObject bob = user(2L, "Bob");
        // The position on the user's entry row is what the user-level list shows in its job
        // column.
        bob.getDynamicObjectCollection("entryentity").addNew().set("position", "Recruiter");
        DataStore.save(bob);
        IFormView view = open("tsrbd_secuserlevel", null);
        // A new form is prefilled with one row per enabled configuration; 1010 is disabled, so
        // only 1020 appears.
        assertEquals(List.of("Function 1020"), view.getModel().getEntryEntity("tsrbd_levelentry").stream()
            .map(row -> row.getString("functionlevel.name")).collect(Collectors.toList()));
        view.getModel().setValue("userid", bob.getPkValue());
        view.getModel().setValue("combofield", "1030_S", 0);
        assertEquals("L2", level(view));
        view.getModel().setValue("effectivedate", new Date(0));
        // With the effective date at the epoch, the expiration picker's minimum is one DAY later.
        assertEquals(new Date(DAY), view.<DateEdit>getControl("expirationdate").getMinDate());
        view.getModel().setValue("expirationdate", new Date(DAY));
        view.getModel().setValue("status", 1);
        FormHost.itemClick(view, "tbmain", "btnsave", "save");

        IFormView again = open("tsrbd_secuserlevel", null);
        again.getModel().setValue("userid", bob.getPkValue());
        // Picking a user who already has a record switches the new form to view that record,
        // showing the tip message instead of creating a duplicate.
        assertEquals(OperationStatus.VIEW, again.getFormShowParameter().getStatus());
        assertEquals("L2", level(again));
        assertEquals(List.of("tip: 该用户已存在，无法重复创建，已打开对应用户分级信息"), FormHost.messages(again));

        ListView list = FormHost.openList("tsrbd_secuserlevel");
        // Only three fields of each list row are compared. The rows are compared through toString.
        assertEquals(List.of(Map.of("userid.name", "Bob", "job", "Recruiter", "textfield0", "L2")).toString(),
            FormHost.rows(list).stream().map(row -> Map.of("userid.name", row.get("userid.name"), "job",
                row.get("job"), "textfield0", row.get("textfield0"))).collect(Collectors.toList()).toString());
        // List columns after the fixed ones are captioned by configuration name; column 6 is
        // Function 1020.
        assertEquals("Function 1020", list.getShowListColumns().get(6).getCaption().toString());
        // Even after user 1 loses this permission item, clicking the name link must still open the
        // record, in view mode.
        PermissionServiceHelper.revoke(1L, "tsrbd_secuserlevel", "4715a0df000000ac");
        FormHost.hyperLinkClick(list, "userid_name", FormHost.rows(list).get(0).getPkValue());
        assertEquals(OperationStatus.VIEW, FormHost.shownForm(list).getFormShowParameter().getStatus());
    }

    private static String level(IFormView view) {
        return view.getModel().getEntryEntity("tsrbd_levelentry").get(0).getString("userlevel.codelevel");
    }

    @Test
    void taskKeepsStatusCurrent() {
        // The windows are future, current and past, with stored statuses 1, 2 and 1. After the due
        // jobs run, the statuses must follow the dates: future becomes 2, current becomes 1 and
        // past becomes 3, whatever was stored before.
        Object waiting = authorize(user(3L, "Cy"), 1, 2, 9, l1).getPkValue();
        Object effective = authorize(user(4L, "Di"), 2, -1, 1, l1).getPkValue();
        Object expired = authorize(user(5L, "Ed"), 1, -9, -1, l1).getPkValue();
        ScheduleServiceHelper.runDueJobs();
        assertEquals(List.of(2, 1, 3), Arrays.asList(DataStore.load("tsrbd_secuserlevel", waiting).get("status"),
            DataStore.load("tsrbd_secuserlevel", effective).get("status"),
            DataStore.load("tsrbd_secuserlevel", expired).get("status")));
    }
}
