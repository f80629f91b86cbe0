/*
 * Checks the offer template bill and its list. Authoring inserts field placeholders, and saving
 * stores them by field key. A viewed template can be modified, saved or cancelled, and a preview
 * renders placeholders. The offer-field tree, the cascading job filters, the country-division link
 * and list filtering with a row limit are also checked. The setup before each test empties the
 * store and seeds the offer configuration. It also seeds one pooled field, candidatename, and a
 * field scheme whose entry points to it; this is what gives the editor its single field button.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.openBill;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.param.AppParam;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Html;
import kd.bos.form.control.RichTextEditor;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

class OfferTemplateTest {

    @BeforeEach
    void fields() {
        // Starting from an empty store, the bare find(...) calls below see only rows made by the
        // current test.
        DataStore.clear();
        // The configuration's salarydettype of "1" becomes the default value that a new template
        // shows.
        saved("tsrbd_businessconfigdata", "number", "tsrbd_offerconfig", "data", "{\"salarydettype\":\"1\"}");
        DynamicObject pool = saved("tsrbd_fieldpool", "fieldkey", "candidatename", "name", "Name", "enable", "1");
        DynamicObject field = saved("tsrbd_offerfield", "number", "candidatename", "name", "Name", "bizfield",
            "candidatename", "fieldpool", pool, "bizrange", ",0,");
        DynamicObject scheme = DataStore.newObject("tsrbd_msgtempfldscm");
        scheme.set("id", 1020L);
        scheme.getDynamicObjectCollection("entryentity").addNew().set("offerfield", field);
        DataStore.save(scheme);
    }

    private static IFormView open(Object pk, OperationStatus status) {
        return openBill("tsrbd_offertemplate", pk, status);
    }

    private static RichTextEditor editor(IFormView view) {
        return view.getControl("richtexteditorap");
    }

    @Test
    void authorTemplate() {
        IFormView view = open(null, OperationStatus.ADDNEW);
        assertEquals("1", view.getModel().getValue("salarydettype"));
        // The first item of the common-field panel is the seeded field, with key candidatename and
        // display name Name.
        Map<?, ?> label = ((List<Map<?, ?>>) ((FormView) view).getControlMetadata("commonfield").get("items")).get(0);
        assertEquals(List.of("candidatename", "Name"), List.of(label.get("key"), label.get("name").toString()));
        FormHost.click(view, "candidatename");
        FormHost.click(view, "candidatename");
        // Each click inserts the field's display form at the cursor, so two clicks give
        // "{Name}{Name}".
        assertEquals("{Name}{Name}", editor(view).getText());

        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        // Saving without number and name shows one tip, marks both fields, and stores nothing.
        assertEquals(List.of("tip: number、name不能为空"), FormHost.messages(view));
        assertEquals(Set.of("number", "name"), ((FormView) view).getFieldTips().keySet());
        assertTrue(DataStore.find("tsrbd_offertemplate", null, null).isEmpty());

        editor(view).setText("Dear {Name}, welcome");
        view.getModel().setValue("number", "T1");
        view.getModel().setValue("name", "Campus offer");
        view.getModel().setValue("viewenable", true);
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        // After a successful save, the bill switches to view status, and the save adds a second
        // message.
        assertEquals(List.of(OperationStatus.VIEW, 2), List.of(view.getFormShowParameter().getStatus(),
            FormHost.messages(view).size()));
        DynamicObject stored = DataStore.find("tsrbd_offertemplate", null, null).get(0);
        // Content is stored with field keys in place of display names, and viewenable true is
        // stored as enable "1".
        assertEquals(List.of("Dear {candidatename}, welcome", "1"),
            List.of(stored.getString("content_tag"), stored.getString("enable")));

        // With a watermark system parameter stored, reopening in view mode converts the keys back
        // to display names. The watermark switch and rich-text area are also disabled.
        saved("tsrbd_syscfgparam", "number", "tsrbd_offertemplate", "value", "mark.png");
        IFormView viewing = open(stored.getPkValue(), OperationStatus.VIEW);
        assertEquals("Dear {Name}, welcome", editor(viewing).getText());
        assertFalse(viewing.getControl("iswatermark").isEnable() || viewing.getControl("richflex").isEnable());
    }

    /** Whether the toolbar shows modify, close, save and cancel, and the field panel is enabled. */
    private static List<Boolean> editState(IFormView view) {
        // The order is modify, close, save, cancel and then panel enabled, so view mode reads
        // true, true, false, false, false.
        return List.of(FormHost.isVisible(view, "bar_modify"), FormHost.isVisible(view, "bar_close"),
            FormHost.isVisible(view, "bar_save"), FormHost.isVisible(view, "bar_cancel"),
            view.getControl("fieldsetpanelap").isEnable());
    }

    @Test
    void modifyTemplateFromList() {
        Object pk = saved("tsrbd_offertemplate", "number", "T1", "name", "Campus offer", "content_tag",
            "Dear {candidatename}").getPkValue();
        ListView list = FormHost.openList("tsrbd_offertemplate");
        FormHost.hyperLinkClick(list, "name", pk);
        IFormView view = FormHost.shownForm(list);
        assertEquals(List.of(true, true, false, false, false), editState(view));
        // Modify flips every item of the edit state. Saving persists the new name and restores the
        // view state.
        FormHost.itemClick(view, "tbmain", "bar_modify", "modify");
        assertEquals(List.of(false, false, true, true, true), editState(view));
        FormHost.setValue(view, "name", "Graduate offer");
        FormHost.itemClick(view, "tbmain", "bar_save", "save");
        assertEquals("Graduate offer", DataStore.load("tsrbd_offertemplate", pk).getString("name"));
        assertEquals(List.of(true, true, false, false, false), editState(view));

        FormHost.itemClick(view, "tbmain", "bar_modify", "modify");
        // Cancelling after modify returns to view status without a save.
        FormHost.itemClick(view, "tbmain", "bar_cancel", null);
        assertEquals(OperationStatus.VIEW, view.getFormShowParameter().getStatus());
        assertEquals(List.of(true, true, false, false, false), editState(view));
    }

    @Test
    void previewTemplate() {
        IFormView view = open(null, OperationStatus.ADDNEW);
        editor(view).setText("Dear {Name}");
        FormHost.itemClick(view, "advcontoolbarap", "preview", null);
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tsrbd_offertempreview");
        IFormView preview = FormHost.open(parameter);
        // The preview shows each placeholder as a styled anchor holding the field name, inside the
        // content row flexrowtwo.
        assertEquals("Dear <a style=\"color:#5582F3;text-decoration: none\">Name</a>",
            preview.<Html>getControl("content").getContent());
        assertTrue(FormHost.isVisible(preview, "flexrowtwo") && !FormHost.isVisible(preview, "flexrowone"));

        // With empty content, the preview shows flexrowone instead of the content row.
        editor(view).setText("");
        FormHost.itemClick(view, "advcontoolbarap", "preview", null);
        IFormView empty = FormHost.open(parameter);
        assertTrue(FormHost.isVisible(empty, "flexrowone") && !FormHost.isVisible(empty, "flexrowtwo"));
    }

    @Test
    void offerFieldTreeHidesItsRoot() {
        TreeListView list = (TreeListView) FormHost.openList("tsrbd_offerfield");
        // The offer-field tree list hides its root node, its tree buttons and the include-lower
        // option.
        assertFalse(list.getTreeModel().isRootVisible() || FormHost.isVisible(list, "flexpanel_treebtn")
            || FormHost.isVisible(list, "iscontainlower"));
    }

    @Test
    void rangeFiltersCascade() {
        DynamicObject levels = saved("hbjm_joblevelscmhr", "name", "Levels");
        DynamicObject scheme = saved("hbjm_jobscmhr", "enable", "1", "joblevelscm", levels);
        // A disabled scheme is stored so the scheme lookup can be seen to leave it out. The family
        // under other has no enable value and is also left out of the family lookup.
        saved("hbjm_jobscmhr", "enable", "0");
        DynamicObject other = saved("hbjm_jobscmhr", "enable", "1");
        DynamicObject family = saved("hbjm_jobfamilyhr", "jobscm", scheme, "enable", "1");
        saved("hbjm_jobfamilyhr", "jobscm", other);
        // Slot 0 stays empty so that level[i] holds the level with sequence i.
        DynamicObject[] level = new DynamicObject[4];
        for (int i = 1; i <= 3; i++) {
            level[i] = saved("hbjm_joblevelhr", "joblevelscm", levels, "joblevelseq", i, "enable", "1");
        }
        DynamicObject jobClass = saved("hbjm_jobclasshr", "jobscm", scheme, "lowjoblevel", level[2],
            "highjoblevel", level[3], "enable", "1");
        IFormView view = open(null, OperationStatus.ADDNEW);

        assertEquals(List.of(scheme.getPkValue(), other.getPkValue()), ids(FormHost.rows(FormHost.f7(view, "jobscm"))));
        view.getModel().setValue("jobscm", scheme.getPkValue());
        ListView families = FormHost.f7(view, "jobfamily");
        assertEquals(List.of(family.getPkValue()), ids(FormHost.rows(families)));
        FormHost.pick(families, family.getPkValue());
        FormHost.pick(FormHost.f7(view, "jobclass"), jobClass.getPkValue());
        ListView lows = FormHost.f7(view, "lowjoblevel");
        // The low-level lookup is limited to the job class's range, sequences 2 to 3.
        assertEquals(List.of(level[2].getPkValue(), level[3].getPkValue()), ids(FormHost.rows(lows)));
        FormHost.pick(lows, level[3].getPkValue());
        // Once low level 3 is picked, the high-level lookup offers only levels at or above it,
        // which here is just 3.
        assertEquals(List.of(level[3].getPkValue()), ids(FormHost.rows(FormHost.f7(view, "highjoblevel"))));

        // Changing the scheme clears the family, class and low level that depended on it.
        view.getModel().setValue("jobscm", other.getPkValue());
        assertEquals(List.of(), List.of("jobfamily", "jobclass", "lowjoblevel").stream()
            .filter(field -> view.getModel().getValue(field) != null).collect(Collectors.toList()));
    }

    @Test
    void divisionAndCountryFollowEachOther() {
        DynamicObject china = saved("bd_country", "name", "China", "enable", "1");
        DynamicObject japan = saved("bd_country", "name", "Japan", "enable", "1");
        DynamicObject shenzhen = saved("bd_admindivision", "name", "Shenzhen", "country", china, "enable", "1");
        DynamicObject tokyo = saved("bd_admindivision", "name", "Tokyo", "country", japan, "enable", "1");
        IFormView view = open(null, OperationStatus.ADDNEW);
        FormHost.pick(FormHost.f7(view, "admindivision"), tokyo.getPkValue());
        // Picking a division fills in its country. Picking a different country then clears the
        // division and limits the division lookup to that country.
        assertEquals(japan.getPkValue(), ((DynamicObject) view.getModel().getValue("country")).getPkValue());
        FormHost.pick(FormHost.f7(view, "country"), china.getPkValue());
        assertNull(view.getModel().getValue("admindivision"));
        assertEquals(List.of(shenzhen.getPkValue()), ids(FormHost.rows(FormHost.f7(view, "admindivision"))));
    }

    @Test
    void templateList() {
        DynamicObject china = saved("bd_country", "name", "China");
        DynamicObject japan = saved("bd_country", "name", "Japan");
        Object chinese = saved("tsrbd_offertemplate", "name", "A", "mulcountry", List.of(china.getPkValue()))
            .getPkValue();
        Object japanese = saved("tsrbd_offertemplate", "name", "B", "mulcountry", List.of(japan.getPkValue()))
            .getPkValue();
        DynamicObject root = saved("bos_org", "name", "Group");
        saved("bos_org_structure", "org", root, "view", "24", "longnumber", "G");
        AppParam param = new AppParam();
        param.setAppId("1NQEI=GMSBRC");
        param.setOrgId((Long) root.getPkValue());
        // The list row limit is set to 1 under the root organisation, so a two-row delete is
        // refused below.
        SystemParamServiceHelper.saveAppParameter(param, "limitrow", 1);

        ListView list = FormHost.openList("tsrbd_offertemplate");
        FormHost.filter(list, "country.id", china.getPkValue());
        assertEquals(List.of(chinese), ids(FormHost.rows(list)));
        // Filtering on the country field with no value removes the earlier country filter, so both
        // templates are listed again.
        FormHost.filter(list, "country.id");
        list.select(chinese, japanese);
        FormHost.itemClick(list, "toolbarap", "tbldel", "delete");
        assertEquals(List.of("tip: 最多可选择1条数据执行。"), FormHost.messages(list));
        // The refused delete leaves both rows, while a single-row delete then succeeds.
        assertTrue(DataStore.exists("tsrbd_offertemplate", chinese));
        list.select(chinese);
        FormHost.itemClick(list, "toolbarap", "tbldel", "delete");
        assertEquals(List.of(japanese), ids(FormHost.rows(list)));

        FormHost.hyperLinkClick(list, "name", japanese);
        BillShowParameter shown = (BillShowParameter) list.getShownForms().get(0);
        // The name hyperlink opens the template as a bill in view status.
        assertEquals(List.of(japanese, OperationStatus.VIEW), List.of(shown.getPkId(), shown.getStatus()));
    }
}
