/*
 * List logic for work addresses that sorts rows enabled first, then by latest modification. It
 * also narrows the country and city column filters to values used by work addresses. While
 * filterDataMap is still empty, a column-filter request reads the filter panel's other-filter
 * values into it, keyed by field, and compares the country selection with the one saved in the
 * page cache. If the country changed, the city selection is cleared, and then the new map is
 * cached. The city column filter then adds the selected country when there is one. A refresh
 * operation re-runs the common search with the container's cached filter values.
 */
package kd.tsc.tsrbd.formplugin.web.workaddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.filter.FilterKeyValue;
import kd.bos.entity.filter.FilterKeyValueCollection;
import kd.bos.entity.filter.FilterKeyValueCollections;
import kd.bos.filter.FilterContainer;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.workaddress.service.WorkAddressDataHelper;

public class WorkAddressList extends HRDataBaseList {

    private static final String FIELD_COUNTRY = "country.name";
    private static final String FIELD_COUNTRY_ID = "country.id";
    private static final String FIELD_CITY = "city.name";
    private static final String COUNTRY_ID_CACHE = "countryIdCache";
    /**
     * Maps a filter field key, such as country.id, to its selected values. It is filled once by
     * handleFilterValues and is not reset anywhere in this class.
     */
    private final Map<String, List<Object>> filterDataMap = new HashMap<>(16);

    private void handleFilterValues(FilterKeyValueCollections otherFilterValues) {
        if (otherFilterValues != null) {
            for (FilterKeyValueCollection filterKeyValueCollection : otherFilterValues.getFilterValueCollection()) {
                List<FilterKeyValue> filterKeyValues = filterKeyValueCollection.getFilterKeyValues();
                // Each collection is read as a pair, so it must hold at least two entries. The
                // first entry's first value is the field key, and the second entry's values are
                // the selections.
                String fieldName = (String) filterKeyValues.get(0).getValue().get(0);
                List<Object> value = filterKeyValues.get(1).getValue();
                filterDataMap.put(fieldName, value);
            }
        }
        // The comparison runs before the new map is cached, so clearFilterData still sees the
        // previous selection.
        clearFilterData();
        getPageCache().put(COUNTRY_ID_CACHE, SerializationUtils.toJsonString(filterDataMap));
    }

    /**
     * 当前选择的国家id变化要清空工作城市字段
     */
    private void clearFilterData() {
        String lastFilterDataJsonStr = getPageCache().get(COUNTRY_ID_CACHE);
        if (HRStringUtils.isNotEmpty(lastFilterDataJsonStr)) {
            Map<String, List<Object>> lastFilterDataMap = (Map<String, List<Object>>) SerializationUtils.fromJsonString(lastFilterDataJsonStr, Map.class);
            // When the cached country selection is missing from an empty cache, nothing is
            // cleared. When it differs from the new one, the city.id values in filterDataMap are
            // cleared in place.
            if (lastFilterDataMap != null && !lastFilterDataMap.isEmpty() && !HRObjectUtils.equals(lastFilterDataMap.get(FIELD_COUNTRY_ID), filterDataMap.get(FIELD_COUNTRY_ID))) {
                List<Object> cityIdValues = filterDataMap.get("city.id");
                clearList(cityIdValues);
            }
        }
    }

    private void clearList(List<Object> list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * 排序设置
     *
     * @param event
     */
    @Override
    public void setFilter(SetFilterEvent event) {
        super.setFilter(event);
        // Enabled rows sort first, and within each group the most recently modified come first.
        event.setOrderBy("enable desc,modifytime desc");
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        args.getCommonFilterColumns();
    }

    @Override
    public void filterColumnSetFilter(SetFilterEvent args) {
        super.filterColumnSetFilter(args);
        //高级字段过滤设置
        FilterContainer fc = this.getControl("filtercontainerap");
        // The panel is read only while filterDataMap is empty, so later selections in the same
        // plugin instance are not read again.
        if (fc != null && filterDataMap.isEmpty()) {
            FilterKeyValueCollections otherFilterValues = fc.getCachedFilterValues().getOtherFilterValues();
            // 处理筛选面板数据
            handleFilterValues(otherFilterValues);
        }
        String fieldName = args.getFieldName();
        switch (fieldName) {
            case FIELD_COUNTRY:
                // 工作地明细中的国家
                List<Long> allCountryId = WorkAddressDataHelper.getAllCountryId();
                // Only countries returned by the work address helper are offered in the country
                // column filter.
                args.getQFilters().add(new QFilter("id", "in", allCountryId));
                break;
            case FIELD_CITY:
                // 工作地点明细中的城市，已选国家/地区时只显示该国家/地区的城市
                List<QFilter> cityFilters = generateCityF7QFilter();
                // Both filters are added, so they are combined with whatever the column already
                // has.
                args.getQFilters().addAll(cityFilters);
                break;
            default:
                break;
        }
    }

    private List<QFilter> generateCityF7QFilter() {
        List<QFilter> cityFilters = new ArrayList<>();
        // 工作地点明细中的城市id
        List<Long> allCityIds = WorkAddressDataHelper.getAllCityId();
        cityFilters.add(new QFilter("id", "in", allCityIds));
        // 当前选择的国家/地区
        List<Object> countryList = filterDataMap.get("country.id");
        long countryId = 0L;
        // Selections arrive as strings. A missing or empty list, or an empty first value, leaves
        // countryId at 0, meaning no country filter. For example, ["42"] adds country = 42.
        if (countryList != null && !countryList.isEmpty() && !"".equals(countryList.get(0))) {
            countryId = Long.parseLong((String) countryList.get(0));
        }
        if (countryId != 0L) {
            cityFilters.add(new QFilter("country", "=", countryId));
        }
        return cityFilters;
    }


    /**
     * 刷新时按缓存的筛选条件重新搜索
     *
     * @param args
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        switch (operateKey) {
            case "refresh":
                //按字段搜索
                FilterContainer fc = (FilterContainer) this.getControl("filtercontainerap");
                // This replays the container's cached fast and other filter values, so a refresh
                // keeps the filters the user set.
                fc.commonSearch(fc.getCachedFilterValues().getFastFilterValues().createFilterValuesList(),
                        fc.getCachedFilterValues().getOtherFilterValues().createFilterValuesList(), fc.getEntityId());
                break;
            default:
                break;
        }
    }

}
