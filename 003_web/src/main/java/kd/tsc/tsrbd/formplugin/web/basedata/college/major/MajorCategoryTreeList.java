/*
 * Builds a two-level tree for the major category list. The tree has a fixed root and one child for
 * each enabled tsrbd_majorcategory record, and selecting a child filters the bill list by that
 * category. initializeTree installs the root from loadAllNodes. refreshNode rebuilds children only
 * when the root itself is refreshed. Refreshing any other node stores that node's id in the page
 * cache, focuses the root and reloads the whole tree. The next root refresh then reselects the
 * stored node and reapplies the list filter.
 */
package kd.tsc.tsrbd.formplugin.web.basedata.college.major;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.plugin.StandardTreeListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 专业门类/大类 树列表插件
 */
public class MajorCategoryTreeList extends StandardTreeListPlugin {

    /**
     * Page cache key that carries the node to reselect from a non-root refresh to the following
     * root refresh.
     */
    private static final String CURRENT_NODE_ID = "currNodeId";

    @Override
    public void beforeBindData(EventObject e) {
        initPanel();
    }

    private void initPanel() {
        // The cast assumes the form is shown as a list. The first flex panel is hidden unless the
        // list is opened as a lookup.
        ListShowParameter listShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
        // 非查找模式
        if (!listShowParameter.isLookUp()) {
            // 隐藏第一个容器
            this.getView().setVisible(Boolean.FALSE, "flexpanelap1");
        }
        // 树列表 不需要 新增、编辑、删除 等按钮
        this.getView().setVisible(Boolean.FALSE, "btnnew", "btnedit", "btndel");
        // 修改搜索框提示文字
        Map<String, Object> searchMap = new HashMap<>(16);
        searchMap.put("emptytip", ResManager.loadKDString("\u8bf7\u8f93\u5165\u95e8\u7c7b/\u5927\u7c7b\u540d\u79f0", "MajorCategoryTreeList_1",
            "hrmp-hbss-formplugin", new Object[0]));
        this.getView().updateControlMetadata("searchap", searchMap);
    }

    @Override
    public void refreshNode(RefreshNodeEvent args) {
        TreeNode root = getTreeModel().getRoot();
        String currNodeId = (String) args.getNodeId();
        if (HRStringUtils.equals(currNodeId, root.getId())) {
            // 根节点
            args.setChildNodes(this.getTreeNode(false));
            // 刷新到指定节点
            String focuNodeId = getPageCache().get(CURRENT_NODE_ID);
            if (focuNodeId != null) {
                // Searches the rebuilt tree to depth 15. If the node is gone, for example because
                // its category is no longer enabled, nothing is focused and the cached id stays.
                TreeNode existNode = treeListView.getTreeModel().getRoot().getTreeNode(focuNodeId, 15);
                if (existNode != null) {
                    TreeView treeView = treeListView.getTreeView();
                    treeListView.getTreeModel().setCurrentNodeId(focuNodeId);
                    treeView.focusNode(existNode);
                    // 生效列表数据
                    BillList billList = (BillList) this.getView().getControl("billlistap");
                    // Copies the tree model's filter for the newly current node into the bill
                    // list, so the rows shown match the reselected category.
                    FilterParameter fp = new FilterParameter();
                    fp.setFilter(treeListView.getTreeModel().getListFilter());
                    billList.setQueryFilterParameter(fp);
                    // Clearing the key stops later root refreshes from jumping back to this node.
                    getPageCache().put(CURRENT_NODE_ID, null);
                }
            }
        } else {
            // 非根节点，记录当前节点后刷新整个树
            TreeNode existNode = treeListView.getTreeModel().getRoot().getTreeNode(currNodeId, 15);
            // 节点存在时记录下来，刷新后保持选中
            if (existNode != null) {
                getPageCache().put(CURRENT_NODE_ID, currNodeId);
            } else {
                getPageCache().put(CURRENT_NODE_ID, null);
            }
            this.treeListView.focusRootNode();
            this.treeListView.refreshTreeView();
        }
    }

    @Override
    public void buildTreeListFilter(BuildTreeListFilterEvent evt) {
        // The fixed root adds nothing, so it shows every row. Any other node id is a category
        // record id and becomes a filter, e.g. node "123" gives majorcategory = 123L.
        super.buildTreeListFilter(evt);
        String nodeId = (String) evt.getNodeId();
        treeListView.getTreeModel().getGroupProp();
        if (!"8609760E-EF83-4775-A9FF-CCDEC7C0B689".equals(nodeId)) {
            QFilter treeFilter = new QFilter("majorcategory", "=", Long.valueOf(nodeId));
            evt.addQFilter(treeFilter);
        }
    }

    @Override
    public void initializeTree(EventObject evt) {
        super.initializeTree(evt);
        this.getTreeModel().setRoot(loadAllNodes());
    }

    /**
     * Creates the fixed root, opened and tagged with type root, and attaches the enabled
     * categories as its children. It makes the root both the model root and the current node, so
     * the list starts without a category filter.
     */
    private TreeNode loadAllNodes() {
        TreeNode root = new TreeNode();
        Map<String, Object> rootData = new HashMap<>(16);
        rootData.put("type", "root");
        root.setData(rootData);
        root.setText(ResManager.loadKDString("\u4e13\u4e1a\u95e8\u7c7b/\u5927\u7c7b", "MajorCategoryTreeList_0", "hrmp-hbss-formplugin", new Object[0]));
        root.setParentid("");
        root.setId("8609760E-EF83-4775-A9FF-CCDEC7C0B689");
        root.setIsOpened(true);
        root.addChildren(getTreeNode(false));
        this.getTreeModel().setRoot(root);
        this.getTreeModel().setCurrentNodeId(root.getId());
        return root;
    }

    /**
     * With isShowDisable false, only rows with enable = 1 are kept. A selectedMainId custom
     * parameter, passed as a numeric string, narrows the query to that single id. Nodes follow the
     * number ordering of the query and have no checkbox.
     */
    private List<TreeNode> getTreeNode(boolean isShowDisable) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();

        // 查询专业门类
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tsrbd_majorcategory");
        // 过滤条件
        QFilter seqFilter = new QFilter("1", "=", 1);
        if (!isShowDisable) {
            seqFilter.and("enable", "=", "1");
        }
        // 指定了主记录Id时只查询该记录
        if (formShowParameter.getCustomParam("selectedMainId") != null) {
            seqFilter.and("id", "=", Long.valueOf((String) formShowParameter.getCustomParam("selectedMainId")));
        }
        // An empty result gives an empty list, leaving the root with no children.
        DynamicObject[] seqObjArrays = hrBaseServiceHelper.query("id, name, number", new QFilter[]{seqFilter}, "number");

        List<TreeNode> treeNodeList = new ArrayList<>(seqObjArrays.length);
        for (DynamicObject seqObj : seqObjArrays) {
            TreeNode treeNode =
                new TreeNode("8609760E-EF83-4775-A9FF-CCDEC7C0B689", seqObj.getString("id"), seqObj.getString("name"));
            // 取消选择框
            treeNode.setCheckable(false);
            treeNodeList.add(treeNode);
        }
        return treeNodeList;
    }

    /**
     * The empty override skips the parent's toolbar setup.
     */
    @Override
    public void initTreeToolbar(EventObject evt) {

    }
}
