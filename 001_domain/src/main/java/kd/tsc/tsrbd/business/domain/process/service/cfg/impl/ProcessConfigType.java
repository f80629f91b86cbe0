/*
 * Each constant bundles the five keys that one kind of display configuration needs.
 * AbstractProcessConfigService walks values() to toggle grid visibility, build the page-cache
 * lists and replace stored flags, so a new constant is picked up there for both caching and
 * saving. The type key is joined with a left row id to form the cache key.
 */
package kd.tsc.tsrbd.business.domain.process.service.cfg.impl;

import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigTypeService;
import kd.tsc.tsrbd.common.constants.ProcessConfigConstants;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 流程配置类型
 *
 * <p>The two kinds of display configuration: operations ("operate", shown in the list or not) and
 * fields ("field", displayed or not).</p>
 */
public enum ProcessConfigType implements ProcessConfigTypeService {

    /**
     * This is the default kind of AbstractProcessConfigService and the factory's answer for any
     * list box item other than FIELD's type.
     */
    OPERATE(ProcessConfigConstants.KEY_OPERATE, ProcessConfigConstants.OP_ENTITY,
        ProcessConfigConstants.FIELD_IS_LIST_DISPLAY, TSRBDMetaDataConstants.PAGE_TSRBD_OPERATE,
        TSRBDMetaDataConstants.PAGE_TSRBD_OPERCFGRESULT),

    FIELD(ProcessConfigConstants.KEY_FIELD, ProcessConfigConstants.FIELD_ENTITY,
        ProcessConfigConstants.FIELD_IS_DISPLAY, TSRBDMetaDataConstants.PAGE_TSRBD_FIELD,
        TSRBDMetaDataConstants.PAGE_TSRBD_FIELDCFGRESULT);

    /**
     * It also names the base-data field of each grid row and of each stored result, which is read
     * back as the item id.
     */
    private final String type;
    private final String entryKey;
    private final String displayField;
    private final String baseEntity;
    private final String resultEntity;

    ProcessConfigType(String type, String entryKey, String displayField, String baseEntity, String resultEntity) {
        this.type = type;
        this.entryKey = entryKey;
        this.displayField = displayField;
        this.baseEntity = baseEntity;
        this.resultEntity = resultEntity;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getEntryKey() {
        return entryKey;
    }

    @Override
    public String getDisplayField() {
        return displayField;
    }

    @Override
    public String getBaseEntity() {
        return baseEntity;
    }

    @Override
    public String getResultEntity() {
        return resultEntity;
    }
}
