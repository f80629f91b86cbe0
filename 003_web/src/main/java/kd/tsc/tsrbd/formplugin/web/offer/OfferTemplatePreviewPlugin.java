/*
 * Shows a preview of the offer template text held in the application cache. The text is rendered
 * into an HTML control after field placeholders are replaced, or a placeholder row is shown when
 * nothing is cached.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.form.control.Html;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.offer.service.helper.FieldPoolHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferFieldsHelper;

/**
 * @desc offer模版-录用通知单预览
 */
public class OfferTemplatePreviewPlugin extends HRDynamicFormBasePlugin {
    private static final Log logger = LogFactory.getLog(OfferTemplatePreviewPlugin.class);

    /**
     * Keys of the two rows toggled in setContent; exactly one of them is made visible on each
     * call.
     */
    private final String FLEX_ONE = "flexrowone";

    private final String FLEX_TWO = "flexrowtwo";

    @Override
    public void afterBindData(EventObject e) {
        this.setContent();
    }

    /**
     * 缓存中无模板内容时显示flexrowone，否则在flexrowtwo中显示替换字段后的预览内容
     */
    private void setContent() {
        IAppCache iAppCache = AppCache.get("tsrbd_offertempreview");
        String text = iAppCache.get("richtexteditorap", String.class);
        if (HRStringUtils.isEmpty(text)) {
            this.getView().setVisible(Boolean.FALSE, FLEX_TWO);
            this.getView().setVisible(Boolean.TRUE, FLEX_ONE);
        } else {
            this.getView().setVisible(Boolean.FALSE, FLEX_ONE);
            this.getView().setVisible(Boolean.TRUE, FLEX_TWO);
            Html html = this.getControl("content");
            Map<String, String> poolMap = Maps.newHashMapWithExpectedSize(16);
            // Only pool "0" is loaded here, whereas the edit form also loads "1" for its insert
            // buttons.
            FieldPoolHelper.getFieldKeyMappingName(poolMap, "0");
            String templateContent = OfferFieldsHelper.getTemplatePreviewContent(text, poolMap);
            html.setConent(templateContent);
        }
    }

    @Override
    public void customEvent(CustomEventArgs args) {
        // Re-reads the cache when the slide panel is shown again, so changes to the cached text
        // appear without reopening the form.
        if ("afterShowSlideBill".equals(args.getKey())) {
            this.setContent();
        }
    }
}
