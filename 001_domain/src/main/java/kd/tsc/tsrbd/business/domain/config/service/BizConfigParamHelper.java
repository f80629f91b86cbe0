package kd.tsc.tsrbd.business.domain.config.service;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 业务配置参数帮助类
 *
 * <p>Reads a parameter of a business configuration page: the value its last save stored, as the
 * page's JSON data (one row per page, keyed by the page's form id as number).</p>
 */
public class BizConfigParamHelper {

    private final HRBaseServiceHelper dataHelper =
        new HRBaseServiceHelper(TSRBDMetaDataConstants.TSRBD_BUSINESSCONFIGDATA);

    /**
     * @param formId the configuration page, e.g. tsrbd_offerconfig
     * @param key the field of that page
     * @return the stored value, or null when the page was never saved or holds no such value
     */
    public Object get(String formId, String key) {
        DynamicObject data = dataHelper.queryOne("data", new QFilter("number", "=", formId));
        if (data == null || HRStringUtils.isEmpty(data.getString("data"))) {
            return null;
        }
        return JSON.parseObject(data.getString("data")).get(key);
    }
}
