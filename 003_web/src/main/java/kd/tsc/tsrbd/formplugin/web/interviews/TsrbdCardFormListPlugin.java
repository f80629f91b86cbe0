/*
 * Narrows the custom card form picker list billlistap at initialization. It adds three filters to
 * the list's filter parameter: form id among the forms of the tsrbd app, an inheritpath starting
 * with a fixed prefix, and type not equal to 2.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import java.util.List;

import kd.bos.entity.AppMetadataCache;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.pluginnew.CustomCardFormListPlugin;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;

/**
 * <p>
 * 文件描述: 重载列表过滤
 * </p>
 */
public class TsrbdCardFormListPlugin extends CustomCardFormListPlugin {

    @Override
    public void initialize() {
        BillList billList = this.getControl("billlistap");

        // 本地应用ID
        String appId = AppMetadataCache.getAppInfo("tsrbd").getId();
        // 查询当前应用下所有表单Id
        List<String> formIds = BizAppServiceHelp.getFormsIdByAppId(appId);
        QFilter idFilter = new QFilter("id", "in", formIds);
        // 1.过滤当前应用
        billList.getFilterParameter().getQFilters().add(idFilter);
        // 2.过滤出特定表单
        QFilter specFormFilter = new QFilter("inheritpath", "like", "/910EZ6ZX680%");
        // The prefix is matched with like and a trailing %, so any path that starts with it
        // qualifies.
        billList.getFilterParameter().getQFilters().add(specFormFilter);
        // 3.过滤扩展表单
        QFilter notShowExtFormFilter = new QFilter("type", "!=", "2");
        billList.getFilterParameter().getQFilters().add(notShowExtFormFilter);
    }
}
