/*
 * Restricts the recruitment-scene F7 lookup to scenes whose recruitment category is the group
 * chosen on the form, and stops the lookup with a tip when no group is chosen.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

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
 * 招聘场景 按所选招聘类型过滤
 */
public class IntvEvalQuestionnaireF7Plugin extends HRDataBaseEdit implements BeforeF7SelectListener {

	// 招聘场景选择
	private static final String RECRUS_CENE_ID = "recruscene";

	@Override
	public void registerListener(EventObject event) {
		// The listener is attached only when the form has a recruscene control; otherwise
		// beforeF7Select is never called.
		BasedataEdit recrusceneEdit = this.getView().getControl(RECRUS_CENE_ID);
		if (!Objects.isNull(recrusceneEdit)) {
			recrusceneEdit.addBeforeF7SelectListener(this);
		}
	}

	@Override
	public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
		// 获取控件标识
		BasedataEdit source = (BasedataEdit) beforeF7SelectEvent.getSource();
		String key = source.getKey();
		ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
		// 设置过滤
		if (Objects.equals(key, RECRUS_CENE_ID)) {
			// The group must be chosen first, because its id is the filter value; a null group
			// cancels the lookup.
			DynamicObject group = (DynamicObject) this.getModel().getValue("group");
			if (group == null) {
				this.getView().showTipNotification("请选择招聘类型!");
				beforeF7SelectEvent.setCancel(true);
				return;
			}
			// The filter matches the multi-select basedata id column
			// recruitmentcategory.fbasedataid_id against the group id. setFilter replaces any list
			// filter set earlier.
			QFilter qFilter = new QFilter("recruitmentcategory.fbasedataid_id", "=", group.getLong("id"));
			formShowParameter.getListFilterParameter().setFilter(qFilter);
		}
	}
}
