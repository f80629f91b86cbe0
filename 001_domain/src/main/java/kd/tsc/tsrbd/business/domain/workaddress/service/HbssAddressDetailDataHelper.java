package kd.tsc.tsrbd.business.domain.workaddress.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;

/**
 * 详细地址数据帮助类
 *
 * <p>Reads the shared address details (country, city and detailed address) that interview groups
 * refer to.</p>
 */
public class HbssAddressDetailDataHelper {

    private static final String HBSS_ADDRESSDETAIL = "hbss_addressdetail";

    private static final HbssAddressDetailDataHelper INSTANCE = new HbssAddressDetailDataHelper();

    /**
     * 私有化构造方法
     */
    private HbssAddressDetailDataHelper() {

    }

    public static HbssAddressDetailDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param id 详细地址id
     * @return the address detail with all its fields, or null when none has that id
     */
    public DynamicObject loadSingle(long id) {
        return ServiceHelperCache.getHrBaseServiceHelper(HBSS_ADDRESSDETAIL).loadSingle(id);
    }
}
