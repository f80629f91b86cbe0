/*
 * Disables the isonlytheme field on the evaluation theme edit form when the current tenant's
 * tsrbd_comrepeatable record has onlythemeaut set. getOnlythemeautBytenantId loads the record that
 * matches the tenant id. A missing record counts as false, so the field stays editable.
 */
package kd.tsc.tsrbd.formplugin.web.commrec;

import java.util.EventObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * @Description 测评主题编辑表单逻辑处理类
 */
public class CommthemeFormPlugin extends HRDataBaseEdit {

    public static final String ISONLYTHEME = "isonlytheme";
    private static final String ONLYTHEMEAUT = "onlythemeaut";
    private static final String TENANTID = "tenantid";

    /**
     * @Description 控制测评主题的唯一性
     * @param event
     */
    @Override
    public void afterBindData(EventObject event) {
        String tenantId = RequestContext.get().getTenantId();
        boolean comrepeatable = getOnlythemeautBytenantId(tenantId);
        // This code only ever disables the field and never re-enables it, so otherwise its state
        // comes from the form itself.
        if (comrepeatable) {
            this.getView().setEnable(Boolean.FALSE, ISONLYTHEME);
        }
    }

    /**
     * @Description 租户id查询该租户是否有唯一性的权限
     * @param tenantId
     */
    public static boolean getOnlythemeautBytenantId(String tenantId) {
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tsrbd_comrepeatable");
        QFilter[] commconFilters = new QFilter[]{new QFilter(TENANTID, "=", tenantId)};
        DynamicObject comrepeatable = hrBaseServiceHelper.loadDynamicObject(commconFilters);
        if (comrepeatable == null) {
            return false;
        }
        return comrepeatable.getBoolean(ONLYTHEMEAUT);
    }
}
