/*
 * Base data for the process tests, rebuilt before each test after clearing the data store,
 * permissions and registered services. Types 1020 and 1030 and three applications are saved, along
 * with stage types per recruitment type, two statuses, stages with their statuses, and two
 * operations and a field on Screening. Subclasses read these objects from the protected fields.
 * The static helpers store processes and reach the embedded process page, the last opened page and
 * an entry column.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** The recruitment types, applications, stage types, stages, statuses and configurable items the process pages use. */
public abstract class ProcessTestBase {
    /**
     * processData reassigns every field before each test, so no object carries over from one test
     * to the next.
     */
    protected DynamicObject social;
    protected DynamicObject screenType;
    protected DynamicObject innerType;
    protected DynamicObject passed;
    protected DynamicObject failed;
    protected DynamicObject offer;
    protected DynamicObject screen;
    protected DynamicObject inner;
    protected DynamicObject pass;
    protected DynamicObject reject;

    /**
     * Clearing first gives each test a known start for its own service registrations and
     * revocations.
     */
    @BeforeEach
    void processData() {
        DataStore.clear();
        PermissionServiceHelper.reset();
        DispatchServiceHelper.clear();
        social = saved("hbss_recrutyp", "id", 1020L, "name", "社会招聘");
        saved("hbss_recrutyp", "id", 1030L, "name", "内部招聘");
        for (long app : new long[] {1010L, 1020L, 1030L}) {
            saved("tsrbd_applicableapp", "id", app, "name", "App" + app);
        }
        // recrutyp lists the recruitment types a stage type applies to: Screening and Hiring
        // belong to 1020, Transfer to 1030. The picker and list tree tests rely on this split.
        screenType = saved("tsrbd_recrustgtyp", "number", "T1", "name", "Screening", "recrutyp", List.of(1020L),
            "enable", "1");
        DynamicObject offerType = saved("tsrbd_recrustgtyp", "number", "T2", "name", "Hiring", "recrutyp",
            List.of(1020L), "enable", "1");
        innerType = saved("tsrbd_recrustgtyp", "number", "T3", "name", "Transfer", "recrutyp", List.of(1030L),
            "enable", "1");
        passed = saved("tsrbd_recrustatnew", "number", "ST1", "name", "Passed", "enable", "1");
        failed = saved("tsrbd_recrustatnew", "number", "ST2", "name", "Failed", "enable", "1");
        // Offer links only Passed while Screen links both statuses; the saved job status check
        // expects Passed for Offer.
        offer = stage("10030_S", "Offer", offerType, passed);
        screen = stage("S1", "Screen", screenType, passed, failed);
        inner = stage("S3", "Inner", innerType, passed);
        // The operations and the field belong to Screening, so they appear for the Screen stage.
        pass = saved("tsrbd_operate", "number", "OP1", "name", "Pass", "recrustgtyp", screenType.getPkValue());
        reject = saved("tsrbd_operate", "number", "OP2", "name", "Reject", "recrustgtyp", screenType.getPkValue());
        saved("tsrbd_field", "number", "F1", "name", "Score", "recrustgtyp", screenType.getPkValue());
    }

    /**
     * Builds an enabled stage with its type as group and one statselnewentry row per status, in
     * argument order, then saves it. With no statuses the entry stays empty.
     */
    private static DynamicObject stage(String number, String name, DynamicObject type, DynamicObject... stats) {
        DynamicObject stage = DataStore.newObject("tsrbd_recrustgnew");
        stage.set("number", number);
        stage.set("name", name);
        stage.set("group", type);
        stage.set("enable", "1");
        for (DynamicObject stat : stats) {
            stage.getDynamicObjectCollection("statselnewentry").addNew().set("stat", stat);
        }
        DataStore.save(stage);
        return stage;
    }

    /** A stored process of a recruitment type and application with these stages. */
    protected static DynamicObject process(String name, long group, long app, DynamicObject... stages) {
        DynamicObject process = DataStore.newObject("tsrbd_rqmtproc");
        process.set("name", name);
        process.set("group", group);
        process.set("applicableapp", app);
        process.set("enable", "1");
        for (DynamicObject stage : stages) {
            process.getDynamicObjectCollection("entryentity").addNew().set("rqmtstg", stage);
        }
        DataStore.save(process);
        return process;
    }

    /** The process page embedded in a process configuration page. */
    protected static IFormView processPage(IFormView config) {
        // The embedded page id is the outer page id with the entity key appended; the lookup
        // depends on that naming.
        return config.getView(config.getPageId() + "tsrbd_rqmtproc");
    }

    /** The page a page opened last, by its show parameter. */
    protected static <T extends IFormView> T lastShown(IFormView view) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) FormHost.shownForm(view);
    }

    /**
     * Returns one field's raw value from every row in row order; base-data fields come back as
     * DynamicObject.
     */
    protected static List<Object> column(IFormView view, String entry, String field) {
        return view.getModel().getEntryEntity(entry).stream().map(row -> row.get(field)).collect(Collectors.toList());
    }
}
