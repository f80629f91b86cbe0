/*
 * Before binding, hides the new, edit and delete buttons in every mode, and also hides panel
 * flexpanelap1 unless the tree list is opened as a lookup.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import java.util.EventObject;

import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.StandardTreeListPlugin;

/**
 * 消息场景树列表控件
 */
public class CfgMsgSceneTreeList extends StandardTreeListPlugin {

    @Override
    public void beforeBindData(EventObject e) {
        initPanel();
    }

    private void initPanel() {
        ListShowParameter listShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
        if (!listShowParameter.isLookUp()) {
            getView().setVisible(Boolean.FALSE, "flexpanelap1");
        }
        getView().setVisible(Boolean.FALSE, "btnnew", "btnedit", "btndel");
    }
}
