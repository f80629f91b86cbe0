/*
 * Checks the add-tag and remove-tag dialogs opened in list mode for one or more application-file
 * objects. open passes the object type, the object ids and the list page type. shown recovers tag
 * ids from the keys of the visible controls in a panel. A shared LabelTagObjServiceHelper seeds
 * links before a dialog opens and reads them back afterwards to check what the dialog saved or
 * removed.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.lastMessage;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.AI_TYPE;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.APPFILE;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.ORG;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.label;
import static kd.tsc.tsrbd.formplugin.web.label.LabelMaintainTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.Search;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;
import kd.bos.servicehelper.DataStore;
import kd.tsc.tsrbd.business.domain.label.service.LabelBO;
import kd.tsc.tsrbd.business.domain.label.service.LabelTagObjServiceHelper;

class LabelTaggingTest {
    private static final String PERSONAL = "tsrbd_individuallabel";
    /**
     * One helper instance serves the tests both for seeding links and for querying them after a
     * dialog closes.
     */
    private final LabelTagObjServiceHelper links = new LabelTagObjServiceHelper("");

    @BeforeEach
    void tagObjectTypes() {
        LabelMaintainTest.storeTagObjectTypes();
    }

    private static IFormView open(String formId, Long... objects) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.setCustomParam("tagObjTypeId", String.valueOf(APPFILE));
        parameter.setCustomParam("tagObjList", List.of(objects));
        parameter.setCustomParam("pagetype", "list");
        return FormHost.open(parameter);
    }

    /** The ids of the tags a panel shows, in order. */
    private static List<Long> shown(IFormView view, String panel) {
        // Hidden items are skipped, and each control key ends in "-<id>": "tag-search-12" yields
        // 12. The result keeps the panel's order.
        return view.<Container>getControl(panel).getItems().stream().filter(Control::isVisible)
            .map(tag -> Long.valueOf(tag.getKey().substring(tag.getKey().lastIndexOf('-') + 1)))
            .collect(Collectors.toList());
    }

    private Set<String> labelsOf(long object) {
        // Names are collected into a set, so assertions ignore the order in which links come back.
        return links.query(APPFILE, object, ORG).stream().map(LabelBO::getName).collect(Collectors.toSet());
    }

    private static long personal(String name) {
        // Looks up a personal label created inside the dialog by its name; orElseThrow fails the
        // test when no such label exists.
        return DataStore.find(PERSONAL, null, null).stream().filter(l -> name.equals(l.getString("name")))
            .findFirst().orElseThrow().getLong("id");
    }

    @Test
    void tagObjects() {
        long java = label(PERSONAL, "A", "IL01", "Java", "1");
        long senior = label("tsrbd_publiclabel", "B", "PL01", "Senior", "1");
        // Java is linked to object 50, not to 77 or 78, yet it appears in personal history, so
        // history is not limited to the objects being tagged.
        links.add(APPFILE, 50L, "A", java);
        IFormView view = open("tsrbd_addtag", 77L, 78L);
        assertEquals("打标签", view.<Label>getControl("addtagtitle").getText());
        assertEquals(List.of(java), shown(view, "personalhistory"));
        assertEquals("无最近使用，请搜索选择", view.getModel().getValue("commonhistorytips"));
        // Confirming with nothing selected only shows a tip and keeps the dialog open.
        FormHost.click(view, "addsubbtn");
        assertEquals("tip: 没有选中的标签。", lastMessage(view));

        Search search = view.getControl("searchap");
        search.enter("Sen");
        assertEquals(List.of(senior), shown(view, "search"));
        assertEquals("无“Sen”搜索结果", view.getModel().getValue("creattips"));
        FormHost.click(view, "tag-search-" + senior);
        FormHost.click(view, "tag-personalhistory-" + java);
        search.enter("Go");
        assertEquals(List.of(), shown(view, "search"));
        // With no search match for "Go", the create button makes a new personal label Go and
        // selects it, so it heads the personal selection ahead of Java.
        FormHost.click(view, "creattagbtn");
        long go = personal("Go");
        assertEquals(List.of(go, java), shown(view, "personalselected"));
        assertEquals(List.of(senior), shown(view, "commonselected"));
        // The count covers both panels: two personal labels and one common label make 3.
        assertEquals(3, view.getModel().getValue("selectednum"));

        FormHost.click(view, "addsubbtn");
        // The dialog closes on success, and each of the three labels is linked to both objects.
        assertNull(SessionManager.getCurrent().getView(view.getPageId()));
        assertEquals(Set.of("Java", "Go", "Senior"), labelsOf(77L));
        assertEquals(Set.of("Java", "Go", "Senior"), labelsOf(78L));
    }

    @Test
    void createTagAsksAboutAnExistingName() {
        long old = label(PERSONAL, "A", "IL01", "Old", "0");
        long far = label(PERSONAL, "A", "IL02", "Far", "1", "tagobjtype", List.of(AI_TYPE));
        label(PERSONAL, "A", "IL03", "Gone", "0", "tagobjtype", List.of(AI_TYPE));
        label(PERSONAL, "A", "IL04", "Java", "1");
        IFormView view = open("tsrbd_addtag", 77L);
        Search search = view.getControl("searchap");
        // "Programming" has 11 characters, one over the limit of 10, so creation is refused.
        search.enter("Programming");
        FormHost.click(view, "creattagbtn");
        assertEquals("error: 标签长度不能超过10个字符", lastMessage(view));

        search.enter("Old");
        FormHost.click(view, "creattagbtn");
        // An existing but disabled name triggers a question about enabling it; answering Yes
        // enables Old and selects it.
        assertEquals("confirm: 该名称已存在，是否启用？", lastMessage(view));
        FormHost.answer(view, MessageBoxResult.Yes);
        search.enter("Far");
        FormHost.click(view, "creattagbtn");
        // Far is enabled but limited to the AI object type, so the question asks to add this
        // object type; Yes selects it as well.
        assertEquals("confirm: 该名称已存在，是否将Application设置为标记对象？", lastMessage(view));
        FormHost.answer(view, MessageBoxResult.Yes);
        assertEquals(List.of(far, old), shown(view, "personalselected"));
        assertEquals("1", DataStore.load(PERSONAL, old).getString("enable"));

        search.enter("Gone");
        FormHost.click(view, "creattagbtn");
        // Gone is both out of scope and disabled; Cancel leaves it unchanged, and it stays
        // disabled.
        assertEquals("confirm: 该名称已存在，Application不在标记对象范围内且被禁用，是否更改？", lastMessage(view));
        FormHost.answer(view, MessageBoxResult.Cancel);
        int shownBefore = FormHost.messages(view).size();
        search.enter("Java");
        FormHost.click(view, "creattagbtn");
        // An enabled, in-scope Java raises no message, and no label is added, so the four names
        // stay as seeded.
        assertEquals(shownBefore, FormHost.messages(view).size());
        assertEquals(List.of("Far", "Gone", "Java", "Old"), names(PERSONAL));
        assertEquals("0", DataStore.load(PERSONAL, personal("Gone")).getString("enable"));
    }

    @Test
    void removeTags() {
        long java = label(PERSONAL, "A", "IL01", "Java", "1");
        long go = label(PERSONAL, "A", "IL02", "Go", "1");
        long senior = label("tsrbd_publiclabel", "B", "PL01", "Senior", "1");
        links.add(APPFILE, 77L, "A", java);
        links.add(APPFILE, 78L, "A", java);
        links.add(APPFILE, 77L, "B", senior);
        links.add(APPFILE, 78L, "A", go);
        IFormView view = open("tsrbd_removetag", 77L, 78L);
        // History lists labels linked to any of the objects; personal order is not asserted, so a
        // set is compared.
        assertEquals(Set.of(java, go), Set.copyOf(shown(view, "personalhistory")));
        assertEquals(List.of(senior), shown(view, "commonhistory"));
        FormHost.click(view, "clearbtn");
        assertEquals("tip: 没有选中的标签。", lastMessage(view));

        Search search = view.getControl("searchap");
        search.enter("zz");
        // A search with no match shows the search tip.
        assertTrue(FormHost.isVisible(view, "searchtips"));
        // "JA" matches Java, which shows the match is case-insensitive.
        search.enter("JA");
        assertEquals(List.of(java), shown(view, "search"));
        assertEquals(1, view.getModel().getValue("searchnum"));
        FormHost.click(view, "tag-search-" + java);
        search.enter("JA");
        // Once every match of the query is selected, repeating the search shows the all-selected
        // tip.
        assertTrue(FormHost.isVisible(view, "searchallselecttip"));
        FormHost.click(view, "tag-commonhistory-" + senior);
        // Clearing removes the selected labels from every object: 77 had Java and Senior and ends
        // empty, while 78 had Java and Go and keeps Go.
        FormHost.click(view, "clearbtn");
        assertNull(SessionManager.getCurrent().getView(view.getPageId()));
        assertEquals(Set.of(), labelsOf(77L));
        assertEquals(Set.of("Go"), labelsOf(78L));
    }
}
