package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.OfferTemplateConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.config.SysCfgParamConstants;

/**
 * Offer模板查询帮助类
 */
public class OfferTemplateHelper {

    /**
     * 判断系统是否设置了表单的水印图
     *
     * @param formId 表单标识
     * @return whether the system configuration parameter numbered by the form id holds a value
     */
    public boolean judgeSysWatermark(String formId) {
        DynamicObject param = new HRBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_SYSCFGPARAM)
            .queryOne(SysCfgParamConstants.KEY_VALUE, new QFilter("number", "=", formId));
        return param != null && HRStringUtils.isNotEmpty(param.getString(SysCfgParamConstants.KEY_VALUE));
    }

    /**
     * 更多字段过滤：排除页面已显示的字段
     *
     * @param shownKeys 已显示字段的业务字段
     * @return a filter on offer fields whose business field is not shown yet
     */
    public QFilter getMoreFilter(Set<String> shownKeys) {
        return new QFilter(OfferTemplateConstants.FIELD_BIZ_FIELD, "not in", shownKeys);
    }

    /**
     * 按国家过滤行政区划
     *
     * @param country 国家
     * @return a filter on administrative divisions of that country
     */
    public QFilter getAdminDivisionFilter(DynamicObject country) {
        return new QFilter(OfferTemplateConstants.FIELD_COUNTRY, "=", country.getPkValue());
    }
}
