package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.fieldscm;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.CfgMsgFieldSchemeConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息模板类型帮助类
 */
public class CfgMsgTempTypeHelper {

    /** The columns of a service row that a sync call reads. */
    private static final String[] SERVICE_FIELDS = {CfgMsgFieldSchemeConstants.FIELD_FIELDCLOULD,
        CfgMsgFieldSchemeConstants.FIELD_FIELDAPP, CfgMsgFieldSchemeConstants.FIELD_FIELDSERVICE,
        CfgMsgFieldSchemeConstants.FIELD_FIELDMETHOD, CfgMsgFieldSchemeConstants.FIELD_GROUPKEY,
        CfgMsgFieldSchemeConstants.FIELD_GROUPNAME};

    /**
     * 私有化构造方法
     */
    private CfgMsgTempTypeHelper() {

    }

    /**
     * 获取消息模板类型上配置的字段同步服务
     *
     * @param tempTypeId 消息模板类型ID
     * @return one map per service row of the type, with the keys fieldcloud, fieldapp,
     *         fieldservice, fieldmethod, groupkey and groupname; empty when the type does not exist
     */
    public static List<Map<String, String>> getSyncFieldMService(Long tempTypeId) {
        HRBaseServiceHelper tempTypeHelper = new HRBaseServiceHelper(CfgMsgFieldSchemeConstants.PAGE_MSGTEMP_TYPE);
        DynamicObject tempType = tempTypeHelper.loadSingle(tempTypeId);
        if (tempType == null) {
            return Lists.newArrayListWithExpectedSize(0);
        }
        DynamicObjectCollection serviceRows = tempType.getDynamicObjectCollection(CfgMsgFieldSchemeConstants.FIELD_ENTRY);
        List<Map<String, String>> result = Lists.newArrayListWithExpectedSize(serviceRows.size());
        for (DynamicObject serviceRow : serviceRows) {
            // A row without a service and method cannot be invoked, so it is left out.
            if (StringUtils.isBlank(serviceRow.getString(CfgMsgFieldSchemeConstants.FIELD_FIELDSERVICE))
                || StringUtils.isBlank(serviceRow.getString(CfgMsgFieldSchemeConstants.FIELD_FIELDMETHOD))) {
                continue;
            }
            Map<String, String> service = Maps.newHashMapWithExpectedSize(8);
            for (String field : SERVICE_FIELDS) {
                service.put(field, serviceRow.getString(field));
            }
            result.add(service);
        }
        return result;
    }
}
