/*
 * A tree-list plugin that hides the tree's button panel and the two "contain" checkboxes after
 * binding. When the list is opened with an "id" custom parameter, it also limits tree nodes to
 * tsrbd_recrustgtyp records that reference that id. afterBindData pushes one shared metadata map
 * to three controls. buildTreeListFilter scans every record in memory, then appends an id filter
 * to the tree model and refreshes the node being built.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ITreeListView;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 隐藏树的查询面板，并按传入的id过滤树节点
 */
public class TreeListHideSearchPanelPlugin extends AbstractTreeListPlugin {



    /**
     * 重写afterBindData -- 隐藏树的查询和功能按钮
     */
    public void afterBindData(EventObject e) {
        // The same one-entry map is reused for all three controls, so each of them receives
        // identical metadata.
        Map<String, Object> control = Maps.newHashMapWithExpectedSize(2);
        //是否显示控件
        control.put("vi", Boolean.FALSE);
        getView().updateControlMetadata("flexpanel_treebtn", control);
        getView().updateControlMetadata("iscontainnow", control);
        getView().updateControlMetadata("iscontainlower", control);
    }

    @Override
    public void buildTreeListFilter(BuildTreeListFilterEvent eventArgs) {
        FormShowParameter formShowParameter = this.getTreeListView().getTreeView().getView().getFormShowParameter();
        Map<String, Object> customParams = formShowParameter.getCustomParams();
        // The filter applies only when an "id" custom parameter exists (a number, e.g. the long
        // recruitment type id the process page passes).
        if(customParams.containsKey("id")){
            long id = ((Number) formShowParameter.getCustomParam("id")).longValue();
            HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbd_recrustgtyp");
            // An empty filter array loads every tsrbd_recrustgtyp record, so the matching is done
            // here in memory instead of in the query.
            DynamicObject[] objects = serviceHelper.loadDynamicObjectArray(new QFilter[]{});
            List<Long> ids=new ArrayList<>(16);
            // A record's id is collected when any entry of its "recrutyp" collection has a
            // "fbasedataid" whose id equals the passed id. A record with several matching entries
            // is added once per match, so ids may contain duplicates.
            for (DynamicObject object : objects) {
                DynamicObjectCollection recrutyp = object.getDynamicObjectCollection("recrutyp");
                for (DynamicObject dynamicObject : recrutyp) {
                    if(dynamicObject.getDynamicObject("fbasedataid").getLong("id")==id){
                        ids.add(object.getLong("id"));
                    }
                }
            }

            ITreeListView treeView = this.getTreeListView();
            if (null != treeView) {
                TreeListModel treeModel = (TreeListModel)treeView.getTreeModel();
                List<QFilter> treeFilter = treeModel.getTreeFilter();
                // The id filter is appended to the model's existing tree filters rather than
                // replacing them, then written back to the model.
                treeFilter.add(new QFilter("id","in",ids));
                treeModel.setTreeFilter(treeFilter);
                // Refreshes the node this event is building so the new filter applies to its
                // children.
                treeModel.refreshNode(eventArgs.getNodeId());
            }
        }
    }
}
