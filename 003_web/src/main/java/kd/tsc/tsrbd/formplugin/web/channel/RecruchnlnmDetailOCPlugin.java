/*
 * Toggles panels on the channel detail card. flexpanelap43 is hidden after binding; btn_open hides
 * it and shows flexpanelap42 and flexpanelap31, and btn_close reverses both.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import java.util.EventObject;

import kd.bos.form.control.Control;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * 招聘渠道详情卡片插件
 */
public class RecruchnlnmDetailOCPlugin extends HRDynamicFormBasePlugin {

    @Override
    public void registerListener(EventObject e) {
        // This override does not call super, so only these two click listeners are added here.
        this.addClickListeners("btn_open","btn_close");
    }

    @Override
    public void afterBindData(EventObject e) {
        getView().setVisible(Boolean.FALSE, "flexpanelap43");
    }

    @Override
    public void click(EventObject evt) {
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        // The two keys are checked independently; any other key leaves visibility unchanged.
        if(key.equals("btn_open")){
            getView().setVisible(Boolean.FALSE, "flexpanelap43");
            getView().setVisible(Boolean.TRUE, "flexpanelap42","flexpanelap31");
        }
        if(key.equals("btn_close")){
            getView().setVisible(Boolean.TRUE, "flexpanelap43");
            getView().setVisible(Boolean.FALSE, "flexpanelap42","flexpanelap31");
        }
    }

}
