package kd.tsc.tsrbd.business.domain.workaddress.service;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.TSCMetaDataConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.WorkAddressConstants;

/**
 * 工作地点数据帮助类
 *
 * <p>Reads the countries and cities that work addresses use, and the administrative division
 * (city) a map point names.</p>
 */
public class WorkAddressDataHelper {

    private WorkAddressDataHelper() {
    }

    /**
     * @return the distinct ids of the countries set on work addresses, in the order first met
     */
    public static List<Long> getAllCountryId() {
        return usedIds(WorkAddressConstants.COUNTRY + ".id");
    }

    /**
     * @return the distinct ids of the cities set on work addresses, in the order first met
     */
    public static List<Long> getAllCityId() {
        return usedIds(WorkAddressConstants.CITY + ".id");
    }

    private static List<Long> usedIds(String idField) {
        HRBaseServiceHelper helper = ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_WORKADDR);
        Set<Long> ids = new LinkedHashSet<>();
        for (DynamicObject row : helper.queryOriginalCollection(idField, new QFilter[0])) {
            long id = row.getLong(idField);
            if (id != 0L) {
                ids.add(id);
            }
        }
        return new ArrayList<>(ids);
    }

    /**
     * 根据城市名称查询行政区划
     *
     * @param cityName the city name a map point reports
     * @return the administrative division of that name with "id", "name" and "country" (the
     *         country id), or null when none has that name
     */
    public static DynamicObject getCityDymByName(String cityName) {
        if (cityName == null || cityName.trim().isEmpty()) {
            return null;
        }
        HRBaseServiceHelper helper = ServiceHelperCache.getHrBaseServiceHelper(TSCMetaDataConstants.BD_ADMINDIVISION);
        return helper.queryOriginalOne("id,name," + WorkAddressConstants.COUNTRY,
            new QFilter[] {new QFilter("name", "=", cityName.trim())});
    }
}
