/*
 * Supplies offer letter template variables from field pools: for a candidate range through
 * FieldPoolHelper, otherwise from every enabled pool, and then cut down to the keys asked for.
 */
package kd.tsc.tsrbd.business.domain.offer.service.modal.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.FieldPoolHelper;
import kd.tsc.tsrbd.business.domain.offer.service.modal.OfferLetterTemplateService;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 录用通知单模板服务实现：变量取自字段池
 */
public class IOfferLetterTemplateService implements OfferLetterTemplateService {

    private final String bizRange;

    /**
     * @param bizRange 候选人范围 whose variables the service offers, or null for every enabled field pool
     */
    public IOfferLetterTemplateService(String bizRange) {
        this.bizRange = bizRange;
    }

    @Override
    public Map<String, String> getOfferLetterTemplateVariables(Collection<String> fieldKeys) {
        Map<String, String> variables = new HashMap<>(16);
        if (bizRange != null) {
            // Only pools linked by an offer field whose bizrange holds this range count, and the
            // helper fills the map in place.
            FieldPoolHelper.getFieldKeyMappingName(variables, bizRange);
        } else {
            DynamicObject[] fieldPools = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_FIELDPOOL)
                .query("fieldkey,name", new QFilter[] {new QFilter("enable", "=", "1")});
            for (DynamicObject fieldPool : fieldPools) {
                // A field key read twice keeps the last name read.
                variables.put(fieldPool.getString("fieldkey"), fieldPool.getString("name"));
            }
        }
        if (fieldKeys != null) {
            // A key asked for but not found is simply missing, e.g. asking for {a, x} when only a
            // exists returns a alone; an empty collection gives an empty map.
            variables.keySet().retainAll(fieldKeys);
        }
        return variables;
    }
}
