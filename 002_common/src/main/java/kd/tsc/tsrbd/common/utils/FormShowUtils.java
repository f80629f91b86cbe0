/*
 * Opens a form as a slide-out bill by queuing two client actions, and hands parameters to that
 * form through the distributed cache rather than through the action payload. Parameters are stored
 * per global session under a counter that is bumped on each call that has parameters.
 */
package kd.tsc.tsrbd.common.utils;

import com.kingdee.bos.qing.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.hr.hbp.common.util.HRStringUtils;

public class FormShowUtils {

    public static void showSlideBill(IFormView view, String showFormId, Map<String, String> paramMap){
        IClientViewProxy proxy = view.getService(IClientViewProxy.class);
        Map<String,Object> map = paramHandle(showFormId,paramMap);
        // Both actions carry the same map, which holds only formId; setting the form id is queued
        // before the show action.
        proxy.addAction("setSlideBillFormId", map);
        proxy.addAction("showSlideBill", map);
    }

    private static Map<String,Object> paramHandle(String showFormId,Map<String,String> paramMap){
        Map<String,Object> map = new HashMap<>(16);
        map.put("formId",showFormId);
        if(MapUtils.isNotEmpty(paramMap)){
            DistributeSessionlessCache cache = CacheUtils.getDistributeSessionlessCache();
            // Worked example: for session S the first call finds no counter and stores "1",
            // writing each parameter under key+S+"1"; the next call stores "2" and writes
            // key+S+"2".
            String count = cache.get("count".concat(RequestContext.get().getGlobalSessionId()));
            if(HRStringUtils.isEmpty(count)){
                count = String.valueOf(1);
            }else {
                int newCount = Integer.parseInt(count);
                newCount++;
                count = String.valueOf(newCount);
            }
            cache.put("count".concat(RequestContext.get().getGlobalSessionId()),count);
            final String finalCount = count;
            paramMap.forEach((key,value) ->{
                cache.put(key.concat(RequestContext.get().getGlobalSessionId()).concat(finalCount),value);
            });
        }
        return map;
    }

    private FormShowUtils(){

    }



}
