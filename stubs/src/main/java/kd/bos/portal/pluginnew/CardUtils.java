// Stand-in for the host platform: helpers of the card portal pages. Schemes are the store's
// "portal_scheme" records: "schemetype" (a SchemeType name), "user", "isdefault" (the tenant's
// default), "pagetype", "bizappid", "entityid", "ismultiorg" and "layout" (the card grid layout as
// a JSON array of {i, x, y, w, h}). A page opened without a parent page is a main page.
package kd.bos.portal.pluginnew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.constant.SchemeType;
import kd.bos.servicehelper.DataStore;

public final class CardUtils {
    private static final String SCHEME = "portal_scheme";

    private CardUtils() {
    }

    public static boolean isMainPage(IFormView view) {
        return view.getFormShowParameter().getParentPageId() == null;
    }

    /** "mainpage" for a main page, else "apphome". */
    public static String getPageType(IFormView view) {
        return isMainPage(view) ? "mainpage" : "apphome";
    }

    public static String getAppIdFromView(IFormView view) {
        return view.getFormShowParameter().getAppId();
    }

    public static boolean isHaveSchemeRecord(String schemeId) {
        return DataStore.exists(SCHEME, schemeId);
    }

    /** Whether the tenant has more than one org. */
    public static boolean isMultiOrgMode() {
        return DataStore.find("bos_org", null, null).size() > 1;
    }

    /** The id of the tenant's default scheme for the page type, app and entity, or null. */
    public static Long getDefaultSchemeId(String pageType, String bizAppId, String entityId) {
        return DataStore.find(SCHEME, new QFilter[] {new QFilter("isdefault", "=", true)}, "id").stream()
            .filter(scheme -> Objects.equals(pageType, scheme.getString("pagetype"))
                && Objects.equals(bizAppId, scheme.getString("bizappid"))
                && Objects.equals(entityId, scheme.getString("entityid")))
            .map(scheme -> DynamicObject.toLong(scheme.getPkValue())).findFirst().orElse(null);
    }

    /** The user's first scheme of the type for this kind of page that meets the filters, or null. */
    public static DynamicObject loadScheme(SchemeType type, Long userId, String selectFields, List<QFilter> filters,
        boolean isMainPage, IFormView view) {
        List<QFilter> all = new ArrayList<>(filters);
        all.add(new QFilter("schemetype", "=", type.name()));
        all.add(new QFilter("user.id", "=", userId));
        all.add(new QFilter("pagetype", "=", isMainPage ? "mainpage" : "apphome"));
        List<DynamicObject> schemes = DataStore.find(SCHEME, all.toArray(new QFilter[0]), "id");
        return schemes.isEmpty() ? null : schemes.get(0);
    }

    /** Where a new w x h card goes in a grid of cols columns: at the left, below every card of the layout. */
    public static HashMap<String, Object> getLayoutForNewCard(String layout, int w, int h, int cols) {
        int y = 0;
        for (Object item : JSONArray.parseArray(layout == null ? "[]" : layout)) {
            JSONObject card = (JSONObject) item;
            y = Math.max(y, card.getIntValue("y") + card.getIntValue("h"));
        }
        HashMap<String, Object> position = new HashMap<>();
        position.put("x", 0);
        position.put("y", y);
        position.put("w", Math.min(w, cols));
        position.put("h", h);
        return position;
    }
}
