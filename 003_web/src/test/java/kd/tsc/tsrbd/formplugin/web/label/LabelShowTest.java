/*
 * Checks how the labels linked to application file 77 are shown: as chips on a detail page, in the
 * default label panel with its AI insight sections, in the "+N" pop-up, and on the portrait page.
 * The setup before each test stores three ordinary labels and one AI label. It links Java, Senior
 * and Leader to object 77 at staggered times and stores a portrait for object 88. Each test opens
 * child forms through panel, which passes custom parameters as key/value pairs. The tests then
 * read chips, entry rows or control state, so their expectations depend on those seeded links and
 * times.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.AI_TYPE;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.APPFILE;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Search;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;

class LabelShowTest {
    /**
     * One prominent entry and an empty focus list, so the default panel expects one "Leadership"
     * row and the focus section's no-data placeholder.
     */
    private static final String PORTRAIT = "{\"prominent\":[{\"prominentName\":\"Leadership\"}],\"focus\":[]}";
    private long java;
    private long senior;
    private long seniorLink;
    private long go;

    @BeforeEach
    void labelsOfObject77() {
        LabelMaintainTest.storeTagObjectTypes();
        // Dispatch stubs are cleared, so the talent-pool stub that returns false in
        // labelChipsOnDetailPage does not carry into later tests.
        DispatchServiceHelper.clear();
        java = label("tsrbd_individuallabel", "A", "IL01", "Java", "1");
        senior = label("tsrbd_publiclabel", "B", "PL01", "Senior", "1");
        go = label("tsrbd_individuallabel", "A", "IL02", "Go", "1");
        long leader = label("tsrbd_ailabel", "C", "AI01", "Leader", "1", "display", "T");
        // The minutes-ago values set the display order: Java at 3 minutes is older than Senior at
        // 2, and the panels list Senior before Java, newest first.
        link("A", java, 3);
        seniorLink = link("B", senior, 2);
        link("C", leader, 2);
        saved("tsrbd_portrait", "tagobjid", 88L, "tagobjtypeid", AI_TYPE, "portrait", PORTRAIT);
    }

    /** Links a label to application file 77, some minutes ago. */
    private static long link(String category, long label, int minutesAgo) {
        // The minutes are multiplied by a long literal, so the product is computed as a long; 3
        // minutes gives 180,000 ms before now.
        return saved("tspr_labeltagobj", "tagobjtypeid", APPFILE, "tagobjid", 77L, "labelcategory", category,
            "labelid", label, "creator", 1L, "createtime", new Date(System.currentTimeMillis() - minutesAgo * 60_000L))
            .getLong("id");
    }

    /**
     * params must alternate a String key and its value; an odd count throws on params[i + 1]. The
     * form shown by the parent is returned so the caller can drive it.
     */
    private static IFormView panel(IFormView parent, String formId, Object... params) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        parent.showForm(parameter);
        return FormHost.shownForm(parent);
    }

    /**
     * aiId picks the object whose portrait feeds the AI insight: 88 has a stored portrait, 89 has
     * none, which the read-only case uses to reach the no-data state.
     */
    private static IFormView defaultPanel(IFormView detail, boolean editable, long aiId) {
        return panel(detail, "tsrbd_label_show_default", "id", 77L, "type", String.valueOf(APPFILE), "aiId", aiId,
            "aiTypeId", AI_TYPE, "isCanEditLabel", editable, "isShowMyLabel", true, "isFold", false);
    }

    /** The user clicks the "+N" of the panel's own labels. */
    private static IFormView morePopUp(IFormView defaultPanel) {
        FormHost.click(defaultPanel, "label_more_mylabel");
        return FormHost.shownForm(defaultPanel);
    }

    /** The label names shown as chips. */
    @SuppressWarnings("unchecked")
    private static List<String> chips(IFormView view) {
        // Chips are read from the client metadata of the chip container: each item's first child
        // carries the label name.
        List<Map<String, Object>> panels =
            (List<Map<String, Object>>) ((FormView) view).getControlMetadata("flexpanelap5").get("items");
        return panels.stream().map(chip -> (String) ((List<Map<String, Object>>) chip.get("items")).get(0).get("name"))
            .collect(Collectors.toList());
    }

    private static List<String> texts(IFormView view, String entry, String field) {
        return view.getModel().getEntryEntity(entry).stream().map(row -> row.getString(field))
            .collect(Collectors.toList());
    }

    private static long linkCount() {
        // Counts every stored link, for all objects and categories, so expected values include
        // Leader's link.
        return DataStore.find("tspr_labeltagobj", null, null).size();
    }

    @Test
    void labelChipsOnDetailPage() {
        // The chip panel opens under an application-file page with its buttons shown; Leader,
        // category C, never appears among the chips.
        IFormView chips = panel(open("tspr_appfile"), "tsrbd_label_show", "isshowbutton", true, "id", 77L,
            "type", String.valueOf(APPFILE));
        assertEquals(List.of("Senior", "Java"), chips(chips));
        // Clicking a chip's close vector, keyed by the link id, removes that link, so only Java is
        // left.
        FormHost.click(chips, "lvector" + seniorLink);
        assertEquals(List.of("Java"), chips(chips));

        FormHost.click(chips, "addlabel");
        IFormView add = FormHost.shownForm(chips);
        // The add dialog is told it is in detail mode for object 77 alone.
        assertEquals(List.of("detail", List.of(77L)), List.of(add.getFormShowParameter().getCustomParam("pagetype"),
            add.getFormShowParameter().getCustomParam("tagObjList")));
        add.<Search>getControl("searchap").enter("Sen");
        FormHost.click(add, "tag-search-" + senior);
        FormHost.click(add, "tag-personalselected-" + java);
        FormHost.click(add, "addsubbtn");
        // After confirming, only Senior remains: Java, clicked in the selected panel, is no longer
        // linked to the object.
        assertEquals(List.of("Senior"), chips(chips));

        // With the resume-status check stubbed to false, adding from a candidate detail page is
        // refused and no dialog opens.
        DispatchServiceHelper.register("tstpm", "talentPoolServiceApi", "checkStdRsmDataStatus", args -> false);
        IFormView locked = panel(open("tstpm_candidate_detail"), "tsrbd_label_show", "isshowbutton", true,
            "id", 77L, "type", String.valueOf(APPFILE));
        FormHost.click(locked, "addlabel");
        assertTrue(((FormView) locked).getShownForms().isEmpty());
        assertEquals(List.of("Senior"), chips(locked));
    }

    @Test
    void defaultLabelPanelWithAiInsight() {
        // Go is linked 1 minute ago, the newest, so it leads the panel. The panel shows two labels
        // and "+1" counts Java, which is hidden.
        link("A", go, 1);
        IFormView detail = open("tspr_appfile");
        IFormView panel = defaultPanel(detail, true, 88L);
        assertEquals(List.of("Go", "Senior"), texts(panel, "entryentity_mylabel", "text_mylabel"));
        assertEquals("+1", panel.<Label>getControl("label_more_mylabel").getText());
        assertEquals(List.of("Leadership"), texts(panel, "entryentity_prominent", "text_prominent"));
        assertTrue(FormHost.isVisible(panel, "nodata_focus") && !FormHost.isVisible(panel, "labelpanel_focus"));

        // Deleting row 0 removes Go, and Java moves up into view.
        FormHost.clickInRow(panel, "entryentity_mylabel", 0, "deletelabel");
        assertEquals(List.of("Senior", "Java"), texts(panel, "entryentity_mylabel", "text_mylabel"));
        FormHost.click(panel, "fold_panel");
        assertEquals(true, panel.getModel().getValue("text_isfold"));
        // The portrait vector posts a client action whose last entry opens tsrbd_portrait_main.
        FormHost.click(panel, "vec_portrait");
        List<Object[]> actions = ((FormView) panel).getClientActions();
        assertEquals(Map.of("formId", "tsrbd_portrait_main"), actions.get(actions.size() - 1)[1]);

        // A non-editable panel hides the add and delete controls. Because object 89 has no
        // portrait, the prominent section shows its no-data placeholder.
        IFormView readOnly = defaultPanel(detail, false, 89L);
        assertFalse(FormHost.isVisible(readOnly, "addlabelflex") || FormHost.isVisible(readOnly, "deletelabel"));
        assertTrue(FormHost.isVisible(readOnly, "nodata_prominent"));
    }

    @Test
    void moreLabelsPopUp() {
        link("A", go, 1);
        IFormView detail = open("tspr_appfile");
        IFormView readOnlyPop = morePopUp(defaultPanel(detail, false, 88L));
        // The read-only flag reaches the pop-up as the string "true". The delete click that
        // follows leaves the list unchanged.
        assertEquals("true", readOnlyPop.getModel().getValue("ishidedeletelabel"));
        FormHost.clickInRow(readOnlyPop, "entryentity_morelabel", 0, "deletepersonallabel");
        assertEquals(List.of("Go", "Java"), texts(readOnlyPop, "entryentity_morelabel", "text_label"));

        IFormView panel = defaultPanel(detail, true, 88L);
        IFormView pop = morePopUp(panel);
        // The pop-up separates personal labels (Go, Java) from common ones (Senior).
        assertEquals(List.of("Go", "Java"), texts(pop, "entryentity_morelabel", "text_label"));
        assertEquals(List.of("Senior"), texts(pop, "entryentity_commonlabel", "text_commonlabel"));
        FormHost.clickInRow(pop, "entryentity_morelabel", 0, "deletepersonallabel");
        assertEquals(List.of("Java"), texts(pop, "entryentity_morelabel", "text_label"));
        pop.close();
        // Closing the pop-up refreshes the parent panel. The count is 3: the four links after Go
        // was added, minus Go.
        assertEquals(List.of("Senior", "Java"), texts(panel, "entryentity_mylabel", "text_mylabel"));
        assertEquals(3, linkCount());
    }

    @Test
    void portraitPageShowsTheObjectOpenedLast() {
        // Candidate 88 supplies the name and photo the portrait page shows; the photo path is
        // resolved against the local host.
        saved("tstpm_stdrsm", "id", 88L, "fullname", "Li Lei", "photo", "photo/88.png");
        IFormView detail = open("tspr_appfile");
        FormHost.click(defaultPanel(detail, true, 88L), "vec_portrait");
        IFormView portrait = open("tsrbd_portrait_main");
        assertEquals("Li Lei-AI洞察", portrait.<Label>getControl("title").getText());
        assertEquals("http://localhost/photo/88.png", portrait.<Image>getControl("photo").getUrl());
        assertEquals(PORTRAIT, ((Map<?, ?>) portrait.<CustomControl>getControl("custom_portrait").getData())
            .get("cusParam_portraitData"));

        // After the panel for 89 is clicked, the slide-bill event makes the already open portrait
        // page reload for 89. With no candidate or portrait stored, it falls back to the plain
        // title, the default photo and an empty JSON object.
        FormHost.click(defaultPanel(detail, true, 89L), "vec_portrait");
        ((FormView) portrait).customEvent("afterShowSlideBill", "afterShowSlideBill", null);
        assertEquals("AI洞察", portrait.<Label>getControl("title").getText());
        assertEquals("/images/pc/emotion/default_person_82_82.png", portrait.<Image>getControl("photo").getUrl());
        assertEquals("{}", ((Map<?, ?>) portrait.<CustomControl>getControl("custom_portrait").getData())
            .get("cusParam_portraitData"));
    }
}
