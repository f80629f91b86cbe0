/*
 * Limits the recruitment channel picker list to at most 100 selected rows by cancelling the OK
 * button click when the selection is larger.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import java.util.EventObject;
import java.util.Locale;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.Button;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class AdConfigRecruchnlnmF7ListPlugin extends HRDataBaseList {

    /**
     * Largest number of rows the OK button accepts; it is also substituted into the warning text.
     */
    private static final int FIELD_RECRUCHNLNM_LIMIT = 100;

    private static final String BUTTON_OK = "btnok";

    @Override
    public void registerListener(EventObject event) {
        // 监听确定按钮
        this.addClickListeners(BUTTON_OK);
    }

    @Override
    public void beforeClick(BeforeClickEvent evt) {
        // All three conditions must hold: the source is a button, its key is btnok, and more than
        // 100 rows are selected. For example, 101 selected rows block the click, while exactly 100
        // go through.
        if (evt.getSource() instanceof Button
            && BUTTON_OK.equals(((Button)evt.getSource()).getKey())
            && ((ListView)this.getView()).getSelectedRows().size() > FIELD_RECRUCHNLNM_LIMIT) {
            // The %s in the loaded text is filled with the limit, so the user sees 100 in the
            // message.
            this.getView().showTipNotification(String.format(Locale.ROOT,
                ResManager.loadKDString("最多只能选择%s条数据", "AdConfigRecruchnlnmF7ListPlugin_0", "tsc-tsrbd-formplugin",
                    new Object[] {}),
                FIELD_RECRUCHNLNM_LIMIT));
            evt.setCancel(true);
        }
    }
}
