package kd.tsc.tsrbd.business.application.external.org;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 业务组织服务
 */
public class BizOrgUnitService {

    /**
     * 组织视图24（编码）
     */
    private static final String VIEW_24 = "24";

    private BizOrgUnitService() {
    }

    /**
     * @return the root org of org view 24 (first in its structure order), or null when the view holds no org
     */
    public static Long getView24RootOrgId() {
        DynamicObject[] structure = new HRBaseServiceHelper("bos_org_structure")
            .query("org,longnumber", new QFilter[] {new QFilter("view", "=", VIEW_24)}, "longnumber");
        return structure.length == 0 ? null : structure[0].getLong("org.id");
    }
}
