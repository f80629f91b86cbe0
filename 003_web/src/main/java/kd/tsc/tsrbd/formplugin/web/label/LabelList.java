/*
 * List plugin that fixes the label list order: label category first, then creation time newest
 * first.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import kd.bos.form.events.SetFilterEvent;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * 小标签列表页面插件
 */
public class LabelList extends HRDataBaseList {
	
	@Override
    public void setFilter(SetFilterEvent args) {
        //根据小标签类别、创建时间进行排序
		args.setOrderBy("labelcategory,createtime desc");
	}
}
