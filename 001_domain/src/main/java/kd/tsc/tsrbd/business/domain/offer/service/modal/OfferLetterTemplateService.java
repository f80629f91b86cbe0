package kd.tsc.tsrbd.business.domain.offer.service.modal;

import java.util.Collection;
import java.util.Map;

/**
 * 录用通知单模板服务
 */
public interface OfferLetterTemplateService {

    /**
     * 获取录用通知单模板变量
     *
     * @param fieldKeys the field keys wanted, or null for every variable
     * @return field key mapped to the variable's bare name; callers wrap it in braces ({name})
     */
    Map<String, String> getOfferLetterTemplateVariables(Collection<String> fieldKeys);
}
