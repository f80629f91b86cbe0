/*
 * Ties the job level picker to the chosen job level scheme. Both F7 fields get this plugin as
 * their before-select listener. Opening the scheme picker clears the job level and enables its
 * field. Opening the job level picker is cancelled with a tip until a scheme is chosen; otherwise
 * it lists only levels of that scheme.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import java.util.EventObject;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 招聘渠道卡片插件
 */
public class RecruchnlnmF7Plugin extends HRDataBaseEdit implements BeforeF7SelectListener {

    @Override
    public void registerListener(EventObject e) {
        BasedataEdit beforeF7SelectEdit = this.getView().getControl("recjoblevel");
        // The null checks let the plugin run on a form that lacks either field.
        if (!Objects.isNull(beforeF7SelectEdit)) {
            beforeF7SelectEdit.addBeforeF7SelectListener(this);
        }
        beforeF7SelectEdit = this.getView().getControl("recjoblevelmeth");
        if (!Objects.isNull(beforeF7SelectEdit)) {
            beforeF7SelectEdit.addBeforeF7SelectListener(this);
        }
    }

    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        BasedataEdit source = (BasedataEdit) beforeF7SelectEvent.getSource();
        String key = source.getKey();
        ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        if ("recjoblevel".equals(key)) {
            DynamicObject group = (DynamicObject) this.getModel().getValue("recjoblevelmeth");
            if (group == null) {
                this.getView().showTipNotification("请选择适用HR职级方案!");
                beforeF7SelectEvent.setCancel(true);
            } else {
                // For example, a scheme with id 100 limits the picker to levels whose joblevelscm
                // is 100.
                QFilter qFilter = new QFilter("joblevelscm", "=", group.getLong("id"));
                formShowParameter.getListFilterParameter().setFilter(qFilter);
            }
        } else if ("recjoblevelmeth".equals(key)) {
            // The level is cleared as soon as the scheme picker opens, even if the user then
            // cancels, so a level from an earlier scheme never stays selected.
            this.getModel().setValue("recjoblevel", null);
            this.getView().setEnable(Boolean.TRUE, "recjoblevel");
        }
    }

}
