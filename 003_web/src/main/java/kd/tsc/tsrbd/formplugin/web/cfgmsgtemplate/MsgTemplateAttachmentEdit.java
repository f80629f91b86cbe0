/*
 * When data is bound, the attachment list cached in "offerattach" under the offerattachobjid
 * custom parameter is bound to the attachment panel. The method returns early if the id is empty
 * or nothing is cached under it.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * @description 推送消息模板附件上传
 */
public class MsgTemplateAttachmentEdit extends HRDynamicFormBasePlugin {
    private static Log logger = LogFactory.getLog(MsgTemplateAttachmentEdit.class);

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        String objId = (String) this.getView().getFormShowParameter().getCustomParam("offerattachobjid");
        logger.info("kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgTemplateAttachmentEdit objId is {}",objId);
        if(HRStringUtils.isEmpty(objId)){
            return;
        }
        IAppCache appCache = AppCache.get("offerattach");
        // The cache entry is read as a List, and each element is expected to be a map of
        // attachment fields.
        List<Map<String, Object>> data = (List) appCache.get(objId,List.class);
        logger.info("kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.MsgTemplateAttachmentEdit data is {}",data);
        if(data == null){
            return;
        }
        AttachmentPanel attachmentPanel = this.getView().getControl("attachmentpanelap");
        // The cached list is given directly to the panel.
        attachmentPanel.bindData(data);
    }
}
