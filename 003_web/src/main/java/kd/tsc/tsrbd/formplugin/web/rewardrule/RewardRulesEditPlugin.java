/*
 * Restricts the recruitment-scene picker on this reward-rule form to scenes of the chosen
 * recruitment type. registerListener hooks this plugin into the recruscene field's F7 lookup.
 * beforeF7Select then blocks the lookup until recrutyp has a value, and otherwise adds a
 * helper-built filter keyed by that type's id. propertyChanged clears recruscene whenever recrutyp
 * changes, so a scene picked under an earlier type cannot remain.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleQFilterHelper;

public class RewardRulesEditPlugin extends HRDataBaseEdit implements BeforeF7SelectListener {
    @Override
    public void registerListener(EventObject e) { // 注册事件
        super.registerListener(e);
        // The cast assumes the form has a control keyed recruscene that is a base-data field.
        BasedataEdit recruscene = (BasedataEdit)this.getView().getControl("recruscene");
        recruscene.addBeforeF7SelectListener(this); // 注册事件
    }

    /**
     * 监听招聘场景字段选择事件
     *
     * @param beforeF7SelectEvent 事件对象
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String name = beforeF7SelectEvent.getProperty().getName(); // 获取字段名

        if (HRStringUtils.equals(name, "recruscene")) { // 如果当前是招聘场景字段
            // 设置筛选条件
            ListShowParameter formShowParameter = (ListShowParameter)beforeF7SelectEvent.getFormShowParameter(); // 获取列表参数
            DynamicObject type = (DynamicObject)this.getModel().getValue("recrutyp"); // 获取招聘类型
            if (type == null) {
                this.getView().showTipNotification(ResManager.loadKDString("请先选择招聘类型。", "RewardRulesEditPlugin_0", "tsc-tsrbd-formplugin"));
                // Cancelling stops the lookup list from opening, so no unfiltered scene list is
                // shown while the type is empty.
                beforeF7SelectEvent.setCancel(true);
                return;
            }
            QFilter qFilter = RewardRuleQFilterHelper.queryRecrusceneByRecrutyp(type.getLong("id")); // 通过招聘类型获取筛选器
            // The filter is appended to the list's existing filters rather than replacing them.
            formShowParameter.getListFilterParameter().getQFilters().add(qFilter);
        }

    }

    /**
     * 监听招聘类型字段数据改变事件
     *
     * @param pca 事件对象
     */
    @Override
    public void propertyChanged(PropertyChangedArgs pca) {
        String property = pca.getProperty().getName(); // 获取字段名
        if (HRStringUtils.equals(property, "recrutyp")) { // 如果当前是招聘类型变化，则清空招聘场景字段
            this.getModel().setValue("recruscene", null);
        }
    }
}
