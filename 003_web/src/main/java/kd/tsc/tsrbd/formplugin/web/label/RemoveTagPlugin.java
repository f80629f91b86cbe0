/*
 * Drives a dialog where the user picks labels to remove from one or more tagged objects, then
 * removes them in one batch. On new data it loads the labels attached to the objects named in the
 * form's custom parameters and groups them by category: "A" goes to the personal panels and "B" to
 * the common ones. Each label is drawn as a clickable tag panel, and all tag lists are stored as
 * JSON in the page cache under one key. Tag clicks, searches and clearing the selection each read
 * that cache, move entries between the history, search and selected lists, update the shown tags
 * and counters, and write the cache back. Tag controls are keyed "tag-<origin>-<id>", and the
 * clear button sends the selected ids to the service and returns "success" to the parent form.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.container.Container;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.Search;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.metadata.form.control.VectorAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.label.service.LabelBO;
import kd.tsc.tsrbd.business.domain.label.service.LabelTagObjServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelEditConstants;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * 移除标签操作
 */
public class RemoveTagPlugin extends AbstractFormPlugin implements SearchEnterListener {


    /**
     * 页面缓存key值
     */
    private static final String PAGE_CACHETAGS_KEY = "tagsCache";

    /**
     * Subscribes this plugin to the search box's Enter event and to clicks on the clear button and
     * the clear-selection label; clicks on tags created at runtime are wired separately in addTag
     * and onGetControl.
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        //回车事件
        Search search = this.getControl("searchap");
        search.addEnterListener(this);
        //清空按钮点击事件
        Button submit = this.getControl("clearbtn");
        submit.addClickListener(this);
        //清空按钮点击事件
        Label clearselectlabel = this.getControl("clearselectlabel");
        clearselectlabel.addClickListener(this);
    }

    /**
     * Runs the search only for non-empty text; an emptied box is handled by getSearchList, which
     * restores the history panels.
     */
    @Override
    public void search(SearchEnterEvent event) {
        String searchText = event.getText();
        if (HRStringUtils.isNotEmpty(searchText)) {
            searchEnter(searchText);
        }
    }

    /**
     * Used here only to react to the box being emptied: it hides the search panel, shows both
     * history panels again, and always returns an empty list, so no suggestions are offered.
     */
    @Override
    public List<String> getSearchList(SearchEnterEvent evt) {
        String searchText = evt.getText();
        if (HRStringUtils.isEmpty(searchText)) {
            //清空展示标签列表
            this.getView().setVisible(Boolean.FALSE, new String[] { "searchtags" });
            this.getView().setVisible(Boolean.TRUE, new String[] { "personalhistorytags", "commonhistorytags" });
        }
        return Collections.emptyList();
    }

    /**
     * The search result panel starts hidden; searchEnter makes it visible and getSearchList hides
     * it again.
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        this.getView().setVisible(Boolean.FALSE, new String[] { "searchtags" });
    }

    /**
     * Order matters: initDate builds the tag lists, counters and page cache first, then
     * hideLabelSelectBox hides each selected-tag panel whose counter is zero.
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        initDate();
        hideLabelSelectBox();
    }

    /**
     * Counters are read as strings and parsed to int. This method only hides panels; showing them
     * again after clicks is done by showOrSelectLabelTag.
     */
    private void hideLabelSelectBox() {
        int perSelectLabelNum = Integer.parseInt(this.getModel().getValue("personalselectednum") + "");
        int commSelectLabelNum = Integer.parseInt(this.getModel().getValue("commonselectednum") + "");
        if (perSelectLabelNum == 0) {
            this.getView().setVisible(Boolean.FALSE, new String[] { "personalselecttag" });
        }
        if (commSelectLabelNum == 0) {
            this.getView().setVisible(Boolean.FALSE, new String[] { "commonselecttag" });
        }
    }

