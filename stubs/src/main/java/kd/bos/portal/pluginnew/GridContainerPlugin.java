// Stand-in for the host platform: base of the card grid portal pages. The page cache holds the
// current scheme ("pgCache_currentScheme"), the grid layout ("layout"), each card's configuration
// ("cache_allCardConfig": card id -> JSON) and the page shown in each card ("cache_cardPageMap").
// A scheme's cards are stored card configurations ("bos_mainpagecardconfig": id the card id,
// "config" the JSON of its type "cardType" and, for a custom card, its form "cardformnum").
// The grid's "addCard" event (the user adds a card) opens the choice of card type.
package kd.bos.portal.pluginnew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.container.GridContainer;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.DataStore;

public class GridContainerPlugin extends AbstractFormPlugin {

    /**
     * Shows a scheme: it becomes the current scheme and its layout the grid's layout, and each card
     * the layout names ("i": the id of its stored card configuration) opens in the grid.
     */
    protected void refreshGridContainer(DynamicObject scheme) {
        if (scheme == null) {
            return;
        }
        getPageCache().put("pgCache_currentScheme", String.valueOf(scheme.getPkValue()));
        String layout = scheme.getString("layout");
        getPageCache().put("layout", layout == null || layout.isEmpty() ? "[]" : layout);
        Map<String, String> configs = getAllCardConfigMap();
        Map<String, String> pages = new HashMap<>();
        List<FormShowParameter> cards = new ArrayList<>();
        for (Object item : JSON.parseArray(getPageCache().get("layout"))) {
            JSONObject place = (JSONObject) item;
            String cardId = place.getString("i");
            DynamicObject stored = DataStore.load("bos_mainpagecardconfig", Long.valueOf(cardId));
            if (stored != null) {
                configs.put(cardId, stored.getString("config"));
                JSONObject config = JSON.parseObject(stored.getString("config"));
                FormShowParameter card = new FormShowParameter();
                String type = config.getString("cardType");
                card.setFormId("bos_card_custom".equals(type) ? config.getString("cardformnum") : type);
                card.getOpenStyle().setShowType(ShowType.InContainer);
                card.getOpenStyle().setTargetKey("gridcontainerap");
                card.getOpenStyle().setCustParam(new HashMap<>(Map.of("cardId", cardId)));
                Map<String, Object> at = Map.of("x", place.get("x"), "y", place.get("y"), "w", place.get("w"),
                    "h", place.get("h"));
                this.<GridContainer>getControl("gridcontainerap").addCards(List.of(Map.of("formId", "", "cardId",
                    cardId, "config", at)));
                pages.put(cardId, card.getPageId());
                cards.add(card);
            }
        }
        getPageCache().put("cache_allCardConfig", JSON.toJSONString(configs));
        updateCardPageMap(pages);
        cards.forEach(getView()::showForm);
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
