/*
 * Drives a card-grid home page. After data binding, and when the main tab is selected, it picks a
 * scheme user id, loads the matching portal scheme and redraws the grid container gridcontainerap.
 * Adding cards runs through closedCallBack, which receives what a card-type or card-config form
 * returned. showNewAddCardForm then builds one FormShowParameter per card, places in-container
 * cards into the grid layout and shows the forms. State is shared through the page cache: the
 * scheme id under mainpage_schemeId, the layout JSON under layout, per-card configs under
 * cache_allCardConfig and the column count keyed by form id.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.ext.form.container.GridContainer;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.constant.SchemeType;
import kd.bos.portal.pluginnew.CardUtils;
import kd.bos.portal.pluginnew.GridContainerPlugin;
import kd.bos.service.ServiceFactory;
import kd.bos.service.metadata.MetadataService;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.home.HomePageService;
import kd.tsc.tsrbd.common.enums.RecruitType;

public class TsivpHomePagePlugin extends GridContainerPlugin {
    private static final Log LOGGER = LogFactory.getLog(TsivpHomePagePlugin.class);
    HomePageService homePageService = HomePageService.Singleton.INSTANCE.getInstance();
    /**
     * The scheme user id passed to scheme lookup is one of these two constants, chosen by the
     * inner-recruit interview check in afterBindData and tabSelected.
     */
    private static final Long HAS_INTERVIEWER_USERID = 33333333333333L;
    private static final Long NO_INTERVIEWER_USERID = 33333333333333L;

    /**
     * After the base binding, this picks the scheme user id and stores it as text under
     * mainpage_schemeId, so tabSelected can skip reloading the same scheme. It then loads the
     * best-fitting scheme for that id and redraws the grid.
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        Long schemeUserId = homePageService.getInterviewCheckCondition(RecruitType.INNER_RECRUIT)
                ? HAS_INTERVIEWER_USERID : NO_INTERVIEWER_USERID;
        LOGGER.info("TsivpHomePagePlugin.afterBindData schemeId : {}", schemeUserId);
        getView().getPageCache().put("mainpage_schemeId", String.valueOf(schemeUserId));

        DynamicObject schemeObj = getCurUserSuitableScheme(schemeUserId);
        LOGGER.info("TsivpHomePagePlugin.afterBindData schemeObj : {}", schemeObj);
        refreshGridContainer(schemeObj);
    }

    /**
     * Handles the two close callbacks this plugin works with. CallBack_showAddCardForm carries one
     * of three things: a single map, a list of maps, or a map with event_rtn_addcard, which
     * reopens the card type chooser with that index (TsrbdCardConfigPlugin's back button returns
     * 7). CallBack_getScheme carries a list selection; its first primary key is loaded as a
     * portal_scheme and drawn.
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        Object retDataObj = e.getReturnData();
        String actionId = e.getActionId();
        if (actionId.equals("CallBack_showAddCardForm")) {
            if (retDataObj == null) {
                return;
            }

            List<Map<String, Object>> list = new ArrayList<>(20);
            if (retDataObj instanceof Map) {
                Object rtnCardIndex = ((Map<?, ?>) retDataObj).get("event_rtn_addcard");
                if (rtnCardIndex != null) {
                    String cardTypeIndex = (String) rtnCardIndex;
                    showNewCardTypeForm(cardTypeIndex);
                    return;
                }

                Object cardTypeObj = ((Map<?, ?>) retDataObj).get("cardType");
                // The rename matters twice. setFormId then opens the tsrbd form, and setShowType
                // has a modal case with the close callback only for the tsrbd name; the bos name
                // would fall to its default branch with nothing set.
                if ("bos_card_custom_config".equals(cardTypeObj)) {
                    ((Map<String, Object>) retDataObj).put("cardType", "tsrbd_card_custom_config");  // 强制替换卡片类型
                }

                // Any other map, such as one with cardType bos_card_custom and a cardformnum,
                // becomes a one-element list of cards to add.
                list.add((Map) retDataObj);
            } else if (retDataObj instanceof List) {
                // A list return is used as it is, with each element being one card's map.
                list = (List<Map<String, Object>>) retDataObj;
            }

            showNewAddCardForm(list);
        } else if (actionId.equals("CallBack_getScheme")) {
            if (retDataObj instanceof ListSelectedRowCollection) {
                Long schemeId = Long.parseLong(((ListSelectedRowCollection) retDataObj).getPrimaryKeyValues()[0].toString());
                DynamicObject schemeObj = BusinessDataServiceHelper.loadSingle(schemeId, "portal_scheme");
                refreshGridContainer(schemeObj);
            }
        }
    }

    /**
     * Collects forms to show, grid entries and cardId-to-pageId pairs for every card map. It then
     * records the page ids and adds the entries to gridcontainerap, and only afterwards shows the
     * forms, so each in-container form targets a card already in the grid.
     */
    private void showNewAddCardForm(List<Map<String, Object>> pListReturnMap) {
        List<FormShowParameter> fspList = new ArrayList<>();
        List<Map<String, Object>> cardInfoMaps = new ArrayList<>();
        Map<String, String> newCardIdPageIdMap = new HashMap<>(16);
        pListReturnMap.forEach(map -> {
            showNewAddCardForm(fspList, map, cardInfoMaps,newCardIdPageIdMap);
        });
        updateCardPageMap(newCardIdPageIdMap);
        GridContainer gc = getView().getControl("gridcontainerap");
        gc.addCards(cardInfoMaps);

        fspList.forEach(fsp -> {
            getView().showForm(fsp);
        });
    }

    /**
     * Maps with an empty cardType are dropped. setShowType must run before setCustomParam, because
     * it creates the custParam map that the quicklaunch case writes into. Only in-container types
     * get a cardId, their map saved in cache_allCardConfig, a grid entry and a page id pair.
     * Config types get null and are only shown as dialogs. Example: bos_card_billstats gets a
     * fresh id, a layout slot and a grid entry, while tsrbd_card_custom_config just opens modally.
     */
    private void showNewAddCardForm(List<FormShowParameter> fspList,
                                    Map<String, Object> pReturnMap,
                                    List<Map<String, Object>> cardInfoMaps,
                                    Map<String, String> newCardIdPageIdMap) {
        String cardType = (String) pReturnMap.get("cardType");
        if (!StringUtils.isEmpty(cardType)) {
            FormShowParameter fsp = new FormShowParameter();
            setFormId(fsp, pReturnMap);

            String cardId = setShowType(fsp, cardType, null, true);
            setCustomParam(fsp, cardType, pReturnMap);

            if (StringUtils.isNotEmpty(cardId)) {
                // The whole cached config map is read, extended with this card's serialized map
                // and written back, so earlier cards keep their entries.
                Map<String, String> allCardConfigMap = getAllCardConfigMap();
                allCardConfigMap.put(cardId, SerializationUtils.toJsonString(pReturnMap));
                setAllCardConfigCache(allCardConfigMap);

                HashMap<String, Object> config = new HashMap<String, Object>(16);
                // Without a cached layout, the card is added with an empty config and no layout
                // cache is written.
                if (getPageCache().get("layout") != null) {
                    String layout = getPageCache().get("layout");

                    int cols = getGridCols();
                    // CardUtils computes the new card's w, h, x and y from the current layout, the
                    // fixed 4 and 1, and the grid's column count.
                    config = CardUtils.getLayoutForNewCard(layout, 4, 1, cols);

                    // 将新卡片的位置追加到布局中并写回缓存
                    JSONArray jsonArr = JSONArray.parseArray(layout);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("w", config.get("w"));
                    jsonObj.put("h", config.get("h"));
                    jsonObj.put("x", config.get("x"));
                    jsonObj.put("y", config.get("y"));
                    // The layout entry is tied to the card through i, matching the cardId used in
                    // the grid entry and in custParam.
                    jsonObj.put("i", cardId);
                    jsonObj.put("moved", Boolean.FALSE);
                    jsonObj.put("static", Boolean.FALSE);
                    jsonArr.add(jsonObj);
                    String newLayout = jsonArr.toJSONString();
                    getPageCache().put("layout", newLayout);

                }
                Map<String, Object> dataMap = new HashMap<>(16);
                dataMap.put("formId", "");
                dataMap.put("cardId", cardId);
                dataMap.put("config", config);
                cardInfoMaps.add(dataMap);
                // The form's page id links the card to its form for updateCardPageMap.
                newCardIdPageIdMap.put(cardId, fsp.getPageId());
            }

            fspList.add(fsp);
        }
    }

    /**
     * Only the two bill statistics types inherit this view's isFreshClick flag, which is true only
     * when the param's text parses as true. Quicklaunch cards get cardRefresh false, and every
     * other type is left unchanged.
     */
    private void setCustomParam(FormShowParameter fsp, String cardType, Map<String, Object> pReturnMap) {
        Object isFreshClick = getView().getFormShowParameter().getCustomParam("isFreshClick");
        boolean isFreshClickFlag = false;
        if (isFreshClick != null && Boolean.parseBoolean(isFreshClick.toString())) {
            isFreshClickFlag = true;
        }

        switch (cardType) {
            case "bos_card_custom":
                break;
            case "bos_card_quicklaunch":
                Map<String, String> custParam = fsp.getOpenStyle().getCustParam();
                custParam.put("cardRefresh", "false");
                break;
            case "bos_card_billstats":
                fsp.setCustomParam("isFreshClick", isFreshClickFlag); //刷新 折线图
                break;
            case "bos_card_billstats_list":
                fsp.setCustomParam("isFreshClick", isFreshClickFlag); //刷新 表格
                break;
            case "bos_card_workflow":
                break;
            case "bos_card_msgcenter":
                break;
            case "bos_card_qing":
                break;
            case "bos_card_yzj_subscribe":
                break;
            default:
                break;
        }
    }

    private void setAllCardConfigCache(Map<String, String> allCardConfigMap) {
        String jsonStr = SerializationUtils.toJsonString(allCardConfigMap);
        getPageCache().put("cache_allCardConfig", jsonStr);
    }

    /**
     * Metadata is loaded only on a cache miss. A grid that is not found, a null cols value (which
     * throws inside the try) or any load failure all end in the default. Example: a metadata item
     * {id: gridcontainerap, cols: 24} caches "24" and returns 24.
     */
    private int getGridCols() {
        // 默认12列；列数优先取页面缓存，缺失时从表单元数据读取并写入缓存
        String defaultGridCols = "12";

        String formId = getView().getFormShowParameter().getFormId();
        String cols = getPageCache().get(formId + "_gridcontainerap_cols");

        if (StringUtils.isEmpty(cols)) {
            try {
                MetadataService metadataService = ServiceFactory.getService(MetadataService.class);
                String meta = metadataService.loadClientFormMeta(formId);

                Map<String, Object> data = getGridRuntimeMeta("gridcontainerap"
                        , (Map<String, Object>) SerializationUtils.fromJsonString(meta, Map.class));
                if (data != null) {
                    cols = data.get("cols").toString();
                } else {
                    cols = defaultGridCols;
                }
            } catch (Exception ex) {
                cols = defaultGridCols;
            }

            getPageCache().put(formId + "_gridcontainerap_cols", cols);
        }

        return Integer.parseInt(cols);
    }

    /**
     * Depth-first search through nested items lists. An item is a hit only when it has both id and
     * cols and its id equals gridId; otherwise its own items are searched before the next sibling.
     * Returns the first hit, or null when meta is null, has no items list or nothing matches.
     */
    private Map<String, Object> getGridRuntimeMeta(String gridId, Map<String, Object> meta) {
        if (meta != null && meta.containsKey("items") && meta.get("items") instanceof List) {
            List<Map<String, Object>> items = (List<Map<String, Object>>) meta.get("items");
            if (items != null && !items.isEmpty()) {
                for (Map<String, Object> item : items) {
                    if (item.containsKey("id") && item.containsKey("cols")) {
                        if (Objects.equals(gridId, item.get("id"))) {
                            return item;
                        }
                    }

                    Map<String, Object> metadata = getGridRuntimeMeta(gridId, item);
                    if (metadata != null) {
                        return metadata;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Custom cards open the form named by cardformnum, and every other card type is itself the
     * form id. The caller has already rejected an empty cardType.
     */
    private void setFormId(FormShowParameter fsp, Map<String, Object> pReturnMap) {
        String cardType = (String) pReturnMap.get("cardType");
        if (cardType.equals("bos_card_custom")) {
            String formNum = (String) pReturnMap.get("cardformnum");
            fsp.setFormId(formNum);
        } else {
            fsp.setFormId(cardType);
        }
    }

    /**
     * Ensures the open style has a custParam map, then sets it up by type. Display types open
     * InContainer in gridcontainerap with a cardId and ifDesignMode 1 or 0. Config types open as
     * modals whose close returns to closedCallBack as CallBack_showAddCardForm, and other types
     * get nothing. With a null pNewCardIndex, as here, only display types return an id; the rest
     * return null.
     */
    private String setShowType(FormShowParameter fsp, String cardType, String pNewCardIndex, boolean ifDesignMode) {
        Map<String, String> custParam = fsp.getOpenStyle().getCustParam();
        if (custParam == null) {
            custParam = new HashMap<>(16);
            fsp.getOpenStyle().setCustParam(custParam);
        }

        String strNewCardIndex = pNewCardIndex;
        switch (cardType) {
            case "bos_card_custom":
            case "bos_card_quicklaunch":
            case "bos_card_billstats":
            case "bos_card_billstats_list":
            case "bos_card_workflow":
            case "bos_card_msgcenter":
            case "bos_card_qing":
            case "bos_card_yzj_subscribe":
            case "bos_card_usercenter":
                fsp.getOpenStyle().setShowType(ShowType.InContainer);
                // 未指定卡片ID时生成新的卡片ID
                if (pNewCardIndex == null) {
                    strNewCardIndex = getNewCardIndex();
                }
                fsp.getOpenStyle().setTargetKey("gridcontainerap");
                fsp.getOpenStyle().getCustParam().put("cardId", strNewCardIndex);// 以卡片ID区分各卡片
                String strIfDesignMode = null;
                if (ifDesignMode) {
                    strIfDesignMode = "1";
                } else {
                    strIfDesignMode = "0";
                }
                fsp.getOpenStyle().getCustParam().put("ifDesignMode", strIfDesignMode);
                break;
            case "bos_card_billstatsconfig":
            case "bos_card_workflowconfig":
            case "bos_card_qingconfig":
            case "tsrbd_card_custom_config":
            case "bos_card_yzjconifg":
                fsp.getOpenStyle().setShowType(ShowType.Modal);
                fsp.setCloseCallBack(new CloseCallBack(this.getClass().getName(), "CallBack_showAddCardForm"));
                break;
            case "bos_card_usercenterconfig":
                fsp.getOpenStyle().setShowType(ShowType.Modal);
                fsp.setCloseCallBack(new CloseCallBack(this.getClass().getName(), "CallBack_showAddCardForm"));
                break;
            default:
                break;
        }

        return strNewCardIndex;
    }

    /**
     * Card ids are long ids generated through the ORM for the bos_mainpagecardconfig entity,
     * returned as text.
     */
    private String getNewCardIndex() {
        long lNewCardId = ORM.create().genLongId("bos_mainpagecardconfig");
        return String.valueOf(lNewCardId);
    }

    /**
     * On the appmiantab tab, this recomputes the scheme user id. It reloads the user scheme
     * through getScheme only when that id's text differs from the mainpage_schemeId cached in
     * afterBindData.
     */
    public void tabSelected(TabSelectEvent event) {
        if (event.getTabKey().equals("appmiantab")) {
            Long schemeUserId = homePageService.getInterviewCheckCondition(RecruitType.INNER_RECRUIT)
                    ? HAS_INTERVIEWER_USERID : NO_INTERVIEWER_USERID;
            LOGGER.info("TsivpHomePagePlugin.tabSelected schemeId : {}", schemeUserId);
            String cacheId = getView().getPageCache().get("mainpage_schemeId");
            if (!HRStringUtils.equals(String.valueOf(schemeUserId), cacheId)) {
                DynamicObject schemeObj = getScheme(schemeUserId);
                refreshGridContainer(schemeObj);
            }
        }

    }


    /**
     * 获取当前用户主页方案，基本按应用、租户、作用域
     */
    public DynamicObject getCurUserSuitableScheme(Long userId) {
        // Lookup order, first hit wins. First comes the scheme id cached under
        // pgCache_currentScheme, if its record still exists. Next is the tenant default scheme for
        // this page type, app and entity. Last is a user scheme for userId, limited to ismultiorg
        // 1 or 0 by the multi-org mode. Each load reads only id, layout, schemetype and
        // ismultiorg.
        DynamicObject schemeObj = null;

        String selFields = "id,layout,schemetype,ismultiorg";
        boolean isMainPage = CardUtils.isMainPage(getView());
        // The main-page flag is cached on every call, before either early return.
        getPageCache().put("IS_MainPage_Type", Boolean.toString(isMainPage));

        String strSchemeId = getPageCache().get("pgCache_currentScheme");
        if (StringUtils.isNotEmpty(strSchemeId) && CardUtils.isHaveSchemeRecord(strSchemeId)) {
            schemeObj = BusinessDataServiceHelper.loadSingle(Long.parseLong(strSchemeId), "portal_scheme", selFields);
            return schemeObj;
        }

        String bizAppId = CardUtils.getAppIdFromView(getView());
        String entityId = getView().getEntityId();
        String pageType = CardUtils.getPageType(getView());

        // 先获取租户默认方案
        Long defaultSchemeId = CardUtils.getDefaultSchemeId(pageType, bizAppId, entityId);
        if (defaultSchemeId != null) {
            schemeObj = BusinessDataServiceHelper.loadSingle(defaultSchemeId, "portal_scheme", selFields);
            return schemeObj;
        }

        boolean isMultiOrgMode = CardUtils.isMultiOrgMode();
        List<QFilter> isMultiOrgFilter = Collections.singletonList(new QFilter("ismultiorg", "=", "1"));
        List<QFilter> isSingleOrgFilter = Collections.singletonList(new QFilter("ismultiorg", "=", "0"));
        if (isMultiOrgMode) {
            // 自己创建或分配给自己的方案
            schemeObj = CardUtils.loadScheme(SchemeType.UserScheme, userId, selFields, isMultiOrgFilter, isMainPage, getView());
        } else {
            // 自己创建或分配给自己的方案
            schemeObj = CardUtils.loadScheme(SchemeType.UserScheme, userId, selFields, isSingleOrgFilter, isMainPage, getView());
        }

        return schemeObj;
    }

    /**
     * Runs only the last step of getCurUserSuitableScheme, the multi-org-filtered user scheme for
     * userId, skipping the cached and tenant default schemes.
     */
    public DynamicObject getScheme(Long userId) {
        DynamicObject schemeObj = null;

        String selFields = "id,layout,schemetype,ismultiorg";
        boolean isMainPage = CardUtils.isMainPage(getView());
        boolean isMultiOrgMode = CardUtils.isMultiOrgMode();
        List<QFilter> isMultiOrgFilter = Collections.singletonList(new QFilter("ismultiorg", "=", "1"));
        List<QFilter> isSingleOrgFilter = Collections.singletonList(new QFilter("ismultiorg", "=", "0"));
        if (isMultiOrgMode) {
            // 自己创建或分配给自己的方案
            schemeObj = CardUtils.loadScheme(SchemeType.UserScheme, userId, selFields, isMultiOrgFilter, isMainPage, getView());
        } else {
            // 自己创建或分配给自己的方案
            schemeObj = CardUtils.loadScheme(SchemeType.UserScheme, userId, selFields, isSingleOrgFilter, isMainPage, getView());
        }

        return schemeObj;
    }
}
