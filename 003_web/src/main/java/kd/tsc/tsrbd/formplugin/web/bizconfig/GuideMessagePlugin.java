/*
 * Handles the guide dialog's two buttons: btnok returns "confirm" to the opener before closing,
 * and btncancel closes without returning data.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import java.util.EventObject;

import kd.bos.form.control.Button;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

public class GuideMessagePlugin extends HRDynamicFormBasePlugin {

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // The cast is only reached for the two buttons registered in registerListener.
        Button source = (Button)evt.getSource();
        String key = source.getKey();
        if("btnok".equals(key) || "btncancel".equals(key)){
            if("btnok".equals(key)){
                this.getView().returnDataToParent("confirm");
            }

            this.getView().close();
        }
    }

    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        this.addClickListeners("btnok","btncancel");
    }

}
