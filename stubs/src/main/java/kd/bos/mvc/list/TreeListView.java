// Stand-in for the host platform: a list page with a tree of groups beside its rows (the form
// metadata marks its bill form id "treeList"); the tree's own members come with the plug-ins
// that use them.
package kd.bos.mvc.list;

import com.alibaba.fastjson.JSONObject;

import kd.bos.list.ITreeListView;
import kd.bos.list.ListShowParameter;

public class TreeListView extends ListView implements ITreeListView {

    public TreeListView(ListShowParameter parameter, JSONObject metadata) {
        super(parameter, metadata);
    }
}
