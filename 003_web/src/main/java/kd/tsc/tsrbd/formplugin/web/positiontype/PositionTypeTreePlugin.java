/*
 * Drives a position-type tree beside a list. Clicking a node stores its id in the page cache. When
 * the list builds its filter, that stored id restricts rows to those whose long number starts with
 * the node's long number, and the rows are ordered by the org structure sort fields. The tree's
 * button container and its current-only toggle are hidden.
 */
package kd.tsc.tsrbd.formplugin.web.positiontype;

import java.util.EventObject;
import java.util.List;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.TemplateTreePlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 职位分类树
 *
 */

public class PositionTypeTreePlugin extends TemplateTreePlugin implements PositionTypeTree {

	@Override
	public void initTreeToolbar(EventObject event) {
		super.initTreeToolbar(event);

		//去掉控件
		this.getView().setVisible(Boolean.FALSE, new String[]{FLEXPANEL_TREEBTN_TAG});
		this.getView().setVisible(Boolean.FALSE, new String[]{ISCONTAINOW_TAG});
	}

	@Override
	public void treeNodeClick(final TreeNodeEvent event) {

		super.treeNodeClick(event);

		TreeNode root = this.getTreeModel().getRoot();
		if (root == null) {
			return;
		}

		// This stored id is what filterLongNumber later reads; nothing is stored when the tree has
		// no root.
		this.getPageCache().put(CLICK_NODE_KEY_CACHE, String.valueOf(getTreeModel().getCurrentNodeId()));
	}

	/**
	 * 设置树节点过滤参数
	 */
	@Override
	public void setFilter(SetFilterEvent event) {
		super.setFilter(event);
		filterLongNumber(event);
		// 按组织结构排序字段排序
		event.setOrderBy(OrgUnitServiceHelper.getOrgStructureSortFields());
	}

	public void filterLongNumber(SetFilterEvent event) {
		//树结构筛选,查询下级节点，则长编码like '前缀%'
		TreeNode focusNode = getTreeModel().getRoot();
		String focusNodeId = this.getPageCache().get(PositionTypeTree.CLICK_NODE_KEY_CACHE);
		// 没选择树中某个节点
		if (StringUtils.isEmpty(focusNodeId) || focusNodeId.equals(this.getTreeModel().getRoot().getId())) {
			return;
		}
		// Searches to unlimited depth so a stored node at any level is found.
		focusNode = focusNode.getTreeNode(focusNodeId, Integer.MAX_VALUE);
		List<QFilter> filters = event.getQFilters();
		// A node with long number "01.02" yields like "01.02%", which keeps rows whose long number
		// begins with that prefix.
		filters.add(new QFilter(PositionTypeTree.LONG_NUMBER_FILTER,"like",focusNode.getLongNumber() + "%"));
		TreeView treeView = (TreeView)this.getControl(PositionTypeTree.TREE_VIEW_TAG);
		treeView.focusNode(focusNode);
	}

}
