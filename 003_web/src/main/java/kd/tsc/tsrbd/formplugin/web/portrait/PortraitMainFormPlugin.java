/*
 * Fills a portrait page for one resume. The record id, type id and a counter are read from the
 * distributed sessionless cache, keyed by the global session id. The portrait detail, the person's
 * full name and the photo are then loaded for that record. These values fill the photo, the title
 * label and a custom control, and a custom "afterShowSlideBill" event re-runs the refresh
 * operation.
 */
package kd.tsc.tsrbd.formplugin.web.portrait;

import com.google.common.collect.Maps;

import java.security.SecureRandom;
import java.util.EventObject;
import java.util.Map;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.events.CustomEventArgs;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.label.service.PortraitServiceHelper;
import kd.tsc.tsrbd.business.domain.portrait.PortraitHelper;
import kd.tsc.tsrbd.common.utils.CacheUtils;

public class PortraitMainFormPlugin extends HRDynamicFormBasePlugin {
    private final static String SLIDE_MOTION = "afterShowSlideBill";

    @Override
    public void customEvent(CustomEventArgs evt) {
        String motion = evt.getKey();
        // Any other custom event key is ignored.
        if (SLIDE_MOTION.equals(motion)) {
            this.getView().invokeOperation("refresh");
        }
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        String sessionId = RequestContext.get().getGlobalSessionId();

        DistributeSessionlessCache cache = CacheUtils.getDistributeSessionlessCache();
        // The counter is stored under "count" plus the session id and is appended to the id and
        // type keys. For example, session "s" with count "2" reads "ids2" and "types2".
        String count = (String) cache.get("count".concat(RequestContext.get().getGlobalSessionId()));

        String id = (String) cache.get("id".concat(sessionId).concat(count));
        String typeId = (String) cache.get("type".concat(sessionId).concat(count));
        String portrait = PortraitServiceHelper.getPortraitDetail(Long.valueOf(id), Long.valueOf(typeId));
        // A missing portrait becomes an empty JSON object, so the custom control always receives a
        // value.
        if(portrait == null){
            portrait = "{}";
        }

        DynamicObject resumeInfo = PortraitHelper.getResumeInfo(id, typeId, "fullname,photo");
        String fullName = "";
        String imgUrl = "";
        if (resumeInfo != null) {
            fullName = resumeInfo.getString("fullname");
            imgUrl = resumeInfo.getString("photo");
        }

        Image head = (Image) this.getControl("photo");
        // Without a stored photo path, a built-in default avatar image is shown.
        if (!HRStringUtils.isEmpty(imgUrl)) {
            head.setUrl(HRImageUrlUtil.getImageFullUrl(imgUrl));
        } else {
            head.setUrl("/images/pc/emotion/default_person_82_82.png");
        }

        Label label = (Label) this.getView().getControl("title");
        // The localized title is prefixed with the full name and a hyphen only when a name was
        // found.
        if (HRStringUtils.isNotEmpty(fullName)) {
            label.setText(fullName + "-" + ResManager.loadKDString("AI洞察", "Portrait_0", "tsc-tsrbd-formplugin"));
        } else {
            label.setText(ResManager.loadKDString("AI洞察", "Portrait_0", "tsc-tsrbd-formplugin"));
        }

        Map<String, Object> customParam = Maps.newHashMapWithExpectedSize(2);
        customParam.put("cusParam_portraitData", portrait);
        // A new random integer is sent with the portrait data each time the page's data is
        // created.
        customParam.put("cusParam_random", new SecureRandom().nextInt());
        CustomControl customcontrol = (CustomControl) this.getView().getControl("custom_portrait");
        customcontrol.setData(customParam);
    }

}
