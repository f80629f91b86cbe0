/*
 * Checks the page helpers against views opened through FormHost. Slide bills are recorded as pairs
 * of client actions, and their parameters go into the sessionless cache under keys built from the
 * global session id. A popup opened from a main page is traced back to its parent and closed with
 * an error shown on the main page. The page-id helper joins user, object, session, app and suffix
 * parts.
 */
package kd.tsc.tsrbd.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.form.FormView;

class PageAndCacheUtilsTest {

    /**
     * Opens the form as a child of the parent when one is given, looking the new view up by its
     * page id; otherwise it opens a top-level page.
     */
    private static FormView open(String formId, IFormView parent) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        if (parent != null) {
            parent.showForm(parameter);
            return (FormView) parent.getView(parameter.getPageId());
        }
        return (FormView) FormHost.open(parameter);
    }

    @Test
    void slideBillParametersGoThroughTheSessionCache() {
        FormView view = open("tsrbd_objpage", null);
        String session = RequestContext.get().getGlobalSessionId();
        FormShowUtils.showSlideBill(view, "tsrbd_portrait", Map.of("objId", "7"));
        FormShowUtils.showSlideBill(view, "tsrbd_portrait", Map.of("objId", "8"));
        // A call with no parameters still sends the client actions but stores nothing and leaves
        // the count at 2.
        FormShowUtils.showSlideBill(view, "tsrbd_portrait", Map.of());

        assertEquals(List.of("setSlideBillFormId", "showSlideBill", "setSlideBillFormId", "showSlideBill",
            "setSlideBillFormId", "showSlideBill"),
            view.getClientActions().stream().map(action -> action[0]).collect(Collectors.toList()));
        assertEquals(Map.of("formId", "tsrbd_portrait"), view.getClientActions().get(5)[1]);
        // Each parameter is cached under its name, the session id and the call number, as in
        // "objId" + session + "1" for the first call.
        assertEquals("7", CacheUtils.getDistributeSessionlessCache().get("objId" + session + "1"));
        assertEquals("8", CacheUtils.getDistributeSessionlessCache().get("objId" + session + "2"));
        assertEquals("2", CacheUtils.getDistributeSessionlessCache().get("count" + session));
    }

    @Test
    void pagesShowErrorsCloseAndFindTheirParent() {
        FormView main = open("tsrbd_main", null);
        FormView popup = open("tsrbd_popup", main);
        assertSame(main, PageUtils.getParentView(popup));
        assertNull(PageUtils.getParentView(null));

        // A blank message leaves the popup open and shows nothing.
        PageUtils.showErrorNotificationAndClosePage(main, popup, popup, "  ");
        assertFalse(popup.isClosed());
        PageUtils.showErrorNotificationAndClosePage(main, popup, popup, "Failed");
        assertTrue(popup.isClosed());
        assertEquals(List.of("Failed"), main.getShown().stream().map(FormView.Shown::text).collect(Collectors.toList()));

        long user = RequestContext.get().getCurrUserId();
        // The page id is the current user id, then the object, the global session id, the app, the
        // suffix and the root, joined in that order.
        assertEquals(user + "obj" + RequestContext.get().getGlobalSessionId() + "tsrbd2root",
            PageUtils.getPageId("obj", "tsrbd", "2", "root"));
    }
}
