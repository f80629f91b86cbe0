/*
 * Adjusts the security level filter on list pages. Each page is identified by mapping its bill
 * form id through SecConfPageEnum. When security is off for that page, the filter column is
 * removed. On the page with id 1020, the filter gets combo items and its F7 excludes one level.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecConfHelper;
import kd.tsc.tsrbd.common.enums.SecConfPageEnum;

public class SecLevelListPlugin extends AbstractListPlugin {

    /**
     * 权限等级筛选字段
     */
    private static final String SECLEVELFILTER = "seclevel.codelevel";

    /**
     * 人才页面id
     */
    private static final Long TALENT = 1020L;

    /**
     * If querySecurityConf returns false, the seclevel.codelevel column is removed from both the
     * common and the scheme filters. When it returns true, only the 1020 page gets combo items,
     * and a null page id never equals TALENT.
     */
    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {

        ListShowParameter listShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
        CommonFilterColumn secLevelColumn = (CommonFilterColumn) args.getFilterColumn(SECLEVELFILTER);
        Long pkIdByName = SecConfPageEnum.getPkIdByName(listShowParameter.getBillFormId());


        if (SecConfHelper.querySecurityConf(pkIdByName)) {
            if (TALENT.equals(pkIdByName)){
                this.commonSecLevelColumnInit(secLevelColumn);
            }
        } else {
            args.getCommonFilterColumns().remove(secLevelColumn);
            args.getSchemeFilterColumns().remove(secLevelColumn);
        }
    }

    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
        super.filterContainerBeforeF7Select(args);

        ListShowParameter listShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
        Long pkIdByName = SecConfPageEnum.getPkIdByName(listShowParameter.getBillFormId());

        if (TALENT.equals(pkIdByName)){
            if(SECLEVELFILTER.equals(args.getFieldName())){
                // 排除id为1010的等级
                args.addCustomQFilter(new QFilter("id", "!=", 1010L));
            }
        }
    }


    /**
     * 通用 权限等级筛选预设值
     */
    private void commonSecLevelColumnInit(CommonFilterColumn secLevelColumn) {
        //设置默认值
        secLevelColumn.setDefaultValue("");
        //设置筛选器数据源
        DynamicObject[] confs = SecConfHelper.queryNoPriSec();
        // The default value is cleared first. Each level then becomes one combo item whose id and
        // value are both its primary key as a string and whose caption is its code, in query
        // order.
        List<ComboItem> combos = new ArrayList<>(confs.length);
        for (DynamicObject dynamicObject : confs) {
            ComboItem item = new ComboItem();
            item.setId(String.valueOf(dynamicObject.getPkValue()));
            item.setCaption(new LocaleString(dynamicObject.getString("codelevel")));
            item.setValue(String.valueOf(dynamicObject.getPkValue()));
            combos.add(item);
        }

        secLevelColumn.setComboItems(combos);
    }


}
