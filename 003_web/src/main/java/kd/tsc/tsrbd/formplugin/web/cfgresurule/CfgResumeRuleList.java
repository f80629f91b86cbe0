/*
 * Sorts the resume rule list with enabled rules first, then by most recent modification time.
 */
package kd.tsc.tsrbd.formplugin.web.cfgresurule;

import kd.bos.form.events.SetFilterEvent;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class CfgResumeRuleList extends HRDataBaseList {
    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        e.setOrderBy("enable desc,modifytime desc");
    }
}
