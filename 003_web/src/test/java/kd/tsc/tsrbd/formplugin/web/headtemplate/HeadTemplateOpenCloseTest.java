/*
 * Checks that the head template form, opened in view mode, collapses its header when btn_close is
 * clicked, and expands it again after a refresh or after btn_open. It does this by comparing the
 * visibility of four panels.
 */
package kd.tsc.tsrbd.formplugin.web.headtemplate;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;

class HeadTemplateOpenCloseTest {

    /**
     * Visibility in the fixed key order head, space, close, open; the expanded header reads true,
     * true, true, false.
     */
    private static List<Boolean> shown(IFormView head) {
        return List.of("flex_head", "flex_space", "flex_close", "flex_open").stream()
            .map(key -> FormHost.isVisible(head, key)).collect(Collectors.toList());
    }

    @Test
    void headerCollapsesAndExpands() {
        IFormView head = open("tsrbd_headtemplate", OperationStatus.VIEW);
        List<Boolean> expanded = List.of(true, true, true, false);
        assertEquals(expanded, shown(head));
        FormHost.click(head, "btn_close");
        assertEquals(List.of(false, false, false, true), shown(head));
        // A refresh must bring back the expanded layout even while the header is collapsed.
        head.invokeOperation("refresh");
        assertEquals(expanded, shown(head));
        FormHost.click(head, "btn_close");
        FormHost.click(head, "btn_open");
        assertEquals(expanded, shown(head));
    }
}
