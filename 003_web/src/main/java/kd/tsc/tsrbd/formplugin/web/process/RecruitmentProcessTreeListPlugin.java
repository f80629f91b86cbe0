/*
 * Narrows the recruitment-process tree list to one group. buildTreeListFilter limits the tree to
 * the node whose id is ProcessConstants.RECRUTYP_INSIDE_RECRU_ID, and setFilter limits list rows
 * to those whose group name is 内部招聘.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import java.util.List;

import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.ITreeListView;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.common.constants.ProcessConstants;

/**
 * 树列表插件（招聘流程）
 */
public class RecruitmentProcessTreeListPlugin extends AbstractTreeListPlugin {

    @Override
    public void buildTreeListFilter(BuildTreeListFilterEvent event) {
        ITreeListView treeView = getTreeListView();

        // Without a tree view, the event passes through with no extra filter.
        if (null != treeView) {
            // 这里获取到的是与某棵树节点（借助树TreeView）关联的树形列表模型（TreeListModel）信息
            TreeListModel treeModel = (TreeListModel) treeView.getTreeModel();
            // 获取并设置树节点过滤
            List<QFilter> treeFilter = treeModel.getTreeFilter();
            // 添加过滤条件
            treeFilter.add(new QFilter("id",
                    "=",
                    Long.valueOf(ProcessConstants.RECRUTYP_INSIDE_RECRU_ID)));
            treeModel.setTreeFilter(treeFilter);
            // The node is refreshed after the filter list is set back, so it reloads under the
            // added id condition.
            treeModel.refreshNode(event.getNodeId());
        }
    }

    public void setFilter(SetFilterEvent event) {
        event.addCustomQFilter(new QFilter("group.name",
                "=",
                "内部招聘"));
    }
}
