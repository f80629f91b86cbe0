/*
 * Shows message templates under a tree whose root holds message categories as level-one nodes and
 * their push scenes as level-two nodes, and filters the bill list by whichever node is clicked.
 * initializeTree builds the tree through loadAllNodes, which calls queryAllMsgSceneTreeNode, which
 * calls constructSceneTreeNodes for each category. refreshNode uses the page cache entry under
 * CURRENT_NODE_ID to carry a chosen node across a rebuild of the root and focus it again.
 * beforeDoOperation stops multi-row modify and copy, modifying preset templates and copying
 * cancel-scene templates. listRowClick hides two permission buttons while a preset row is
 * selected.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.StandardTreeListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgTemplateHelper;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 消息模板组和消息模板树
 */
public class CfgMsgTemplateTreeList extends StandardTreeListPlugin {
    /** 当视图重新生成树数据时, 聚焦到 'currNodeId' 记录的节点 */
    private static final String CURRENT_NODE_ID = "currNodeId";

    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
    }
    @Override
    public void listRowClick(ListRowClickEvent evt) {
        super.listRowClick(evt);
        // 选中系统预置数据时隐藏特定操作按钮
        IListView listView = (IListView) this.getView();
        ListSelectedRowCollection rows = listView.getSelectedRows();
        boolean isSysReset = false;
        // The flag is never reset inside the loop, so one preset row among many selected rows is
        // enough to hide the buttons.
        for (ListSelectedRow row : rows) {
            DynamicObject msgTemplate = CfgMsgTemplateHelper.findMsgTemplateById(row.getPrimaryKeyValue());
            if (msgTemplate.getBoolean("issyspreset")) {
                isSysReset = true;
            }
        }
        // Visibility is the negation of the flag, so the buttons show again once the selection has
        // no preset row.
        this.getView().setVisible(!isSysReset, "orgpermchange", "bdctrlchange");
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String key = operate.getOperateKey();
        // The selection size is read once and shared by the modify and copy checks below.
        int selectSize = args.getListSelectedData().size();

        // 不支持批量修改、复制
        if ("modify_list".equals(key)) {
            // setCancel does not leave the method, so the preset check below still runs on the
            // first selected key.
            if (selectSize > 1) {
                this.getView().showErrorNotification(ResManager.loadKDString("不支持批量修改，请重新选择数据。", "CfgMsgTemplateTreeList_0", "tsc-tsrbd-formplugin", new Object[0]));
                args.setCancel(true);
            }

            // 1、若选中的消息模板是系统预置数据时，不允许修改；
            Object[] primaryKeyValues = args.getListSelectedData().getPrimaryKeyValues();
            // Only the first selected key is checked, and the cast expects the primary key to be a
            // Long.
            Long msgTemplateId = (Long) primaryKeyValues[0];
            if (CfgMsgTemplateHelper.queryMsgTemplateIsSysPreSet(msgTemplateId)) {
                this.getView().showErrorNotification(ResManager.loadKDString("不可修改系统预置数据", "CfgMsgTemplateTreeList_1", "tsc-tsrbd-formplugin", new Object[0]));
                args.setCancel(true);
            }
        }

        // 2、发送取消面试消息无法复制
        if ("copy".equals(key)) {
            if (selectSize > 1) {
                this.getView().showErrorNotification(ResManager.loadKDString("不支持批量复制，请重新选择数据。", "CfgMsgTemplateTreeList_2", "tsc-tsrbd-formplugin", new Object[0]));
                args.setCancel(true);
            }

            Object[] primaryKeyValues = args.getListSelectedData().getPrimaryKeyValues();
            Long msgTemplateId = (Long) primaryKeyValues[0];
            // Copying is refused when the helper reports that the template belongs to the
            // cancel-interview scene.
            boolean isCancelScene = CfgMsgTemplateHelper.queryMsgTemplateIsCancelScene(msgTemplateId);
            if (isCancelScene) {
                this.getView().showErrorNotification(ResManager.loadKDString("取消面试消息为系统自动发出，不允许复制。", "CfgMsgTemplateTreeList_3", "tsc-tsrbd-formplugin", new Object[0]));
                args.setCancel(true);
            }
        }
    }

    /**
     * The panels are hidden before data is bound, so the list opens with them already hidden.
     */
    public void beforeBindData(EventObject e) {
        initPanel();
    }

    public void afterCreateNewData(EventObject e) {
        // 新建数据后聚焦到根节点
        treeListView.focusRootNode();
    }

    /**
     * 设置按钮面板是否显示
     */
    private void initPanel() {
        ListShowParameter listShowParameter = (ListShowParameter) getView().getFormShowParameter();
        // 非查找模式时，按钮面板不可见
        if (!listShowParameter.isLookUp()) {
            getView().setVisible(Boolean.FALSE, "flexpanelap1");
        }
        // Unlike flexpanelap1, these three tree buttons are hidden in lookup mode as well.
        getView().setVisible(Boolean.FALSE, "btnnew", "btnedit", "btndel");
    }

    /**
     * 刷新树节点
     *
     * @param e 树节点事件
     */
    public void refreshNode(RefreshNodeEvent e) {
        TreeNode root = getTreeModel().getRoot();
        String currNodeId = (String) e.getNodeId();
        // 刷新根节点时重新加载子节点，并聚焦到缓存记录的节点
        if (HRStringUtils.equals(currNodeId, root.getId())) {
            e.setChildNodes(queryAllMsgSceneTreeNode());
            String focusNodeId = this.getPageCache().get(CURRENT_NODE_ID);
            if (focusNodeId != null) {
                // 当视图重新生成树数据时, 聚焦到 CURRENT_NODE_ID 记录的节点
                TreeNode existNode = treeListView.getTreeModel().getRoot().getTreeNode(focusNodeId, 15);
                // If the stored node is not found in the rebuilt tree, the cache entry is left as
                // it is.
                if(null!= existNode){
                    TreeView treeView = treeListView.getTreeView();
                    this.treeListView.getTreeModel().setCurrentNodeId(focusNodeId);
                    treeView.focusNode(existNode);
                    BillList billList = this.getView().getControl("billlistap");
                    FilterParameter filterParameter = new FilterParameter();
                    // The tree model's current list filter is put back on billlistap so the list
                    // rows match the node that has just been focused again.
                    filterParameter.setFilter(treeListView.getTreeModel().getListFilter());
                    billList.setQueryFilterParameter(filterParameter);
                    // The entry is cleared so a later root refresh does not move the focus back to
                    // this node.
                    this.getPageCache().put(CURRENT_NODE_ID,null);
                }
            }
        }else{
            // For a node that is not the root, its id is stored only if the node exists in the
            // tree. The root branch reads this stored id back after the tree view is refreshed.
            TreeNode existNode = treeListView.getTreeModel().getRoot().getTreeNode(currNodeId, 15);
            if(null!= existNode){
                this.getPageCache().put(CURRENT_NODE_ID,currNodeId);
            }else{
                this.getPageCache().put(CURRENT_NODE_ID,null);
            }
            // 其他情况 聚焦到root 刷新树组
            // 目的是点击树节点其他任何操作后,树节点聚焦点不变
            treeListView.focusRootNode();
            treeListView.refreshTreeView();
        }
    }

    /**
     * This method has an empty body, so it adds nothing to the tree toolbar.
     */
    public void initTreeToolbar(EventObject e) {
    }

    /**
     * 初始化树并设置根节点
     *
     * @param e 初始化事件
     */
    @Override
    public void initializeTree(EventObject e) {
        super.initializeTree(e);
        // loadAllNodes already sets the root and the current node id, so this call sets the same
        // root again.
        getTreeModel().setRoot(loadAllNodes());
    }

    private TreeNode loadAllNodes() {
        TreeNode root = new TreeNode();
        Map<String, Object> rootData = new HashMap<>(16);
        rootData.put("type", "root");
        root.setData(rootData);
        root.setText(ResManager.loadKDString("推送场景", "CfgMsgTemplateTreeList_4", "tsc-tsrbd-formplugin", new Object[0]));
        root.setParentid("");
        // This fixed id must match the parent id given to each category node in
        // queryAllMsgSceneTreeNode.
        root.setId("8609760E-EF83-4775-A9FF-CCDEC7C0B689");
        List<TreeNode> treeNodes = queryAllMsgSceneTreeNode();
        // 默认展开树
        root.setIsOpened(true);
        // If there are no categories, no children list is set on the root.
        if (treeNodes.size() > 0) {
            root.setChildren(treeNodes);
        }
        getTreeModel().setRoot(root);
        getTreeModel().setCurrentNodeId(root.getId());
        return root;
    }

    /**
     * Each category becomes a node that cannot be checked and has type msgcategory. Scenes are
     * queried once per category.
     */
    private List<TreeNode> queryAllMsgSceneTreeNode() {
        List<TreeNode> treeNodes = new ArrayList<>(10);
        DynamicObject[] dynamicCategoryScene = CfgMsgTemplateHelper.queryAllMsgCategoryScene();
        for (DynamicObject dyc : dynamicCategoryScene) {
            TreeNode treeNode = new TreeNode("8609760E-EF83-4775-A9FF-CCDEC7C0B689", dyc.getString("id"), dyc.getString("name"));
            Map<String, Object> rootData = new HashMap<>(16);
            rootData.put("type", "msgcategory");
            treeNode.setData(rootData);
            treeNode.setCheckable(false);
            DynamicObject[] dycScenes = CfgMsgTemplateHelper.queryMsgSceneByCategory(dyc.getLong("id"));
            if (ArrayUtils.isNotEmpty(dycScenes)) {
                // 如果标签下是空,或者只有一个场景且场景名跟标签名一样,那么显示标签,隐藏场景
                if (!(dycScenes.length == 1 && HRStringUtils.equals(dycScenes[0].getString("name"), dyc.getString("name")))) {
                    treeNode.setChildren(constructSceneTreeNodes(dycScenes, dyc.getString("id")));
                }
            }
            treeNodes.add(treeNode);
        }
        return treeNodes;
    }

    private List<TreeNode> constructSceneTreeNodes(DynamicObject[] dycScenes, String parentId) {
        List<TreeNode> sceneTreeNodes = new ArrayList<>(10);
        for (DynamicObject dycScene : dycScenes) {
            // The parent id is the category's id string, which links the scene node to its
            // category node.
            TreeNode sceneTreeNode = new TreeNode(parentId, dycScene.getString("id"), dycScene.getString("name"));
            Map<String, Object> rootData = new HashMap<>(16);
            rootData.put("type", "msgscene");
            sceneTreeNode.setData(rootData);
            sceneTreeNodes.add(sceneTreeNode);
        }
        return sceneTreeNodes;
    }

    /**
     * 获取基础资料树形列表的 bill list 数据实体的过滤字段
     *
     * @param e build tree list filter
     */
    @Override
    public void buildTreeListFilter(BuildTreeListFilterEvent e) {
        super.buildTreeListFilter(e);
        TreeNode root = getTreeModel().getRoot();
        String nodeId = (String) e.getNodeId();
        // In the tree built here, the root is level 0, categories are level 1 and scenes are level
        // 2. The root adds no filter, so it lists every template. Long.valueOf needs the node id
        // to be numeric, which holds for the ids read from the category and scene rows.
        int nodeLevel = root.getNodeLevel(nodeId, 0);
        if (nodeLevel == 1) {
            QFilter treeFilter = new QFilter("msgpushscene.group","=", Long.valueOf(nodeId));
            e.addQFilter(treeFilter);
        }else if(nodeLevel == 2){
            QFilter treeFilter = new QFilter("msgpushscene","=", Long.valueOf(nodeId));
            e.addQFilter(treeFilter);
        }

    }
    @Override
    public void filterColumnSetFilter(SetFilterEvent args) {
        super.filterColumnSetFilter(args);
        String fieldName = args.getFieldName();
        if ("msgreceiver.name".equals(fieldName)) {
            // The same receiver id is excluded in filterContainerBeforeF7Select, so the column
            // filter and the F7 lookup offer the same receivers.
            args.getQFilters().add(new QFilter("id", "!=", 1050L));
        }
    }

    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
        String fieldName = args.getFieldName();
        if ("msgreceiver.name".equals(fieldName)) {
            // The custom filter is added before the base call runs.
            args.addCustomQFilter(new QFilter("id", "!=", 1050L));
        }
        super.filterContainerBeforeF7Select(args);
    }
}
