/*
 * Covers the process list as a tree of recruitment types showing only type 1030. It checks adding
 * a process prefilled from that node, copying one selected process, and refusing both a batch copy
 * and a copy for one application. It also opens a process from its name link. Processes come from
 * the ProcessTestBase helper, and the copy is saved through the configuration page it opens.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.ids;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.list.ListView;
import kd.bos.mvc.list.TreeListView;
import kd.bos.servicehelper.DataStore;

class RecruitmentProcessListTest extends ProcessTestBase {

    @Test
    void addCopyAndOpenInternalProcesses() {
        DynamicObject campus = process("Campus", 1030L, 1020L, inner);
        DynamicObject direct = process("Direct", 1030L, 1030L, inner);
        process("Social", 1020L, 1010L, screen);
        // Only node 1030 appears and only its two processes list; Social, of type 1020, is left
        // out.
        ListView list = FormHost.openList("tsrbd_rqmtproc");
        assertEquals(List.of("1030"), ((TreeListView) list).getTreeModel().getRoot().getChildren().stream()
            .map(TreeNode::getId).collect(Collectors.toList()));
        assertEquals(Set.of(campus.getPkValue(), direct.getPkValue()), Set.copyOf(ids(list)));
        assertFalse(FormHost.isVisible(list, "flexpanel_treebtn"));

        // Add opens a configuration whose embedded process is preset to type 1030 and application
        // 1020, with no stages.
        FormHost.itemClick(list, "toolbarap", "tbladd", "addprocess");
        IFormView added = processPage(lastShown(list));
        assertEquals(List.of(1030L, 1020L, 0), List.of(added.getModel().getDataEntity().getLong("group.id"),
            added.getModel().getDataEntity().getLong("applicableapp.id"),
            added.getModel().getEntryRowCount("entryentity")));

        // Copying one selected process opens a configuration captioned with the source name.
        // Saving makes a third row that stores the same name, the Inner stage and enable "1".
        list.select(campus.getPkValue());
        FormHost.itemClick(list, "toolbarap", "tblcopy", "copyprocess");
        IFormView copy = lastShown(list);
        assertEquals("招聘流程-Campus", copy.getFormShowParameter().getCaption());
        FormHost.itemClick(copy, "toolbarap1", "save", "save");
        FormHost.itemClick(copy, "toolbarap1", "close", "close");
        assertEquals(3, ids(list).size());
        DynamicObject stored = DataStore.load("tsrbd_rqmtproc", processPage(copy).getModel().getValue("id"));
        assertEquals(List.of("Campus", inner.getPkValue(), "1"), List.of(stored.getString("name"),
            stored.getDynamicObjectCollection("entryentity").get(0).get("rqmtstg_id"), stored.getString("enable")));

        // The shown-form count is taken before two refused copies. Selecting two rows gives the
        // batch error, and Direct, with application 1030, gives the tip; neither opens a form.
        int opened = list.getShownForms().size();
        list.select(campus.getPkValue(), direct.getPkValue());
        FormHost.itemClick(list, "toolbarap", "tblcopy", "copyprocess");
        list.select(direct.getPkValue());
        FormHost.itemClick(list, "toolbarap", "tblcopy", "copyprocess");
        assertEquals(List.of("error: 不支持批量复制，请重新选择数据。", "tip: 暂不支持对适用应用为“招聘服务直通车”的流程进行复制。"),
            FormHost.messages(list).subList(FormHost.messages(list).size() - 2, FormHost.messages(list).size()));
        assertEquals(opened, list.getShownForms().size());

        // The name link opens the process in edit status, with its name on the embedded page.
        FormHost.hyperLinkClick(list, "name", campus.getPkValue());
        IFormView info = lastShown(list);
        assertEquals(List.of(OperationStatus.EDIT, "Campus"), List.of(info.getFormShowParameter().getStatus(),
            processPage(info).getModel().getValue("name")));
    }
}
