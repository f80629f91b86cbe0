/*
 * Fills a preview form for message templates from values that the template editor leaves in the
 * tsc_tsrbd_msgtemplate app cache. After data binding, and again when the slide-out custom event
 * arrives, it puts the email HTML into the html control and the SMS and YZJ texts into custom
 * controls. It then shows only the tabs of the channels listed in msgchannellist. On first bind it
 * also restores the last active tab and reads an attachment id from the same cache, removing it so
 * it is used once. It then binds the attachment list stored under that id in the
 * offerattach_preview cache.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.container.Tab;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Html;
import kd.bos.form.events.CustomEventArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.common.constants.MsgTplConstants;

import org.apache.commons.lang3.ObjectUtils;

public class MsgTemplatePreviewEdit extends HRDynamicFormBasePlugin {
    public static final String SLIDE_MOTION = "afterShowSlideBill"; // 滑动出事件

    /**
     * Maps each channel primary key to the key of the tab page that previews it; ids read from
     * msgchannellist are looked up here after Long.valueOf, so each one must parse as a long.
     */
    private static Map<Long, String> msgTempFlexMap = new HashMap<>(16);

    static {
        msgTempFlexMap.put(MsgTplConstants.EMAIL_CHANNEL_PRIMARY_KEY, "tabpageap");
        msgTempFlexMap.put(MsgTplConstants.SMS_CHANNEL_PRIMARY_KEY, "tabpageap1");
        msgTempFlexMap.put(MsgTplConstants.YZJ_CHANNEL_PRIMARY_KEY, "tabpageap2");
    }


    @Override
    public void registerListener(EventObject event) {
        this.addClickListeners("buttonap");
    }

    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
        Tab tab = getView().getControl("tabap");

        // pagenumber holds the tab key to reopen; when it is empty or absent the tab control keeps
        // its default tab.
        String tabKey = iAppCache.get("pagenumber", String.class);
        if (HRStringUtils.isNotEmpty(tabKey)) {
            tab.activeTab(tabKey);
        }

        this.updateTemplateContent();
        this.attachmentHandle(iAppCache);
        this.updateMessageTemplateLabel();
    }

    /**
     * Shows the attachment panel only when both the one-shot id in offerattachobjid and the list
     * stored under that id in offerattach_preview exist; otherwise the panel is hidden.
     */
    private void attachmentHandle(IAppCache iAppCache) {
        String objId = iAppCache.get("offerattachobjid", String.class);
        if (HRStringUtils.isEmpty(objId)) {
            this.getView().setVisible(false, "attachmentpanelap");
            return;
        }
        // The id is removed before the list lookup, so a later bind of this form finds no id and
        // hides the panel, whether or not the lookup below succeeds.
        iAppCache.remove("offerattachobjid");

        IAppCache appCache = AppCache.get("offerattach_preview");
        List<Map<String, Object>> data = appCache.get(objId, List.class);
        if (data == null) {
            this.getView().setVisible(false, "attachmentpanelap");
            return;
        }


        // The previewurl entry is dropped from each attachment map before the list is bound to the
        // panel.
        for (Map<String, Object> attach : data) {
            attach.remove("previewurl");
        }


        this.getView().setVisible(true, "attachmentpanelap");
        AttachmentPanel attachmentpanelap = getControl("attachmentpanelap");
        attachmentpanelap.bindData(data);
    }


    private String getCurrentTab() {
        IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
        String msgChannelList = iAppCache.get("msgchannellist", String.class);
        if (ObjectUtils.isEmpty(msgChannelList)) {
            return null;
        }
        String[] msgChannels = msgChannelList.split(",");
        for (String msgChannel : msgChannels) {
            if (!HRStringUtils.isEmpty(msgChannel)) {
                return msgTempFlexMap.get(Long.valueOf(msgChannel));
            }
        }
        return null;
    }

    @Override
    public void customEvent(CustomEventArgs args) {
        // On the slide-out event the view is refreshed and the template texts and channel tabs are
        // read again from the cache; the active tab and the attachments are not reloaded here.
        if (SLIDE_MOTION.equals(args.getKey())) {
            this.getView().invokeOperation("refresh");
            this.updateTemplateContent();
            this.updateMessageTemplateLabel();
        }
    }

    private void updateTemplateContent() {
        IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
        String sysTemplate = iAppCache.get("smstemplate", String.class);
        String yzjTemplate = iAppCache.get("yzjtemplate", String.class);
        String emailTemplate = iAppCache.get("emailtemplate", String.class);

        // An empty SMS text becomes a single space before it reaches its custom control, while the
        // YZJ text is passed on as read, empty or not.
        if (ObjectUtils.isEmpty(sysTemplate)) {
            sysTemplate = " ";
        }
        Html html = getView().getControl("htmlap");
        html.setConent(emailTemplate);
        // The no-data image and label are shown exactly when the email HTML is empty; the HTML
        // control is set to that value either way.
        if (ObjectUtils.isEmpty(emailTemplate)) {
            this.getView().setVisible(Boolean.TRUE, new String[]{"nodataimageap", "nodatalabelap"});
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{"nodataimageap", "nodatalabelap"});
        }
        this.updateCustomControlContent("customcontrolap1", sysTemplate);
        this.updateCustomControlContent("customcontrolap", yzjTemplate);
    }


    /**
     * Wraps the text under the key text in a new map and hands that map to the named custom
     * control as its data.
     */
    private void updateCustomControlContent(String customControlName, String content) {
        CustomControl customcontrol = getView().getControl(customControlName);
        Map<String, String> data = new HashMap<>(16);
        data.put("text", content);
        customcontrol.setData(data);
    }


    private void updateMessageTemplateLabel() {
        // All three channel tabs are hidden first, so only channels present in the comma-separated
        // list end up visible; for a list like a,,b the empty middle item is skipped and the tabs
        // mapped to a and b are shown.
        this.getView().setVisible(Boolean.FALSE, new String[]{"tabpageap", "tabpageap1", "tabpageap2"});

        IAppCache iAppCache = AppCache.get("tsc_tsrbd_msgtemplate");
        String msgChannelList = iAppCache.get("msgchannellist", String.class);

        if (msgChannelList != null && !HRStringUtils.isEmpty(msgChannelList)) {
            String[] msgChannels = msgChannelList.split(",");
            for (String msgChannel : msgChannels) {
                if (!HRStringUtils.isEmpty(msgChannel)) {
                    this.getView().setVisible(true, msgTempFlexMap.get(Long.valueOf(msgChannel)));
                }
            }

        }

    }

    @Override
    public void destory() {
        super.destory();
    }
}