    /**
     * Routes by control key: any key with the "tag-" prefix (case-insensitive) is a tag built at
     * runtime and goes to clickTag, while the two fixed keys are matched exactly.
     */
    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Object source = evt.getSource();
        String key = ((Control) source).getKey();
        if (HRStringUtils.startsWithIgnoreCase(key, "tag-")) {
            //标签的点击事件
            clickTag(key);
        } else if (HRStringUtils.equals(key, "clearbtn")) {
            //清空按钮点击事件
            String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
            // The cached JSON holds the five tag lists; only the two selected lists matter for
            // removal, and each entry's id is the string form of a Long.
            Map<String, ArrayList<Map<String, String>>> tagsMap = (Map<String, ArrayList<Map<String, String>>>) SerializationUtils.fromJsonString(tagsJson, Map.class);
            List<Long> tagsId = new ArrayList<>();
            for (Map<String, String> tagData : tagsMap.get("personalselected")) {
                tagsId.add(Long.parseLong(tagData.get("id")));
            }
            for (Map<String, String> tagData : tagsMap.get("commonselected")) {
                tagsId.add(Long.parseLong(tagData.get("id")));
            }
            // With nothing selected, a tip is shown and the dialog stays open without calling the
            // service.
            if(tagsId.isEmpty()){
                this.getView().showTipNotification(ResManager.loadKDString("没有选中的标签。","AddTagPlugin_7","tsc-tsrbd-formplugin", new Object[0]));
                return;
            }
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            // tagObjTypeId arrives as an untyped parameter and is parsed through its string form.
            Long tagObjTypeId = Long.parseLong(customParams.get("tagObjTypeId") + "");
            List<Long> tagObjList = (List<Long>) customParams.get("tagObjList");
            // The helper is built for whatever tagObjTypeMap maps this type id to, the same way
            // initDate builds it for loading.
            LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
            // batchRemove gets the object type, the objects the dialog was opened for and the
            // chosen label ids. Only on success does the dialog hand "success" back to its parent
            // and close; otherwise it stays open.
            Boolean isRemove = labelTagObjServiceHelper.batchRemove(tagObjTypeId, tagObjList, tagsId).getSuccess();
            if(isRemove) {
                this.getView().returnDataToParent("success");
                this.getView().close();
            }
        } else if (HRStringUtils.equals(key, "clearselectlabel")) {
            //清除已选标签
            String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
            // Clearing reuses clickTag for every selected tag, so counters, history visibility and
            // search visibility are restored exactly as a manual click would restore them.
            Map<String, ArrayList<Map<String, String>>> tagsMap = (Map<String, ArrayList<Map<String, String>>>) SerializationUtils.fromJsonString(tagsJson, Map.class);
            ArrayList<Map<String, String>> personalSelectLabelMap = tagsMap.get("personalselected");
            ArrayList<Map<String, String>> commonSelectLabelMap = tagsMap.get("commonselected");
            // The loops walk the lists read here, while each clickTag call reloads and rewrites
            // the cache itself, so its removals do not disturb this iteration. Keys are rebuilt
            // with a selected origin, which sends clickTag into its final, unselect branch.
            for (Map<String, String> labelMap : personalSelectLabelMap) {
                clickTag("tag-personalselected-" + labelMap.get("id"));
            }
            for (Map<String, String> labelMap : commonSelectLabelMap) {
                clickTag("tag-commonselected-" + labelMap.get("id"));
            }

        }
    }

    /**
     * Supplies a Label bound to this view, with this plugin as click listener, for any requested
     * key starting with "tag-". Such keys belong to tag panels created at runtime by addTag, and
     * this is how their clicks reach click().
     */
    @Override
    public void onGetControl(OnGetControlArgs e) {
        super.onGetControl(e);
        //绑定容器，注册方法
        String labelName = e.getKey();
        if (HRStringUtils.startsWithIgnoreCase(labelName, "tag-")) {
            //创建标签
            Label tagLabel = new Label();
            tagLabel.setKey(labelName);
            tagLabel.setView(this.getView());
            tagLabel.addClickListener(this);
            e.setControl(tagLabel);
        }
    }

    /**
     * Creates all five cached lists empty first, so later handlers can always get and add to them
     * even when nothing is loaded.
     */
    private void initDate() {
        Map<String, ArrayList<Map<String, String>>> tagsMap = Maps.newHashMapWithExpectedSize(LabelEditConstants.NUM_3);
        tagsMap.put("personalhistory", new ArrayList<>());
        tagsMap.put("commonhistory", new ArrayList<>());
        tagsMap.put("search", new ArrayList<>());
        tagsMap.put("personalselected", new ArrayList<>());
        tagsMap.put("commonselected", new ArrayList<>());
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        Long tagObjTypeId = Long.parseLong(customParams.get("tagObjTypeId") + "");
        List<Long> tagObjList = (List<Long>) customParams.get("tagObjList");
        //移除标签页面类型
        String pageType = customParams.get("pagetype") + "";
        LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        // Labels are queried only for the "list" page type, for the current request's
        // organization; for any other page type the cache keeps five empty lists and no tags are
        // drawn.
        if (HRStringUtils.equals(pageType, "list")) {
            //列表点击查询【左右都是历史标签】
            List<LabelBO> labelBos = labelTagObjServiceHelper.batchQueryIlPl(tagObjTypeId, tagObjList, RequestContext.get().getOrgId());
            // Sorts by the first character of the category in descending order, because compare
            // returns second minus first: "B" (66) comes before "A" (65). List.sort is stable, so
            // labels of one category keep their query order when groupingBy splits them later.
            labelBos.sort(new Comparator<LabelBO>() {
                @Override
                public int compare(LabelBO o1, LabelBO o2) {
                    return o2.getLabelCategory().charAt(0) - o1.getLabelCategory().charAt(0);
                }
            });
            initLabelContent(labelBos, tagsMap, AddTagPlugin.OperationArea.HISTORY_LABEL);
        }
        // Saved only after initLabelContent has filled the history lists.
        this.getPageCache().put(PAGE_CACHETAGS_KEY, SerializationUtils.toJsonString(tagsMap));
    }

    /**
     * 搜索标签操作
     *
     * @param searchText
     */
    private void searchEnter(String searchText) {
        //切换显示模式
        this.getView().setVisible(Boolean.TRUE, new String[] { "searchtags" });
        // Switches from the two history panels to the single search panel before the early return,
        // so an empty cache still shows the search view.
        this.getView().setVisible(Boolean.FALSE, new String[] { "personalhistorytags", "commonhistorytags" });
        //处理逻辑
        String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
        //缓存标签为空，不做任何操作
        if (StringUtils.isEmpty(tagsJson)) {
            return;
        }
        Map<String, ArrayList<Map<String, String>>> tagsMap = (Map<String, ArrayList<Map<String, String>>>) SerializationUtils.fromJsonString(tagsJson, Map.class);
        ArrayList<Map<String, String>> searchTags = new ArrayList<>(16);
        //获取查询标签源
        ArrayList<Map<String, String>> personalLabelMap = tagsMap.get("personalhistory");
        ArrayList<Map<String, String>> commonLabelMap = tagsMap.get("commonhistory");
        if (tagsMap != null) {
            //清空搜索标签集合
            searchTags = tagsMap.get("search");
            // Deletes the previous search's tag controls from the "search" container by their
            // rebuilt keys before the list is replaced; addTag only appends, so old tags would
            // otherwise stay next to new ones.
            for (Map<String, String> tag : searchTags) {
                deleteTag("search", joinTagKey(tag.get("id"), "search"));
            }
            searchTags = new ArrayList<>();
        }
        // The search count starts at zero and counts each match below. Matches that are already
        // selected are subtracted again.
        int labelSize = personalLabelMap.size() + commonLabelMap.size();
        updataTagNum("search", 0);
        // Personal history comes first and common second, so matches appear in that order.
        ArrayList<Map<String, String>> allLabelMap = new ArrayList<>(labelSize);
        allLabelMap.addAll(personalLabelMap);
        allLabelMap.addAll(commonLabelMap);
        for (Map<String, String> labelMap : allLabelMap) {
            // Case-insensitive substring match on the name: "jav" matches both "Java" and
            // "JavaScript".
            if (HRStringUtils.indexOfIgnoreCase(labelMap.get("name"), searchText) == -1) {
                continue;
            }
            // Every match is added and drawn, even an already selected one, so clickTag can still
            // find it; a selected match is only hidden. Example: "Java" (selected) and
            // "JavaScript" match, so the count goes 1, 0, 1 and searchnum ends at 1, while
            // searchTags holds 2 entries.
            searchTags.add(labelMap);
            calcTagNum("search", "+");
            addTag("search", joinTagKey(labelMap.get("id") + "", "search"), labelMap.get("name") + "", false);
            if (tagsMap != null && haveTagInTags(tagsMap.get("personalselected"), labelMap.get("id") + "")) {
                this.getView().setVisible(Boolean.FALSE, new String[] { joinTagKey(labelMap.get("id") + "", "search") });
                calcTagNum("search", "-");
            }
            if (tagsMap != null && haveTagInTags(tagsMap.get("commonselected"), labelMap.get("id") + "")) {
                this.getView().setVisible(Boolean.FALSE, new String[] { joinTagKey(labelMap.get("id") + "", "search") });
                calcTagNum("search", "-");
            }
        }
        //进行搜索几个提示
        this.getView().setVisible(Boolean.TRUE, new String[] { "searchtitle" });
        // searchTags also contains hidden selected matches, so the no-result tip appears only when
        // nothing matched at all; the all-selected case is shown by updataTagNum when the count
        // reaches zero.
        if (searchTags.size() == 0) {
            this.getModel().setValue("searchtips",
                    ResManager.loadKDString("无搜索结果", "RemoveTagPlugin_2", "tsc-tsrbd-formplugin", new Object[0]));
            this.getView().setVisible(Boolean.TRUE, new String[] { "searchtips" });
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[] { "searchtips" });
        }
        //回写新的标签集合
        if (tagsMap != null) {
            tagsMap.put("search", searchTags);
        }
        // The new search list is written back so that clickTag can resolve ids of "search" tags.
        this.getPageCache().put(PAGE_CACHETAGS_KEY, SerializationUtils.toJsonString(tagsMap));
    }

    /**
     * 初始化标签的点击事件
     *
     * @param labelBoList
     * @param tagsMap
     */
    private void initLabelContent(List<LabelBO> labelBoList, Map<String, ArrayList<Map<String, String>>> tagsMap, AddTagPlugin.OperationArea operationArea) {
        //将标签分类
        Map<String, List<LabelBO>> labelMap = labelBoList.stream().collect(Collectors.groupingBy(LabelBO::getLabelCategory));
        // Each category group is drawn and counted separately. Only "A" and "B" groups get tags,
        // counters and a cached list; other categories are passed through but nothing is stored
        // for them.
        for (Map.Entry<String, List<LabelBO>> labelEntry : labelMap.entrySet()) {
            //初始化所有标签
            initLabelDetail(labelEntry, tagsMap, operationArea);
        }
        //展示标签提示语
        checkLabelData(labelMap, operationArea);
    }

    /**
     * 检查标签数据是否存在
     *
     * @param labelMap
     * @param operationArea
     */
    private void checkLabelData(Map<String, List<LabelBO>> labelMap, AddTagPlugin.OperationArea operationArea) {
        if (operationArea != AddTagPlugin.OperationArea.HISTORY_LABEL) {
            return;
        }
        List<LabelBO> personalLabelList = labelMap.get("A");
        List<LabelBO> commonLabelList = labelMap.get("B");
        if (personalLabelList == null) {
            this.getView().setVisible(Boolean.TRUE, new String[] { "personalhistorytips", "personalhistorytipsbox" });
            this.getModel().setValue("personalhistorytips",
                    ResManager.loadKDString("没有可移除标签", "RemoveTagPlugin_0", "tsc-tsrbd-formplugin", new Object[0]));
            this.getView().setVisible(Boolean.FALSE, new String[] { "personhistoryallselecttip" });
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[] { "personalhistorytips", "personalhistorytipsbox" });
        }
        if (commonLabelList == null) {
            this.getView().setVisible(Boolean.TRUE, new String[] { "commonhistorytips", "commonhistorytipsbox" });
            this.getModel().setValue("commonhistorytips",
                    ResManager.loadKDString("没有可移除标签", "RemoveTagPlugin_0", "tsc-tsrbd-formplugin", new Object[0]));
            this.getView().setVisible(Boolean.FALSE, new String[] { "commonhistoryallselecttip" });
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[] { "commonhistorytips", "commonhistorytipsbox" });
        }
    }

    /**
     * 初始化每个分类标签的内容
     *
     * @param labelEntry
     * @param tagsMap
     * @param operationArea
     */
    private void initLabelDetail(Map.Entry<String, List<LabelBO>> labelEntry, Map<String, ArrayList<Map<String, String>>> tagsMap, AddTagPlugin.OperationArea operationArea) {
        String labelType = labelEntry.getKey();
        int lengthSize = labelEntry.getValue().size();
        ArrayList<Map<String, String>> labelTags = new ArrayList<>(lengthSize);
        initHistoryNum(labelType, lengthSize, operationArea);
        for (LabelBO labelBo : labelEntry.getValue()) {
            // Entry shape shared by all cached lists: id as a string, name, and the category under
            // "type"; clickTag uses "type" to route search tags.
            Map<String, String> tagData = Maps.newHashMapWithExpectedSize(4);
            tagData.put("id", labelBo.getId() + "");
            tagData.put("name", labelBo.getName());
            tagData.put("type", labelBo.getLabelCategory());
            labelTags.add(tagData);
            //初始化每个标签的动态容器
            initLabelClassify(labelType, labelBo, operationArea);
            checkLabelHasSelect(labelType, tagsMap, labelBo, operationArea);
        }
        setAllLabelMap(labelTags, tagsMap, labelType, operationArea);
    }

    /**
     * 初始化标签分类的个数
     *
     * @param labelType
     * @param lengthSize
     * @param operationArea
     */
    private void initHistoryNum(String labelType, int lengthSize, AddTagPlugin.OperationArea operationArea) {
        // Goes through updataTagNum so the all-selected tip follows the size. A size of zero never
        // reaches here, because groupingBy produces no empty groups.
        if (AddTagPlugin.OperationArea.HISTORY_LABEL != operationArea) {
            return;
        }
        if ("A".equals(labelType)) {
            //个人标签集合
            updataTagNum("personalhistory", lengthSize);
        } else if ("B".equals(labelType)) {
            //通用标签集合
            updataTagNum("commonhistory", lengthSize);
        }
    }

    /**
     * Chooses which cached list receives the category's entries; any other area stores nothing.
     */
    private void setAllLabelMap(ArrayList<Map<String, String>> labelTags, Map<String, ArrayList<Map<String, String>>> tagsMap, String labelType, AddTagPlugin.OperationArea operationArea) {
        switch (operationArea) {
            case HISTORY_LABEL:
                setHistoryLabelMap(labelTags, tagsMap, labelType);
                break;
            case SELECTED_LABEL:
                setSelectedLabelMap(labelTags, tagsMap, labelType);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化已选标签
     *
     * @param labelTags
     * @param tagsMap
     * @param labelType
     */
    private void setSelectedLabelMap(ArrayList<Map<String, String>> labelTags, Map<String, ArrayList<Map<String, String>>> tagsMap, String labelType) {
        // Adds this category's size to the total selected counter; the "personalselected" branch
        // of updataTagNum writes the shared "selectednum" field, not a per-category one.
        int selectLabelNum = Integer.parseInt(Optional.of(this.getModel().getValue("selectednum") + "").orElse("0"));
        updataTagNum("personalselected", selectLabelNum + labelTags.size());

        if ("A".equals(labelType)) {
            //个人标签集合
            tagsMap.put("personalselected", labelTags);
        } else if ("B".equals(labelType)) {
            //通用标签集合
            tagsMap.put("commonselected", labelTags);
        }
    }

    /**
     * 初始化历史标签
     *
     * @param historyTags
     * @param tagsMap
     * @param labelType
     */
    private void setHistoryLabelMap(ArrayList<Map<String, String>> historyTags, Map<String, ArrayList<Map<String, String>>> tagsMap, String labelType) {
        // Replaces, rather than appends to, the history list of the category.
        if ("A".equals(labelType)) {
            //个人标签集合
            tagsMap.put("personalhistory", historyTags);
        } else if ("B".equals(labelType)) {
            //通用标签集合
            tagsMap.put("commonhistory", historyTags);
        }
    }

    /**
     * 检查该标签是否已经存在过已选标签当前
     *
     * @param labelType
     * @param tagsMap
     * @param labelBo
     * @param operationArea
     */
    private void checkLabelHasSelect(String labelType, Map<String, ArrayList<Map<String, String>>> tagsMap, LabelBO labelBo, AddTagPlugin.OperationArea operationArea) {
        // Hides a just-drawn history tag whose id is already in the matching selected list and
        // lowers that history count by one. When called from initDate the selected lists are still
        // empty, so no tag is hidden in that flow.
        if (operationArea != AddTagPlugin.OperationArea.HISTORY_LABEL) {
            return;
        }
        String tagId;
        if ("A".equals(labelType) && haveTagInTags(tagsMap.get("personalselected"), labelBo.getId() + "")) {
            //隐藏历史标签
            tagId = joinTagKey(labelBo.getId() + "", "personalhistory");
            this.getView().setVisible(Boolean.FALSE, new String[] { tagId });
            calcTagNum("personalhistory", "-");
        } else if ("B".equals(labelType) && haveTagInTags(tagsMap.get("commonselected"), labelBo.getId() + "")) {
            //隐藏历史标签
            tagId = joinTagKey(labelBo.getId() + "", "commonhistory");
            this.getView().setVisible(Boolean.FALSE, new String[] { tagId });
            calcTagNum("commonhistory", "-");
        }
    }

    /**
     * 标签数量加一或减一
     *
     * @param type
     * @param mode
     */
    private void calcTagNum(String type, String mode) {
        int reNum;
        if (HRStringUtils.equals(mode, "-")) {
            //数量减一操作
            reNum = new BigDecimal(getModel().getValue(type + "num").toString()).subtract(new BigDecimal(1)).intValue();
        } else {
            //数量加一操作
            reNum = new BigDecimal(getModel().getValue(type + "num").toString()).add(new BigDecimal(1)).intValue();
        }
        updataTagNum(type, reNum);
    }

    /**
     * 标签数量更新
     *
     * @param type
     * @param num
     */
    private void updataTagNum(String type, int num) {
        if (HRStringUtils.equals(type, "personalselected")) {
            this.getModel().setValue("selectednum", num);
            String s = this.getView().getFormShowParameter().getCustomParam("pagetype") + "";
        } else if (HRStringUtils.equals(type, "search")) {
            if (num == 0) {
                this.getView().setVisible(Boolean.TRUE, new String[] { "searchallselecttip" });
            } else {
                this.getView().setVisible(Boolean.FALSE, new String[] { "searchallselecttip" });
            }
            this.getModel().setValue("searchnum", num);
        } else if (HRStringUtils.equals(type, "commonhistory")) {
            if (num == 0) {
                this.getView().setVisible(Boolean.TRUE, new String[] { "commonhistoryallselecttip" });
            } else {
                this.getView().setVisible(Boolean.FALSE, new String[] { "commonhistoryallselecttip" });
            }
            this.getModel().setValue("commonhistorynum", num);
        } else {
            if (num == 0) {
                this.getView().setVisible(Boolean.TRUE, new String[] { "personhistoryallselecttip" });
            } else {
                this.getView().setVisible(Boolean.FALSE, new String[] { "personhistoryallselecttip" });
            }
            this.getModel().setValue("personalhistorynum", num);
        }
    }

    /**
     * 初始化标签分类信息
     *
     * @param labelType
     * @param labelBo
     * @param operationArea
     */
    private void initLabelClassify(String labelType, LabelBO labelBo, AddTagPlugin.OperationArea operationArea) {
        switch (operationArea) {
            case HISTORY_LABEL:
                initHistoryLabelClassify(labelType, labelBo);
                break;
            case SELECTED_LABEL:
                initSelectedLabelClassify(labelType, labelBo);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化已选标签信息
     *
     * @param labelType
     * @param labelBo
     */
    private void initSelectedLabelClassify(String labelType, LabelBO labelBo) {
        int perSelectLabelNum = Integer.parseInt(this.getModel().getValue("personalselectednum") + "");
        int commSelectLabelNum = Integer.parseInt(this.getModel().getValue("commonselectednum") + "");
        if ("A".equals(labelType)) {
            String tagId = joinTagKey(labelBo.getId() + "", "personalselected");
            this.addTag("personalselected", tagId, labelBo.getName(), false);
            //个人已选标签数量
            this.getModel().setValue("personalselectednum", String.valueOf(++perSelectLabelNum));
        } else if ("B".equals(labelType)) {
            String tagId = joinTagKey(labelBo.getId() + "", "commonselected");
            this.addTag("commonselected", tagId, labelBo.getName(), false);
            //通用已选标签数量
            this.getModel().setValue("commonselectednum", String.valueOf(++commSelectLabelNum));
        }
    }

    /**
     * 初始化历史标签信息
     *
     * @param labelType
     * @param labelBo
     */
    private void initHistoryLabelClassify(String labelType, LabelBO labelBo) {
        if ("A".equals(labelType)) {
            String tagId = joinTagKey(labelBo.getId() + "", "personalhistory");
            this.addTag("personalhistory", tagId, labelBo.getName(), false);
        } else if ("B".equals(labelType)) {
            String tagId = joinTagKey(labelBo.getId() + "", "commonhistory");
            this.addTag("commonhistory", tagId, labelBo.getName(), false);
        }
    }

    /**
     * 在标签集合中是否有某标签
     *
     * @param list
     * @param tagId
     * @return
     */
    private Boolean haveTagInTags(ArrayList<Map<String, String>> list, String tagId) {
        Boolean bool = Boolean.FALSE;
        for (Map<String, String> tagData : list) {
            if (HRStringUtils.equals(tagData.get("id"), tagId)) {
                bool = Boolean.TRUE;
            }
        }
        return bool;
    }

    /**
     * 搜索标签操作
     *
     * @param searchText
     */
    private void searchEnterOp(String searchText) {
        this.getModel().setValue("resultstate", "search");
        String tagsJson = this.getPageCache().get("personalhistorytags");
        //因为列表是引用类型，所以可以在这个基础上进行操作后直接更新容器
        ArrayList<Map<String, String>> initTags = (ArrayList<Map<String, String>>) SerializationUtils.fromJsonString(tagsJson, ArrayList.class);
        //标签搜索操作，进行显示的动态隐藏
        for (Map<String, String> tagData : initTags) {
            if (HRStringUtils.indexOfIgnoreCase(tagData.get("name"), searchText) == -1) {
                tagData.put("isSearch", "0");
                //不满足则隐藏当前容器
                this.getView().setVisible(Boolean.FALSE, new String[]{joinTagKey(tagData.get("id"), "init")});
            } else {
                tagData.put("isSearch", "1");
                //未选中的查询结果需要显示
                if (HRStringUtils.equals(tagData.get("isSelected"), "0")) {
                    // Selected matches stay hidden; only unselected ones are made visible.
                    this.getView().setVisible(Boolean.TRUE, new String[]{joinTagKey(tagData.get("id"), "init")});
                }
            }
        }
        //这里需要进行已选数以及未选数的处理
        updataTagNumTips(initTags);
        // The changed flags are written back so the next search and the tip counts see them.
        this.getPageCache().put("personalhistorytags", SerializationUtils.toJsonString(initTags));
    }

    /**
     * 标签点击事件
     *
     * @param key
     */
    private void clickTag(String key) {
        // Key format is "tag-<origin>-<id>": "tag-commonhistory-42" splits into ["tag",
        // "commonhistory", "42"], and the origin tells which list was clicked.
        String tagId = splitTagKey(key)[LabelEditConstants.NUM_2];
        String origin = splitTagKey(key)[LabelEditConstants.NUM_1];
        String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
        Map<String, ArrayList<Map<String, String>>> tagsMap = (Map<String, ArrayList<Map<String, String>>>) SerializationUtils.fromJsonString(tagsJson, Map.class);
        // Local copies of the two selected counters; the branches change them, and the final
        // showOrSelectLabelTag uses them to show or hide the selected panels.
        int perSelectLabelNum = Integer.parseInt(this.getModel().getValue("personalselectednum") + "");
        int commSelectLabelNum = Integer.parseInt(this.getModel().getValue("commonselectednum") + "");
        //判断标签点击后的集合归属情况
        if (HRStringUtils.equals(origin, "personalhistory")) {
            //个人标签历史移到个人标签已选择
            Map<String, String> tagDate = getTagDataForList(tagsMap.get("personalhistory"), tagId);
            //将其转换为已选标签，添加到已选标签集合中
            tagsMap.get("personalselected").add(tagDate);
            //隐藏该历史标签
            this.getView().setVisible(Boolean.FALSE, new String[] { key });
            // The history tag is hidden, not deleted, so a later unselect can show it again; its
            // count drops by one, e.g. from 5 to 4.
            calcTagNum("personalhistory", "-");
            //增加到个人已选容器中
            this.addTag("personalselected", joinTagKey(tagId, "personalselected"), tagDate.get("name"), true);
            // Pre-increment, so the stored value is the new count: 0 becomes "1".
            this.getModel().setValue("personalselectednum", String.valueOf(++perSelectLabelNum));
        } else if (HRStringUtils.equals(origin, "commonhistory")) {
            //普适标签
            Map<String, String> tagDate = getTagDataForList(tagsMap.get("commonhistory"), tagId);
            //将其转换为已选标签，添加到已选标签集合中
            tagsMap.get("commonselected").add(tagDate);
            //隐藏该历史标签
            this.getView().setVisible(Boolean.FALSE, new String[] { key });
            calcTagNum("commonhistory", "-");
            //增加到通用已选容器中
            this.addTag("commonselected", joinTagKey(tagId, "commonselected"), tagDate.get("name"), true);
            this.getModel().setValue("commonselectednum", String.valueOf(++commSelectLabelNum));
        } else if (HRStringUtils.equals(origin, "search")) {
            //查询标签信息
            Map<String, String> tagDate = getTagDataForList(tagsMap.get("search"), tagId);
            // A search tag carries its category in "type", which picks the selected list, the
            // history list and the counter field. For a category other than "A" or "B" all three
            // are empty strings.
            String labelType = tagDate.get("type");
            String selectKey = getSelectLabelType(labelType);
            String historyKey = getHistoryLabelType(labelType);
            String selectNumKey = getSelectLabelNum(labelType);
            // Any category other than "A" raises the common counter.
            int selectLabelNum = "A".equals(labelType) ? ++perSelectLabelNum : ++commSelectLabelNum;
            this.getModel().setValue(selectNumKey, String.valueOf(selectLabelNum));
            tagsMap.get(selectKey).add(tagDate);
            //隐藏该搜索标签
            this.getView().setVisible(Boolean.FALSE, new String[] { key });
            //搜索标签数量需要做一个减法
            calcTagNum("search", "-");
            //增加到对应的容器中
            this.addTag(selectKey, joinTagKey(tagId, selectKey), tagDate.get("name"), true);
            // The same label is also drawn in its history panel, so it is hidden there too and
            // that count is lowered; this keeps it from being selected twice.
            if (haveTagInTags(tagsMap.get(historyKey), tagId)) {
                //隐藏历史标签
                this.getView().setVisible(Boolean.FALSE, new String[] { joinTagKey(tagId, historyKey) });
                //历史标签数量需要做一个减法
                calcTagNum(historyKey, "-");
            }
        } else {
            // Any other origin is a selected tag being unselected. hasSubtract records whether a
            // history branch already lowered a selected counter, so the search branch below does
            // not lower it a second time for the same label.
            boolean hasSubtract = false;
            //已选标签回溯
            if (haveTagInTags(tagsMap.get("personalhistory"), tagId)) {
                //移除已选标签
                this.deleteTag("personalselected", key);
                // getTagDataForList returns the very entry from the selected list, so remove finds
                // and drops it; if the id is absent, a new empty map comes back and nothing is
                // removed.
                tagsMap.get("personalselected").remove(getTagDataForList(tagsMap.get("personalselected"), tagId));
                //恢复历史标签
                this.getView().setVisible(Boolean.TRUE, new String[] { joinTagKey(tagId, "personalhistory") });
                //历史标签数量需要做一个加法
                calcTagNum("personalhistory", "+");
                // Pre-decrement, so the stored counter is the new, lower value.
                this.getModel().setValue("personalselectednum", String.valueOf(--perSelectLabelNum));
                hasSubtract = true;
            }
            if (haveTagInTags(tagsMap.get("commonhistory"), tagId)) {
                //移除已选标签
                this.deleteTag("commonselected", key);
                //同时将已选中数据进行移除
                tagsMap.get("commonselected").remove(getTagDataForList(tagsMap.get("commonselected"), tagId));
                //恢复历史标签
                this.getView().setVisible(Boolean.TRUE, new String[] { joinTagKey(tagId, "commonhistory") });
                //历史标签数量需要做一个加法
                calcTagNum("commonhistory", "+");
                this.getModel().setValue("commonselectednum", String.valueOf(--commSelectLabelNum));
                hasSubtract = true;
            }
            // A label that also matched the current search is shown again in the search panel,
            // with the search count raised. Its selected tag is deleted from the panel chosen by
            // its category.
            if (haveTagInTags(tagsMap.get("search"), tagId)) {
                //查询标签已移除
                Map<String, String> tagDate = getTagDataForList(tagsMap.get("search"), tagId);
                String labelType = tagDate.get("type");
                String selectKey = getSelectLabelType(labelType);
                //移除已选标签
                this.deleteTag(selectKey, key);
                tagsMap.get(selectKey).remove(getTagDataForList(tagsMap.get(selectKey), tagId));
                //恢复查询标签
                this.getView().setVisible(Boolean.TRUE, new String[] { joinTagKey(tagId, "search") });
                //搜索标签数量需要做一个加法
                calcTagNum("search", "+");
                // Example: unselecting a personal tag that is in both history and search lowers
                // personalselectednum once, in the history branch, not twice.
                if (!hasSubtract) {
                    String selectNumKey = getSelectLabelNum(labelType);
                    int selectLabelNum = "A".equals(labelType) ? --perSelectLabelNum : --commSelectLabelNum;
                    this.getModel().setValue(selectNumKey, String.valueOf(selectLabelNum));
                }
            }
        }
        // Selected panels follow the local counters, and selectednum is reset from the real list
        // sizes: 2 personal plus 1 common gives 3.
        showOrSelectLabelTag(perSelectLabelNum, commSelectLabelNum);
        int size = tagsMap.get("personalselected").size() + tagsMap.get("commonselected").size();
        updataTagNum("personalselected", size);
        //进行重新缓存
        this.getPageCache().put(PAGE_CACHETAGS_KEY, SerializationUtils.toJsonString(tagsMap));
    }

    /**
     * 获取已选标签数量的字段名称
     *
     * @param labelType
     * @return
     */
    private String getSelectLabelNum(String labelType) {
        if ("A".equals(labelType)) {
            return "personalselectednum";
        } else if ("B".equals(labelType)) {
            return "commonselectednum";
        }
        return "";
    }

    /**
     * 获取历史标签的容器名称
     *
     * @param labelType
     * @return
     */
    private String getHistoryLabelType(String labelType) {
        if ("A".equals(labelType)) {
            return "personalhistory";
        } else if ("B".equals(labelType)) {
            return "commonhistory";
        }
        return "";
    }

    /**
     * 获取已选标签的容器名称
     *
     * @param labelType
     * @return
     */
    private String getSelectLabelType(String labelType) {
        if ("A".equals(labelType)) {
            return "personalselected";
        } else if ("B".equals(labelType)) {
            return "commonselected";
        }
        return "";
    }

    /**
     * 显示或者隐藏对应的已选标签
     *
     * @param perSelectLabelNum
     * @param commSelectLabelNum
     */
    private void showOrSelectLabelTag(int perSelectLabelNum, int commSelectLabelNum) {
        if (perSelectLabelNum == 0) {
            this.getView().setVisible(Boolean.FALSE, new String[] { "personalselecttag" });
        } else {
            this.getView().setVisible(Boolean.TRUE, new String[] { "personalselecttag" });
        }
        if (commSelectLabelNum == 0) {
            this.getView().setVisible(Boolean.FALSE, new String[] { "commonselecttag" });
        } else {
            this.getView().setVisible(Boolean.TRUE, new String[] { "commonselecttag" });
        }
    }

    /**
     * 在指定容器中移除某个标签
     *
     * @param flexId
     * @param tagKey
     */
    private void deleteTag(String flexId, String tagKey) {
        Container flexpanelap = this.getView().getControl(flexId);
        flexpanelap.deleteControls(new String[] { tagKey });
    }

    /**
     * 在容器中增加某个标签
     *
     * @param tagId : 增加标签的key值
     * @param name  :  增加标签的名称
     */
    private void addTag(String flexId, String tagId, String name, boolean isShowDeleteVector) {
        Container flexpanelap = this.getView().getControl(flexId);
        FlexPanelAp completeLabelPanelAp = new FlexPanelAp();
        //每个创建容器的KEY值
        completeLabelPanelAp.setKey(tagId);
        //增加点击事件
        this.addClickListeners(new String[] { tagId });
        //标签叶子容器
        completeLabelPanelAp.setLazyLoad(false);
        completeLabelPanelAp.setClickable(true);
        completeLabelPanelAp.setGrow(0);
        completeLabelPanelAp.setForeColor("#666666");
        // The same one-pixel border on all four sides outlines each tag.
        Style style = new Style();
        style.setBorder(setBorderStyle());
        completeLabelPanelAp.setStyle(style);
        ArrayList<Map<String, Object>> listitem = new ArrayList<>();
        LabelAp title = new LabelAp();
        //标签的KEY值
        title.setKey(tagId);
        // The label text is the label name wrapped in a LocaleString.
        title.setName(new LocaleString(name));
        //标签可以被点击
        title.setClickable(true);
        title.setForeColor("#666666");
        //设置固定大小的标签，里面装不下的文字需要用省略号替代
        title.setCustomeStyles("eyJ0eXBlIjowLCJjb250ZW50IjoiJHtcbiAgICBtYXgtd2lkdGg6IDk2cHg7XG59In0=");
        this.addClickListeners(new String[] { title.getKey() });
        completeLabelPanelAp.getItems().add(title);
        //是否增加叉叉图标
        if (isShowDeleteVector) {
            // Only selected tags get the cross icon. Its key starts with "lvector", so it never
            // matches the "tag-" routing in click().
            VectorAp vectorAp = createVectorByType(tagId);
            completeLabelPanelAp.getItems().add(vectorAp);
        }
        // createControl turns the design-time panel into the map form that addControls accepts;
        // the list holds just this one panel.
        listitem.add(completeLabelPanelAp.createControl());
        flexpanelap.addControls(listitem);
    }

    /**
     * 生成标签叉叉图标
     */
    private VectorAp createVectorByType(String labelTagObjId) {
        VectorAp vectorAp = new VectorAp();
        vectorAp.setKey("lvector" + labelTagObjId);
        vectorAp.setId(labelTagObjId);
        vectorAp.setfontClass("kdfont kdfont-guanbi8");
        vectorAp.setForeColor("#666666");
        //叉叉图标不能被点击
        vectorAp.setClickable(false);
        vectorAp.setFontSize(7);
        Style style = new Style();
        Margin margin = new Margin();
        margin.setLeft("2px");
        style.setMargin(margin);
        vectorAp.setStyle(style);
        return vectorAp;
    }

    /**
     * 标签边框样式
     *
     * @return
     */
    private Border setBorderStyle() {
        Border border = new Border();
        border.setBottom("1px_solid_#666666");
        border.setLeft("1px_solid_#666666");
        border.setRight("1px_solid_#666666");
        border.setTop("1px_solid_#666666");
        return border;
    }

    /**
     * tag拼接
     *
     * @param key
     * @param origin
     * @return
     */
    private String joinTagKey(String key, String origin) {
        return "tag-" + origin + "-" + key;
    }

    /**
     * tag拆分
     *
     * @param key
     * @return : origin + key
     */
    private String[] splitTagKey(String key) {
        return key.split("-");
    }


    /**
     * Returns the matching entry itself, not a copy, so callers can remove it from the list. With
     * several matches the last one wins; with none, a new empty map is returned, whose lookups
     * then yield null.
     */
    private Map<String, String> getTagDataForList(ArrayList<Map<String, String>> list, String tagId) {
        Map<String, String> tag = new HashMap<>(16);
        for (Map<String, String> tagData : list) {
            if (HRStringUtils.equals(tagData.get("id"), tagId)) {
                tag = tagData;
            }
        }
        return tag;
    }

    /**
     * 提示语更改
     *
     * @param list
     */
    private void updataTagNumTips(ArrayList<Map<String, String>> list) {
        int selectedSize = 0;
        int searchSize = 0;
        int selectedSearchSize = 0;
        for (Map<String, String> tagData : list) {
            //统计已选中数量
            if (HRStringUtils.equals(tagData.get("isSelected"), "1")) {
                selectedSize++;
                //已选中且搜索到的数量
                if (HRStringUtils.equals(tagData.get("isSearch"), "1")) {
                    selectedSearchSize++;
                }
            }
            //被搜索到的数量
            if (HRStringUtils.equals(tagData.get("isSearch"), "1")) {
                searchSize++;
            }
        }
        //内置选择标签数量也需要不断更新
        this.getModel().setValue("selectednum", selectedSize);
        updataCopywriteTips(list, selectedSize, searchSize, selectedSearchSize);
    }

    /**
     * resultstate chooses the message set: "init" uses the list-wide texts and any other value the
     * search texts. An empty text hides the tip panel, any other text shows it.
     */
    private void updataCopywriteTips(ArrayList<Map<String, String>> list, int selectedSize, int searchSize, int selectedSearchSize) {
        String tipText;
        String resultState = this.getModel().getValue("resultstate") + "";
        if (HRStringUtils.equals(resultState, "init")) {
            tipText = updataCopywriteTipsInit(list, selectedSize);
        } else {
            tipText = updataCopywriteTipsSearch(searchSize, selectedSearchSize);
        }
        if (HRStringUtils.equals(tipText, "")) {
            this.getView().setVisible(Boolean.FALSE, new String[] { "searchtipflex" });
        } else {
            this.getView().setVisible(Boolean.TRUE, new String[] { "searchtipflex" });
        }
        this.getModel().setValue("searchtips", tipText);
    }

    /**
     * An empty list gives the no-removable-labels text, all tags selected gives the all-selected
     * text, and anything else gives no tip.
     */
    private String updataCopywriteTipsInit(ArrayList<Map<String, String>> list, int selectedSize) {
        String tipText;
        if (list.size() == 0) {
            tipText = ResManager.loadKDString("没有可移除标签", "RemoveTagPlugin_0", "tsc-tsrbd-formplugin", new Object[0]);
        } else if (selectedSize == list.size()) {
            tipText = ResManager.loadKDString("全部已选", "RemoveTagPlugin_1", "tsc-tsrbd-formplugin", new Object[0]);
        } else {
            tipText = "";
        }
        return tipText;
    }

    /**
     * With the example counts (3 matches, 2 of them selected) no tip is shown; with 2 matches that
     * are both selected, the all-results-selected text is chosen.
     */
    private String updataCopywriteTipsSearch(int searchSize, int selectedSearchSize) {
        String tipText;
        if (searchSize == 0) {
            tipText = ResManager.loadKDString("无搜索结果", "RemoveTagPlugin_2", "tsc-tsrbd-formplugin", new Object[0]);
        } else if (searchSize == selectedSearchSize) {
            tipText = ResManager.loadKDString("搜索结果全部已选", "RemoveTagPlugin_3", "tsc-tsrbd-formplugin", new Object[0]);
        } else {
            tipText = "";
        }
        return tipText;
    }
}
