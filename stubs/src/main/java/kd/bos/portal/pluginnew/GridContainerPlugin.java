// Stand-in for the host platform: base of the card grid portal pages. The page cache holds the
// current scheme ("pgCache_currentScheme"), the grid layout ("layout"), each card's configuration
// ("cache_allCardConfig": card id -> JSON) and the page shown in each card ("cache_cardPageMap").
// The grid's "addCard" event (the user adds a card) opens the choice of card type.
package kd.bos.portal.pluginnew;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public class GridContainerPlugin extends AbstractFormPlugin {

    /** Shows a scheme: it becomes the current scheme and its layout the grid's layout. */
    protected void refreshGridContainer(DynamicObject scheme) {
        if (scheme == null) {
            return;
        }
        getPageCache().put("pgCache_currentScheme", String.valueOf(scheme.getPkValue()));
        String layout = scheme.getString("layout");
        getPageCache().put("layout", layout == null || layout.isEmpty() ? "[]" : layout);
    }

    protected Map<String, String> getAllCardConfigMap() {
        return read("cache_allCardConfig");
    }

    /** Records the page shown in each of the given cards. */
    protected void updateCardPageMap(Map<String, String> cardPageIds) {
        Map<String, String> pages = read("cache_cardPageMap");
        pages.putAll(cardPageIds);
        getPageCache().put("cache_cardPageMap", JSON.toJSONString(pages));
    }

    /** Opens the choice of card type again (at the given index); the choice comes back to closedCallBack. */
    protected void showNewCardTypeForm(String cardTypeIndex) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("bos_card_type");
        parameter.setCustomParam("cardTypeIndex", cardTypeIndex);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCloseCallBack(new CloseCallBack(getClass().getName(), "CallBack_showAddCardForm"));
        getView().showForm(parameter);
    }

    private Map<String, String> read(String key) {
        String json = getPageCache().get(key);
        return json == null ? new HashMap<>() : JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
        });
    }

    @Override
    public void customEvent(CustomEventArgs e) {
        if ("addCard".equals(e.getEventName())) {
            showNewCardTypeForm(null);
        }
    }
}
