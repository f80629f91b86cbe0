/*
 * Hides each named control on a view by sending one metadata update, with vi set to false, per
 * key.
 */
package kd.tsc.tsrbd.formplugin.web.utils;

import com.google.common.collect.Maps;

import java.util.Map;

import kd.bos.form.IFormView;

public class PageElementUtils {


    /**
     * 隐藏页面控件
     *
     * @param elements
     * @param view
     */
    public static void hideElements(String[] elements, IFormView view) {
        Map<String, Object> control = Maps.newHashMapWithExpectedSize(1);
        // The same map is sent for every key, and an empty array sends nothing.
        control.put("vi", Boolean.FALSE);
        for (String element : elements) {
            view.updateControlMetadata(element, control);
        }
    }
}
