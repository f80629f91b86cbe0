package kd.tsc.tsrbd.business.domain.process.service.cfg.factory;

import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.ProcessConfigTypeService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.impl.BasicProcessConfigService;
import kd.tsc.tsrbd.business.domain.process.service.cfg.impl.ProcessConfigType;
import kd.tsc.tsrbd.business.domain.process.service.cfg.impl.TemplateProcessConfigService;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;

/**
 * 流程配置工厂
 *
 * <p>Hands out the configuration service of a page and the configuration type of a list box item.</p>
 */
public class ProcessConfigFactory {

    private ProcessConfigFactory() {
    }

    /**
     * @param formId the configuration page: tsrbd_protempconfig (stage-type templates), else the
     *        process configuration
     * @return a new service for that page
     */
    public static ProcessConfigService getConfigService(String formId) {
        if (TSRBDMetaDataConstants.PAGE_TSRBD_PROTEMPCONFIG.equals(formId)) {
            return new TemplateProcessConfigService();
        }
        return new BasicProcessConfigService();
    }

    /**
     * @param itemId the list box item: "field", else operations
     * @return the configuration type
     */
    public static ProcessConfigTypeService getTypeService(String itemId) {
        return ProcessConfigType.FIELD.getType().equals(itemId) ? ProcessConfigType.FIELD : ProcessConfigType.OPERATE;
    }
}
