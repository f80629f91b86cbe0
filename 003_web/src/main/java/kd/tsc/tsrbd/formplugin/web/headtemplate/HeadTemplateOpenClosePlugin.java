/*
 * Switches a form header between an expanded and a collapsed layout by toggling which panels are
 * visible. The expanded group is flex_head, flex_space and flex_close; the collapsed group is
 * flex_open. After data binding only the collapsed bar is hidden, so the header starts expanded.
 * Each button click hides one group and shows the other, and a finished refresh operation restores
 * the expanded layout.
 */
package kd.tsc.tsrbd.formplugin.web.headtemplate;

import java.util.EventObject;

import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

public class HeadTemplateOpenClosePlugin  extends HRDynamicFormBasePlugin {
    /**
     * Control keys of the panels and buttons; they must match the keys defined on the form, or
     * setVisible and the click checks miss them.
     */
    private String FLEX_HEAD= "flex_head";
    private String FLEX_SPACE= "flex_space";
    private String FLEX_CLOSE= "flex_close";
    private String FLEX_OPEN= "flex_open";
    private String BTN_OPEN= "btn_open";
    private String BTN_CLOSE= "btn_close";
    @Override
    public void registerListener(EventObject event) {
        // Only these two buttons route their clicks into click(); other controls never reach it.
        this.addClickListeners(new String[]{BTN_CLOSE,BTN_OPEN});
    }

    /**
     * 默认隐藏展开面板
     * @param event the arguments describe the event.
     */
    @Override
    public void afterBindData(EventObject event) {
        this.getView().setVisible(Boolean.FALSE, new String[]{FLEX_OPEN});
    }
    @Override
    public void click(EventObject evt) {
        Control source = (Control)evt.getSource();
        String key = source.getKey();
        // The open button shows the expanded group and hides the open bar; the close button does
        // the reverse, so exactly one group is visible after any click.
        if (key.equals(BTN_OPEN)){
            this.getView().setVisible(Boolean.FALSE, new String[]{FLEX_OPEN});
            this.getView().setVisible(Boolean.TRUE, new String[]{FLEX_CLOSE,FLEX_SPACE,FLEX_HEAD});

        }else if (key.equals(BTN_CLOSE)) {
            this.getView().setVisible(Boolean.FALSE, new String[]{FLEX_CLOSE,FLEX_SPACE,FLEX_HEAD});
            this.getView().setVisible(Boolean.TRUE, new String[]{FLEX_OPEN});
        }
    }
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        // A refresh re-renders the form, so the expanded state is forced again whatever the user
        // last chose.
        if ("refresh".equals(afterDoOperationEventArgs.getOperateKey())){
            this.getView().setVisible(Boolean.FALSE, new String[]{FLEX_OPEN});
            this.getView().setVisible(Boolean.TRUE, new String[]{FLEX_CLOSE,FLEX_SPACE,FLEX_HEAD});
        }
    }
}
