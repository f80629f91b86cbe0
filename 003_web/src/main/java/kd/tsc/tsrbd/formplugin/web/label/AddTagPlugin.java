/*
 * Drives a tag-picking dialog: it shows recently used personal and common labels, searches labels
 * by name, moves labels into personal and common selected areas and back, creates or re-enables a
 * label from the search text, and on submit sends the chosen labels for the tag objects given in
 * the form's custom parameters. All selection state is JSON in the page cache under
 * PAGE_CACHETAGS_KEY: a map of five lists (personalhistory, commonhistory, search,
 * personalselected, commonselected) of id/name/type entries, plus count fields in the model. Each
 * tag is a control added at runtime with the key "tag-<area>-<id>". onGetControl and click route
 * clicks on these keys into clickTag, which reads the cache, moves the entry between lists,
 * redraws the containers, adjusts the counts and writes the cache back. initData must fill the
 * cache before any tag click.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.container.Container;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.Search;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.metadata.form.control.VectorAp;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.label.service.LabelBO;
import kd.tsc.tsrbd.business.domain.label.service.LabelDataHelper;
import kd.tsc.tsrbd.business.domain.label.service.LabelTagObjServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelEditConstants;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;

/**
 * Implements SearchEnterListener so that pressing enter in the search box reaches search() and
 * getSearchList(), while button, label and tag clicks come through click().
 */
public class AddTagPlugin extends AbstractFormPlugin implements SearchEnterListener {

    /**
     * Page-cache key for the JSON tag map. The cache holds only strings, so each handler
     * deserializes a fresh copy, changes it and must put it back, or the next event will not see
     * the change.
     */
    private static final String PAGE_CACHETAGS_KEY = "tagsCache";

    @Override
    public void registerListener(EventObject eventObject){
        // Only the four static controls are wired here. Tags created at runtime get their click
        // listeners in addTag and, when the platform asks for a control by key, in onGetControl.
        super.registerListener(eventObject);
        Search search = (Search) this.getControl("searchap");
        search.addEnterListener(this);
        Button submit = (Button) this.getControl("addsubbtn");
        submit.addClickListener(this);
        Label creatTag = (Label) this.getControl("creattagbtn");
        creatTag.addClickListener(this);
        Label clearselectlabel = (Label) this.getControl("clearselectlabel");
        clearselectlabel.addClickListener(this);
    }

    @Override
    public void search(SearchEnterEvent event) {
        // Empty text is ignored, so pressing enter on a blank box keeps the current search results
        // on screen.
        String searchText = event.getText();
        if (HRStringUtils.isNotEmpty(searchText)){
            searchEnter(searchText);
        }
    }

    @Override
    public List<String> getSearchList(SearchEnterEvent evt) {
        String searchText = evt.getText();
        // Clearing the box switches back from the search panel to the two recent-use panels. No
        // suggestion list is ever offered, because an empty list is returned for every input.
        if (HRStringUtils.isEmpty(searchText)){
        this.getView().setVisible(Boolean.FALSE, "searchtags");
        this.getView().setVisible(Boolean.TRUE, "personalhistorytags","commonhistorytags");
        }
        return Collections.emptyList();
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        // The search panel starts hidden; searchEnter shows it and getSearchList hides it again.
        this.getView().setVisible(Boolean.FALSE, "searchtags");
    }

    /**
     * initData runs first because it fills the selected counts that hideLabelSelectBox reads. In
     * the other order, the boxes would be judged by counts that had not been filled yet.
     */
    @Override
    public void afterCreateNewData(EventObject evt) {
        // 初始化 数据
        this.initData();
        // 初始化已选标签选中框
        this.hideLabelSelectBox();
    }

    private void hideLabelSelectBox() {
        // The counts are stored in the model as strings and parsed here. A zero count hides the
        // matching selected box; a non-zero count leaves its visibility unchanged.
        int perSelectLabelNum = Integer.parseInt(this.getModel().getValue("personalselectednum") + "");
        int commSelectLabelNum = Integer.parseInt(this.getModel().getValue("commonselectednum") + "");
        if (perSelectLabelNum == 0){
            this.getView().setVisible(Boolean.FALSE, "personalselecttag");
        }
        if (commSelectLabelNum == 0){
            this.getView().setVisible(Boolean.FALSE, "commonselecttag");
        }
    }

    @Override
    public void onGetControl(OnGetControlArgs args) {
        super.onGetControl(args);
        // Any key that starts with "tag-", in any letter case, is served as a fresh Label bound to
        // this view, with this plugin as its click listener. This is how clicks on tag panels
        // added at runtime reach click().
        String labelName = args.getKey();
        // 处理 标签 添加label
        if (HRStringUtils.startsWithIgnoreCase(labelName, "tag-")){
            Label tagLabel = new Label();
            tagLabel.setKey(labelName);
            tagLabel.setView(this.getView());
            tagLabel.addClickListener(this);
            args.setControl(tagLabel);
        }
    }

    @Override
    public void click(EventObject evt) {
        // The status check below gates every button and tag click; when it fails, the click does
        // nothing.
        super.click(evt);
        // 非人才库内员工
        if(!checkStdRsmDataStatus()){
            return;
        }
        Object source = evt.getSource();
        String key = ((Control)source).getKey();
        // 标签点击处理
        if (HRStringUtils.startsWithIgnoreCase(key, "tag-")){
            // Runtime tag keys all begin with "tag-", so they are dispatched before the fixed
            // button keys are compared.
            this.clickTag(key);
        // 保存
        }else if (HRStringUtils.equals(key, "addsubbtn")){
            // Submit reads the current selection from the cache rather than from the view, so the
            // cache must reflect every earlier click.
            String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
            Map<String, ArrayList<Map<String, String>>> tagsMap = SerializationUtils.fromJsonString(tagsJson, Map.class);
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            // The object type id is parsed through its string form, so a string or a numeric
            // parameter both work. It also picks the service helper through
            // LabelObjTypeMapperConstants.tagObjTypeMap.
            Long tagObjTypeId = Long.parseLong(customParams.get("tagObjTypeId") + "");
            List<Long> tagObjList = (List<Long>) customParams.get("tagObjList");
            String pageType = customParams.get("pagetype") + "";
            LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
            List<LabelBO> labelBOs = new ArrayList<>();
            // Personal and common selections are merged into one list of LabelBO that carry only
            // id and category, personal entries first.
            for (Map<String, String> tagData : tagsMap.get("personalselected")) {
                LabelBO label = new LabelBO();
                label.setId(Long.parseLong(tagData.get("id")));
                label.setLabelCategory(tagData.get("type"));
                labelBOs.add(label);
            }
            for (Map<String, String> tagData : tagsMap.get("commonselected")) {
                LabelBO label = new LabelBO();
                label.setId(Long.parseLong(tagData.get("id")));
                label.setLabelCategory(tagData.get("type"));
                labelBOs.add(label);
            }
            Boolean successEidt;
            // On a detail page only the first object in tagObjList goes to batchEdit, together
            // with the organization from the request context, and an empty selection is still
            // sent. Otherwise the whole tagObjList goes to batchAdd, and an empty selection is
            // refused with a tip.
            if (HRStringUtils.equals(pageType, "detail")){
                successEidt = labelTagObjServiceHelper.batchEdit(tagObjTypeId, tagObjList.get(LabelEditConstants.NUM_0), labelBOs, RequestContext.get().getOrgId()).getSuccess();
            }else {
                if (!labelBOs.isEmpty()){
                    successEidt = labelTagObjServiceHelper.batchAdd(tagObjTypeId, tagObjList, labelBOs).getSuccess();
                }else {
                    this.getView().showTipNotification(ResManager.loadKDString("没有选中的标签。", "AddTagPlugin_7", "tsc-tsrbd-formplugin"));
                    successEidt = Boolean.FALSE;
                }

            }
            // Only a successful result passes "success" back to the parent view and closes the
            // dialog. A failure leaves the dialog open with its selection intact.
            if (successEidt){
                this.getView().returnDataToParent("success");
                this.getView().close();
            }
        }
        // 创建标签
        else if(HRStringUtils.equals(key, "creattagbtn")){
            this.verificaTag();
        // 清除
        }else if (HRStringUtils.equals(key, "clearselectlabel")){
            // Clear deselects each selected entry through clickTag, using its selected-area key;
            // for example, id 42 in personalselected becomes "tag-personalselected-42". The loops
            // walk the lists deserialized here, so clickTag can re-read, shrink and re-save the
            // cached lists without disturbing the iteration.
            String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
            Map<String, ArrayList<Map<String, String>>> tagsMap = SerializationUtils.fromJsonString(tagsJson, Map.class);
            ArrayList<Map<String, String>> personalSelectLabelMap = tagsMap.get("personalselected");
            ArrayList<Map<String, String>> commonSelectLabelMap = tagsMap.get("commonselected");
            for (Map<String, String> labelMap : personalSelectLabelMap) {
                this.clickTag("tag-personalselected-"+labelMap.get("id"));
            }
            for (Map<String, String> labelMap : commonSelectLabelMap) {
                this.clickTag("tag-commonselected-"+labelMap.get("id"));
            }
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        super.confirmCallBack(event);
        // The callback id carries the validator code set in verificaTag (201, 202 or 203).
        // Confirming replays createTag with that code; any other answer does nothing.
        int result = event.getResult().getValue();
        if (result == MessageBoxResult.Yes.getValue()){
           this.createTag(event.getCallBackId());
        }
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The five empty lists are created first, so a later lookup by any area key finds a list
        // even when a category has no labels. The selected area is filled before the history area
        // because checkLabelHasSelect, which runs during the history pass, hides recent tags
        // already in personalselected or commonselected.
        Map<String, ArrayList<Map<String, String>>> tagsMap = Maps.newHashMapWithExpectedSize(LabelEditConstants.NUM_3);
        tagsMap.put("personalhistory", new ArrayList<>());
        tagsMap.put("commonhistory", new ArrayList<>());
        tagsMap.put("search", new ArrayList<>());
        tagsMap.put("personalselected", new ArrayList<>());
        tagsMap.put("commonselected",new ArrayList<>());
        // 获取页面参数
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        // 标签对象类型Id
        Long tagObjTypeId = Long.parseLong((String)customParams.get("tagObjTypeId"));
        // 标签对象列表
        List<Long> tagObjList = (List<Long>) customParams.get("tagObjList");
        String pageType = customParams.get("pagetype") + "";
        LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        // Only the "detail" page type preloads the labels already attached to the objects. Any
        // other page type starts with nothing selected and retitles the dialog.
        if (HRStringUtils.equals(pageType, "detail")){
            //获取所有标签
            List<LabelBO> labelBos = labelTagObjServiceHelper.batchQueryIlPl(tagObjTypeId,tagObjList, RequestContext.get().getOrgId());
            this.initLabelContent(labelBos,tagsMap, OperationArea.SELECTED_LABEL);
        }else {
            Label label = (Label) this.getView().getControl("addtagtitle");
            label.setText(ResManager.loadKDString("打标签", "AddTagPlugin_0", "tsc-tsrbd-formplugin"));
        }
        // Recent-use labels are loaded for both page types. The finished map is then cached as
        // JSON for all later events.
        List<LabelBO> recentUseList = labelTagObjServiceHelper.queryRecentUse(tagObjTypeId);
        initLabelContent(recentUseList, tagsMap,OperationArea.HISTORY_LABEL);
        this.getPageCache().put(PAGE_CACHETAGS_KEY,SerializationUtils.toJsonString(tagsMap));
    }

    private void initLabelContent(List<LabelBO> labelBoList, Map<String, ArrayList<Map<String, String>>> tagsMap, OperationArea operationArea) {
        // Labels are grouped by category so that each group is drawn and stored as a whole list.
        // Collectors.groupingBy throws if a label's category is null, and it yields the groups in
        // HashMap order, not input order.
        Map<String, List<LabelBO>> labelMap = labelBoList.stream().collect(Collectors.groupingBy(LabelBO::getLabelCategory));
        // 处理个人和公共标签
        for (Map.Entry<String, List<LabelBO>> labelEntry : labelMap.entrySet()) {
            this.initLabelDetail(labelEntry,tagsMap, operationArea);
        }
        this.checkLabelData(labelMap,operationArea);
    }

    private void checkLabelData(Map<String, List<LabelBO>> labelMap, OperationArea operationArea) {
        // Runs for the history pass only. A missing "A" group means there are no personal recent
        // labels: the empty tip text is set and shown, and the all-selected tip is hidden. "B" is
        // handled the same way for the common area. A group that is present always has at least
        // one label, since grouping creates no empty groups.
        if (operationArea != OperationArea.HISTORY_LABEL){
            return;
        }
        List<LabelBO> personalLabelList = labelMap.get("A");
        List<LabelBO> commonLabelList = labelMap.get("B");
        if (personalLabelList == null){
            this.getView().setVisible(Boolean.TRUE, "personalhistorytips", "personalhistorytipsbox");
            this.getModel().setValue("personalhistorytips", ResManager.loadKDString("无最近使用，请搜索选择", "AddTagPlugin_1", "tsc-tsrbd-formplugin"));
            this.getView().setVisible(Boolean.FALSE, "personhistoryallselecttip");
        }else {
            this.getView().setVisible(Boolean.FALSE, "personalhistorytips", "personalhistorytipsbox");
        }
        if (commonLabelList == null){
            this.getView().setVisible(Boolean.TRUE, "commonhistorytips", "commonhistorytipsbox");
            this.getModel().setValue("commonhistorytips", ResManager.loadKDString("无最近使用，请搜索选择", "AddTagPlugin_1", "tsc-tsrbd-formplugin"));
            this.getView().setVisible(Boolean.FALSE, "commonhistoryallselecttip");
        }else {
            this.getView().setVisible(Boolean.FALSE, "commonhistorytips", "commonhistorytipsbox");
        }
    }

    private void initLabelDetail(Map.Entry<String, List<LabelBO>> labelEntry, Map<String, ArrayList<Map<String, String>>> tagsMap, OperationArea operationArea) {
        // The recent count is set to the full group size and then lowered once for each label
        // already selected. For example, five personal recent labels with two of them selected
        // leave personalhistorynum at 3. Each label is drawn before its selection check, so a
        // selected one is drawn and then hidden.
        String labelType = labelEntry.getKey();
        int lengthSize = labelEntry.getValue().size();
        ArrayList<Map<String, String>> labelTags = new ArrayList<>(lengthSize);
        this.initHistoryNum(labelType, lengthSize,operationArea);
        for (LabelBO labelBo : labelEntry.getValue()) {
            Map<String, String> tagData = Maps.newHashMapWithExpectedSize(4);
            tagData.put("id", labelBo.getId()+"");
            tagData.put("name", labelBo.getName());
            tagData.put("type", labelBo.getLabelCategory());
            labelTags.add(tagData);
            this.initLabelClassify(labelType, labelBo,operationArea);
            this.checkLabelHasSelect(labelType, tagsMap, labelBo,operationArea);
        }
        this.setAllLabelMap(labelTags, tagsMap, labelType, operationArea);
    }

    private void initHistoryNum(String labelType, int lengthSize, OperationArea operationArea) {
        // Categories other than "A" and "B" set no count.
        if (OperationArea.HISTORY_LABEL != operationArea){
            return;
        }
        if ("A".equals(labelType)) {
            this.updataTagNum("personalhistory", lengthSize);
        }else if ("B".equals(labelType)){
            this.updataTagNum("commonhistory", lengthSize);
        }
    }

    @SuppressWarnings("unchecked")
    private void setAllLabelMap(ArrayList<Map<String, String>> labelTags, Map<String, ArrayList<Map<String, String>>> tagsMap, String labelType,OperationArea operationArea) {
        // The group's list replaces, rather than extends, the area's list in tagsMap. Calling this
        // twice for the same category therefore keeps only the second group.
        switch (operationArea){
            case HISTORY_LABEL:
                this.setHistoryLabelMap(labelTags, tagsMap, labelType);
                break;
            case SELECTED_LABEL:
                this.setSelectedLabelMap(labelTags, tagsMap, labelType);
                break;
            default: break;
        }
    }

    private void setSelectedLabelMap(ArrayList<Map<String, String>> labelTags, Map<String, ArrayList<Map<String, String>>> tagsMap, String labelType) {
        // Adds this group's size to selectednum. Because it is called once per category, groups of
        // 2 "A" and 3 "B" labels starting from 0 end at 5, the total of both selected areas.
        int selectLabelNum = Integer.parseInt(Optional.of(this.getModel().getValue("selectednum") + "").orElse("0"));
        this.updataTagNum("personalselected", selectLabelNum+labelTags.size());
        if ("A".equals(labelType)){
            tagsMap.put("personalselected", labelTags);
        }else if ("B".equals(labelType)){
            tagsMap.put("commonselected", labelTags);
        }
    }

    @SuppressWarnings("unchecked")
    private void setHistoryLabelMap(ArrayList<Map<String, String>> historyTags, Map<String, ArrayList<Map<String, String>>> tagsMap, String labelType) {
        if ("A".equals(labelType)){
            tagsMap.put("personalhistory", historyTags);
        }else if ("B".equals(labelType)){
            tagsMap.put("commonhistory", historyTags);
        }
    }

    private void checkLabelHasSelect(String labelType, Map<String, ArrayList<Map<String, String>>> tagsMap, LabelBO labelBo, OperationArea operationArea) {
        // Compares ids as strings only against the selected list of the same category. On a match
        // it hides the recent tag and lowers the recent count by one.
        if (operationArea != OperationArea.HISTORY_LABEL){
            return;
        }
        if ("A".equals(labelType) && this.haveTagInTags(tagsMap.get("personalselected"), labelBo.getId()+"")) {
            String tagId = this.joinTagKey(labelBo.getId() + "", "personalhistory");
            this.getView().setVisible(Boolean.FALSE, tagId);
            this.calcTagNum("personalhistory", "-");
        }else if ("B".equals(labelType) && this.haveTagInTags(tagsMap.get("commonselected"), labelBo.getId()+"")) {
            String tagId = this.joinTagKey(labelBo.getId() + "", "commonhistory");
            this.getView().setVisible(Boolean.FALSE, tagId);
            this.calcTagNum("commonhistory", "-");
        }
    }

    private void initLabelClassify(String labelType, LabelBO labelBo,OperationArea operationArea) {
        switch (operationArea){
            case HISTORY_LABEL:
                this.initHistoryLabelClassify(labelType, labelBo);
                break;
            case SELECTED_LABEL:
                this.initSelectedLabelClassify(labelType, labelBo);
                break;
            default: break;
        }
    }

    private void initSelectedLabelClassify(String labelType, LabelBO labelBo) {
        // Both counts are read from the model for every label and written back, so each preloaded
        // label adds one to the count of its own category. Selected tags are drawn with the delete
        // mark.
        int perSelectLabelNum = Integer.parseInt(this.getModel().getValue("personalselectednum") + "");
        int commSelectLabelNum = Integer.parseInt(this.getModel().getValue("commonselectednum") + "");
        if ("A".equals(labelType)) {
            String tagId = this.joinTagKey(labelBo.getId()+"", "personalselected");
            this.addTag("personalselected", tagId, labelBo.getName(),true);
            this.getModel().setValue("personalselectednum",String.valueOf(++perSelectLabelNum));
        }else if ("B".equals(labelType)){
            String tagId = this.joinTagKey(labelBo.getId()+"", "commonselected");
            this.addTag("commonselected", tagId, labelBo.getName(),true);
            this.getModel().setValue("commonselectednum",String.valueOf(++commSelectLabelNum));
        }
    }

    private void initHistoryLabelClassify(String labelType, LabelBO labelBo) {
        // Recent tags are drawn without the delete mark, and labels of other categories are not
        // drawn at all.
        if ("A".equals(labelType)){
            String tagId = this.joinTagKey(labelBo.getId()+"", "personalhistory");
            this.addTag("personalhistory", tagId, labelBo.getName(),false);
        }else if ("B".equals(labelType)){
            String tagId = this.joinTagKey(labelBo.getId()+"", "commonhistory");
            this.addTag("commonhistory", tagId, labelBo.getName(),false);
        }
 }

    /**
     * 处理搜索
     * @param searchText 搜索内容
     */
    @SuppressWarnings("unchecked")
    private void searchEnter(String searchText) {
        // Switches from the recent panels to the search panel and removes every tag control from
        // the previous search, using the ids in the cache. It then queries by name for the
        // tagObjTypeId parameter and redraws the results. The new result list replaces the old one
        // in the cache. If the cache is empty, there is no map: earlier results cannot be removed,
        // and no result is marked as selected.
        this.getView().setVisible(Boolean.TRUE, "searchtags");
        this.getView().setVisible(Boolean.FALSE, "personalhistorytags","commonhistorytags");
        String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
        Map<String, ArrayList<Map<String, String>>> tagsMap = HRStringUtils.isEmpty(tagsJson)? null: SerializationUtils.fromJsonString(tagsJson, Map.class);
        ArrayList<Map<String, String>> searchTags = new ArrayList<>();
        if (tagsMap != null){
            //清空搜索列表
            searchTags = tagsMap.get("search");
            for (Map<String, String> tag : searchTags) {
                this.deleteTag("search", this.joinTagKey(tag.get("id"), "search"));
            }
            searchTags = new ArrayList<>();
        }
        Map<String, Object> searchRes = LabelDataHelper.searchILPLLabelByName(searchText, Long.parseLong((String)this.getView().getFormShowParameter().getCustomParam("tagObjTypeId")));
        DynamicObject[] iLPLLabels = (DynamicObject[])searchRes.get("data");
        // The comparator subtracts the first characters of the two categories in reverse order,
        // giving a descending sort. For o1 "A" and o2 "B" it returns 'B' - 'A' = 1, so "B" labels
        // come before "A" labels.
        Arrays.sort(iLPLLabels, new Comparator<DynamicObject>(){
            @Override
            public int compare(DynamicObject o1, DynamicObject o2) {
                return o2.getString("labelcategory").charAt(LabelEditConstants.NUM_0) - o1.getString("labelcategory").charAt(LabelEditConstants.NUM_0);
            }
        });
        // The search count starts at the number of results and is lowered below for each result
        // that is already selected, so 4 results with 1 selected show 3. A count of 0 shows the
        // all-selected tip.
        this.updataTagNum("search", iLPLLabels.length);
        if (iLPLLabels.length == 0){
            this.getView().setVisible(Boolean.FALSE, "searchtitle");
        }else{
            this.getView().setVisible(Boolean.TRUE, "searchtitle");
        }
        // The offer to create a label stays on unless some result's name equals the search text
        // exactly, case included.
        Boolean isShowCreateNew = Boolean.TRUE;
        for (int i = 0; i < iLPLLabels.length; i++) {
            if ((iLPLLabels[i].get("name")+"").equals(searchText)){
                isShowCreateNew = Boolean.FALSE;
            }
            Map<String, String> tagData = Maps.newHashMapWithExpectedSize(LabelEditConstants.NUM_4);
            tagData.put("id", iLPLLabels[i].get("id")+"");
            tagData.put("name", iLPLLabels[i].get("name")+ "");
            tagData.put("type", iLPLLabels[i].get("labelcategory")+"");
            searchTags.add(tagData);
            this.addTag("search", this.joinTagKey(iLPLLabels[i].get("id")+"", "search"), iLPLLabels[i].get("name")+"",false);
            // Results that are already selected are still drawn and cached, but hidden.
            // Deselecting them later only needs to show them again.
            if (tagsMap != null && this.haveTagInTags(tagsMap.get("personalselected"), iLPLLabels[i].get("id")+"")) {
                this.getView().setVisible(Boolean.FALSE, this.joinTagKey(iLPLLabels[i].get("id")+"", "search"));
                this.calcTagNum("search", "-");
            }
            if (tagsMap != null && this.haveTagInTags(tagsMap.get("commonselected"), iLPLLabels[i].get("id")+"")){
                this.getView().setVisible(Boolean.FALSE, this.joinTagKey(iLPLLabels[i].get("id")+"", "search"));
                this.calcTagNum("search", "-");
            }
        }
        if (isShowCreateNew) {
            // The raw search text is placed into the localized template, and the container holding
            // the create link is shown with it.
            this.getModel().setValue("creattips", String.format(Locale.ROOT, ResManager.loadKDString("无“%s”搜索结果","AddTagPlugin_2","tsc-tsrbd-formplugin"), searchText));
            this.getView().setVisible(Boolean.TRUE, "createtipflex");
        }else {
            this.getView().setVisible(Boolean.FALSE, "createtipflex");
        }
        if (tagsMap != null){
            tagsMap.put("search", searchTags);
        }
        this.getPageCache().put(PAGE_CACHETAGS_KEY, SerializationUtils.toJsonString(tagsMap));
    }

    /**
     * 校验标签创建
     */
    private void verificaTag() {
        // The name to create is the current search-box key, with null treated as empty. Names
        // longer than LabelEditConstants.NUM_10 characters are rejected before the validator is
        // called.
        Search search = (Search)this.getControl("searchap");
        String searchKey = (search.getSearchKey() != null) ? search.getSearchKey():"";
        if (searchKey.length() > LabelEditConstants.NUM_10){
            this.getView().showErrorNotification(ResManager.loadKDString("标签长度不能超过10个字符","AddTagPlugin_3","tsc-tsrbd-formplugin"));
            return;
        }
        Long tagObjTypeId = Long.parseLong((String)this.getView().getFormShowParameter().getCustomParam("tagObjTypeId"));
        // The validator's code picks the path. Code 200 creates the label at once. Codes 201, 202
        // and 203 first ask the user and reuse the code as the callback id, so confirmCallBack can
        // pass it on to createTag. Any other code does nothing.
        Integer code = LabelDataHelper.createILLabelValidator(searchKey, tagObjTypeId);
        String currentTagObjTypeName = LabelDataHelper.getTagObjName(tagObjTypeId);
        switch (code){
            // 创建新标签
            case 200: createTag(code.toString());
                break;
            // 启用
            case 201:
                ConfirmCallBackListener confirmCallBackListener = new ConfirmCallBackListener(code.toString(), this);
                String confirmMessage = ResManager.loadKDString("该名称已存在，是否启用？", "AddTagPlugin_4", "tsc-tsrbd-formplugin");
                this.getView().showConfirm(confirmMessage, MessageBoxOptions.OKCancel, confirmCallBackListener);
                break;
            // 现有标签增加当前标签可打范围
            case 202:
                confirmCallBackListener = new ConfirmCallBackListener(code.toString(), this);
                confirmMessage = String.format(Locale.ROOT, ResManager.loadKDString("该名称已存在，是否将%s设置为标记对象？", "AddTagPlugin_5", "tsc-tsrbd-formplugin"), currentTagObjTypeName);
                this.getView().showConfirm(confirmMessage, MessageBoxOptions.OKCancel, confirmCallBackListener);
                break;
            // 现有标签被更改状态，或者扩大当前标签可打范围
            case 203:
                confirmCallBackListener = new ConfirmCallBackListener(code.toString(), this);
                confirmMessage = String.format(Locale.ROOT, ResManager.loadKDString("该名称已存在，%s不在标记对象范围内且被禁用，是否更改？", "AddTagPlugin_6", "tsc-tsrbd-formplugin"), currentTagObjTypeName);
                this.getView().showConfirm(confirmMessage, MessageBoxOptions.OKCancel, confirmCallBackListener);
                break;
            default: break;
        }
    }

    /**
     * 创建标签
     * @param code 标签创建状态码
     */
    @SuppressWarnings("unchecked")
    private void createTag(String code) {
        // The name is read from the search box again, so it is whatever the box holds when the
        // confirmation is answered. Code 201 passes status "1" with no object type, 202 passes
        // only the object type, and 203 passes both.
        Search search = (Search)this.getControl("searchap");
        String searchKey = (search.getSearchKey() != null) ? search.getSearchKey():"";
        Long tagObjTypeId = Long.parseLong((String)this.getView().getFormShowParameter().getCustomParam("tagObjTypeId"));
        Map<String, Object> returned = Maps.newHashMapWithExpectedSize(LabelEditConstants.NUM_3);
        switch (Integer.parseInt(code)){
            // 创建标签
            case 200:
                returned = LabelDataHelper.createILLabel(searchKey, tagObjTypeId);
                break;
            // 启用标签
            case 201:
                returned = LabelDataHelper.updateILLabel(searchKey, "1", null);
                break;
            // 增加当前标签可打范围
            case 202:
                returned = LabelDataHelper.updateILLabel(searchKey,null, tagObjTypeId);
                break;
            // 现有标签被更改状态，或者扩大当前标签可打范围
            case 203:
                returned = LabelDataHelper.updateILLabel(searchKey, "1", tagObjTypeId);
                break;
            default:
                break;
        }
        // On state "T" the search is rerun with the same text, so the new or updated label appears
        // in the search area. It is then selected by a simulated click on its search key. The
        // check against personalselected keeps a label already chosen there from being added a
        // second time.
        if (returned.get("state").equals("T")){
            DynamicObject labelObj = (DynamicObject) returned.get("label");
            String key = labelObj.get("id") + "";
            this.searchEnter(searchKey);
            String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
            Map<String, ArrayList<Map<String, String>>> tagsMap =  SerializationUtils.fromJsonString(tagsJson, Map.class);
            if (!this.haveTagInTags(tagsMap.get("personalselected"), key)){
                this.clickTag(this.joinTagKey(key, "search"));
            }
        }
    }

    /**
     * 处理标签单击事件
     * @param key 标签key
     */
    @SuppressWarnings("unchecked")
    private void clickTag(String key) {
        // The key is split on "-", so "tag-search-42" gives "tag", "search" and "42". The part at
        // NUM_1 is the area the tag sits in and the part at NUM_2 is its label id. A click in a
        // recent or search area selects the label; a click in any other area, the selected areas
        // included, deselects it.
        String tagId = this.splitTagKey(key)[LabelEditConstants.NUM_2];
        String origin = this.splitTagKey(key)[LabelEditConstants.NUM_1];
        String tagsJson = this.getPageCache().get(PAGE_CACHETAGS_KEY);
        Map<String, ArrayList<Map<String, String>>> tagsMap = SerializationUtils.fromJsonString(tagsJson, Map.class);
        // The per-category selected counts are kept as local ints and written to the model as they
        // change. Their final values decide which selected boxes are visible at the end.
        int perSelectLabelNum = Integer.parseInt(this.getModel().getValue("personalselectednum") + "");
        int commSelectLabelNum = Integer.parseInt(this.getModel().getValue("commonselectednum") + "");
        // 点的是个人最近使用
        if(HRStringUtils.equals(origin, "personalhistory")){
            // 获取个人标签列表
            Map<String, String> tagDate = this.getTagDataForList(tagsMap.get("personalhistory"), tagId);
            // 获取已选的个人标签列表
            ArrayList<Map<String, String>> personSelecteds = tagsMap.get("personalselected");
            // Selecting redraws the whole selected area. All current tag controls are removed, the
            // new entry is appended, the list is rotated by one so the appended entry moves to the
            // front, and the controls are re-added in list order. For [x, y] plus z, the list
            // becomes [x, y, z] and then [z, x, y]. The rotation changes the same list object held
            // in tagsMap, so the cached order matches the screen.
            Container flexpanelap = (Container)this.getView().getControl("personalselected");
            ArrayList<String> labelKeyArr = Lists.newArrayListWithCapacity(personSelecteds.size());
            // 删除已选的标签
            personSelecteds.forEach(labelMap ->{
                labelKeyArr.add(this.joinTagKey(labelMap.get("id"), "personalselected"));
            });
            flexpanelap.deleteControls(labelKeyArr.toArray(new String[0]));
            // 添加到选择列表中
            tagsMap.get("personalselected").add(tagDate);
            // 当前选中的个人标签从最近使用删除
            this.getView().setVisible(false, key);
            // 个人最近使用数量 - 1
            this.calcTagNum("personalhistory", "-");
            // 新选tag移到首位
            Collections.rotate(personSelecteds, 1);
            // 标签排列
            personSelecteds.forEach(labelMap ->{
                this.addTag("personalselected",this.joinTagKey(labelMap.get("id"), "personalselected"),labelMap.get("name"), true);
            });
            this.getModel().setValue("personalselectednum",String.valueOf(++perSelectLabelNum));
        }//点的是公共最近使用
        else if(HRStringUtils.equals(origin, "commonhistory")){
            // 获取个人标签列表
            Map<String, String> tagDate = this.getTagDataForList(tagsMap.get("commonhistory"), tagId);
            // 获取已选的个人标签列表
            ArrayList<Map<String, String>> personSelecteds = tagsMap.get("commonselected");
            // Mirrors the personal branch, using the common recent list and commonselected; here
            // the variable personSelecteds holds the common selection.
            Container flexpanelap = (Container)this.getView().getControl("commonselected");
            ArrayList<String> labelKeyArr = Lists.newArrayListWithCapacity(personSelecteds.size());
            // 删除已选的标签
            personSelecteds.forEach(labelMap ->{
                labelKeyArr.add(joinTagKey(labelMap.get("id"), "commonselected"));
            });
            flexpanelap.deleteControls(labelKeyArr.toArray(new String[0]));
            // 添加到选择列表中
            tagsMap.get("commonselected").add(tagDate);
            // 当前选中的个人标签从最近使用删除
            this.getView().setVisible(false, key);
            // 个人最近使用数量 - 1
            this.calcTagNum("commonhistory", "-");
            // 新选tag移到首位
            Collections.rotate(personSelecteds, 1);
            // 标签排列
            personSelecteds.forEach(labelMap ->{
                this.addTag("commonselected",this.joinTagKey(labelMap.get("id"), "commonselected"),labelMap.get("name"), true);
            });
            this.getModel().setValue("commonselectednum",String.valueOf(++commSelectLabelNum));
        } //点的是搜索列表标签
        else if(HRStringUtils.equals(origin, "search")){
            // 获取搜索到的列表
            Map<String, String> tagDate = this.getTagDataForList(tagsMap.get("search"), tagId);
            // The label's category picks the selected area, recent area and count field through
            // the helpers below; for example, "B" gives commonselected, commonhistory and
            // commonselectednum. The count is raised before the redraw, whereas the recent
            // branches raise it last.
            String labelType = tagDate.get("type");
            String selectKey = this.getSelectLabelType(labelType);
            String historyKey = this.getHistoryLabelType(labelType);
            String selectNumKey = this.getSelectLabelNum(labelType);
            int selectLabelNum = "A".equals(labelType)?++perSelectLabelNum:++commSelectLabelNum;
            this.getModel().setValue(selectNumKey, String.valueOf(selectLabelNum));
            ArrayList<Map<String, String>> personSelecteds = tagsMap.get(selectKey);
            Container flexpanelap = (Container)this.getView().getControl(selectKey);
            ArrayList<String> labelKeyArr = Lists.newArrayListWithCapacity(personSelecteds.size());
            personSelecteds.forEach(labelMap ->{
                labelKeyArr.add(this.joinTagKey(labelMap.get("id"), selectKey));
            });
            flexpanelap.deleteControls(labelKeyArr.toArray(new String[0]));
            // 添加到选择列表中
            tagsMap.get(selectKey).add(tagDate);
            // 当前选中的个人标签从最近使用删除
            this.getView().setVisible(false, key);
            // 个人最近使用数量 - 1
            this.calcTagNum("search", "-");
            // 新选tag移到首位
            Collections.rotate(personSelecteds, 1);
            // 标签排列
            personSelecteds.forEach(labelMap ->{
                this.addTag(selectKey,this.joinTagKey(labelMap.get("id"), selectKey),labelMap.get("name"), true);
            });
            // 判断个人最近使用列表有该标签，隐藏最近使用个人标签
            if (this.haveTagInTags(tagsMap.get(historyKey), tagId)){
                // If the chosen label is also listed as recent, its recent tag is hidden and the
                // recent count lowered, so the label cannot be picked a second time from the other
                // area.
                this.getView().setVisible(false, this.joinTagKey(tagId, historyKey));
                this.calcTagNum(historyKey, "-");
            }
        }
        else {
            // The tag is removed from the selected area and its entry from the cached selected
            // list. Each source area that lists the id shows its tag again and raises its count.
            // hasSubtract ensures the category's selected count falls by exactly one. For example,
            // if id 7 is in both personalhistory and search, the first block lowers
            // personalselectednum and the search block skips its own decrement.
            boolean hasSubtract = false;
            // 查看个人最近使用是否有当前选择的标签
            if (this.haveTagInTags(tagsMap.get("personalhistory"), tagId)){
                // 删除个人已选列表的key
                this.deleteTag("personalselected", key);
                // 删除已选列表中的个人标签
                tagsMap.get("personalselected").remove(this.getTagDataForList(tagsMap.get("personalselected"), tagId));
                // 还原最近使用的个人key
                this.getView().setVisible(true, this.joinTagKey(tagId, "personalhistory"));
                // 计算最近使用个人总数 + 1
                this.calcTagNum("personalhistory", "+");
                this.getModel().setValue("personalselectednum",String.valueOf(--perSelectLabelNum));
                hasSubtract = true;
            }
            // 查看个人最近使用是否有当前选择的标签
            if (this.haveTagInTags(tagsMap.get("commonhistory"), tagId)){
                // 删除已选列表中的个人标签
                this.deleteTag("commonselected", key);
                // 删除已选列表中的个人标签
                tagsMap.get("commonselected").remove(this.getTagDataForList(tagsMap.get("commonselected"), tagId));
                // 还原最近使用的个人key
                this.getView().setVisible(true, this.joinTagKey(tagId, "commonhistory"));
                // 计算最近使用个人总数 + 1
                this.calcTagNum("commonhistory", "+");
                this.getModel().setValue("commonselectednum",String.valueOf(--commSelectLabelNum));
                hasSubtract = true;
            }
            // 处理搜索列表，还原最近使用的个人key
            if (this.haveTagInTags(tagsMap.get("search"), tagId)){
                Map<String, String> tagDate = this.getTagDataForList(tagsMap.get("search"), tagId);
                String labelType = tagDate.get("type");
                String selectKey = this.getSelectLabelType(labelType);
                // 删除个人已选列表的key
                this.deleteTag(selectKey, key);
                // 删除已选列表中的个人标签
                tagsMap.get(selectKey).remove(this.getTagDataForList(tagsMap.get(selectKey), tagId));
                // 还原最近使用的个人key
                this.getView().setVisible(true, this.joinTagKey(tagId, "search"));
                // 计算最近使用个人总数 + 1
                this.calcTagNum("search", "+");
                if (!hasSubtract){
                    String selectNumKey = this.getSelectLabelNum(labelType);
                    int selectLabelNum = "A".equals(labelType)? --perSelectLabelNum:--commSelectLabelNum;
                    this.getModel().setValue(selectNumKey,String.valueOf(selectLabelNum));
                }
                hasSubtract = true;
            }
            // 处理已选列表，还原最近使用的个人key
            if (!hasSubtract) {
                // When the id is in no source list, the category comes from the key's area:
                // "commonselected" means "B" and anything else means "A".
                String labelType = "commonselected".equals(origin)? "B" :"A";
                String selectKey = this.getSelectLabelType(labelType);
                this.deleteTag(selectKey, key);
                // 删除已选列表中的个人标签
                tagsMap.get(selectKey).remove(this.getTagDataForList(tagsMap.get(selectKey), tagId));
                // 还原最近使用的个人key
                this.getView().setVisible(true, this.joinTagKey(tagId, "search"));
                String selectNumKey = this.getSelectLabelNum(labelType);
                int selectLabelNum = "A".equals(labelType)? --perSelectLabelNum:--commSelectLabelNum;
                this.getModel().setValue(selectNumKey,String.valueOf(selectLabelNum));
            }
        }
        // The total of both selected lists is written to selectednum through updataTagNum, and the
        // map is saved back to the cache; without this put, the next event would see the old
        // selection.
        this.showOrSelectLabelTag(perSelectLabelNum, commSelectLabelNum);
        int size = tagsMap.get("personalselected").size() + tagsMap.get("commonselected").size();
        this.updataTagNum("personalselected", size);
        this.getPageCache().put(PAGE_CACHETAGS_KEY,SerializationUtils.toJsonString(tagsMap));
    }

    /**
     * Category "A" maps to the personal count field and "B" to the common one. Any other category
     * yields an empty string.
     */
    private String getSelectLabelNum(String labelType) {
        if ("A".equals(labelType)){
            return "personalselectednum";
        } else if ("B".equals(labelType)) {
            return "commonselectednum";
        }
        return "";
    }

    /**
     * Maps "A" to the personal recent area and "B" to the common one; any other category yields an
     * empty string.
     */
    private String getHistoryLabelType(String labelType) {
        if ("A".equals(labelType)){
            return "personalhistory";
        } else if ("B".equals(labelType)) {
            return "commonhistory";
        }
        return "";
    }

    /**
     * Maps "A" to personalselected and "B" to commonselected; any other category yields an empty
     * string.
     */
    private String getSelectLabelType(String labelType) {
        if ("A".equals(labelType)){
            return "personalselected";
        } else if ("B".equals(labelType)) {
            return "commonselected";
        }
        return "";
    }

    /**
     * Unlike hideLabelSelectBox, this both hides a box at zero and shows it again for any other
     * count.
     */
    private void showOrSelectLabelTag(int perSelectLabelNum, int commSelectLabelNum) {
        if (perSelectLabelNum == 0){
            this.getView().setVisible(false, "personalselecttag");
        }else {
            this.getView().setVisible(true, "personalselecttag");
        }
        if (commSelectLabelNum == 0){
            this.getView().setVisible(false, "commonselecttag");
        }else {
            this.getView().setVisible(true, "commonselecttag");
        }
    }

    /**
     * 删除tag
     * @param flexId 容器id
     * @param tagKey tag key
     */
    private void deleteTag(String flexId, String tagKey){
        // Removes a single child control, by key, from the container whose id is flexId.
        Container flexpanelap = (Container)this.getView().getControl(flexId);
        flexpanelap.deleteControls(new String[]{tagKey});
    }

    /**
     * 动态添加标签 label
     *
     * @param flexId 标签容器pid
     * @param tagId  标签id
     * @param name   标签名称
     * @param isShowDeleteVector 是否显示删除标签小x
     */
    private void addTag(String flexId, String tagId, String name, boolean isShowDeleteVector) {
        // Builds a flex panel and a label inside it that share the key tagId, registers both for
        // clicks and, when asked, adds a delete mark. The panel is turned into a control map and
        // appended to container flexId, so new tags go after the existing ones. A click on either
        // the panel or its text arrives at click() with the same "tag-" key.
        Container flexpanelap = (Container)this.getView().getControl(flexId);
        FlexPanelAp completeLabelPanelAp = new FlexPanelAp();
        completeLabelPanelAp.setKey(tagId);
        addClickListeners(new String[] { tagId });
        completeLabelPanelAp.setLazyLoad(false);
        completeLabelPanelAp.setClickable(true);
        completeLabelPanelAp.setGrow(0);
        completeLabelPanelAp.setForeColor("#666666");
        Style style = new Style();
        style.setBorder(this.setBorderStyle());
        completeLabelPanelAp.setStyle(style);
        ArrayList<Map<String, Object>> listitem = new ArrayList<>();
        LabelAp title = new LabelAp();
        title.setKey(tagId);
        title.setName(new LocaleString(name));
        title.setClickable(true);
        title.setForeColor("#666666");
        title.setCustomeStyles("eyJ0eXBlIjowLCJjb250ZW50IjoiJHtcbiAgICBtYXgtd2lkdGg6IDk2cHg7XG59In0=");
        addClickListeners(new String[] { title.getKey() });
        completeLabelPanelAp.getItems().add(title);
        if (isShowDeleteVector){
            VectorAp vectorAp = createVectorByType(tagId);
            completeLabelPanelAp.getItems().add(vectorAp);
        }
        listitem.add(completeLabelPanelAp.createControl());
        flexpanelap.addControls(listitem);
    }

    /**
     * The delete mark's key is "lvector" plus the tag key, which does not start with "tag-". The
     * mark itself is set as not clickable.
     */
    private VectorAp createVectorByType(String labelTagObjId) {
        VectorAp vectorAp = new VectorAp();
        vectorAp.setKey("lvector" + labelTagObjId);
        vectorAp.setId(labelTagObjId);
        vectorAp.setfontClass("kdfont kdfont-guanbi8");
        vectorAp.setForeColor("#666666");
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
     * 对象样式
     */
    private Border setBorderStyle() {

        // Gives each tag panel the same one-pixel border on all four sides.
        Border border = new Border();
        border.setBottom("1px_solid_#666666");
        border.setLeft("1px_solid_#666666");
        border.setRight("1px_solid_#666666");
        border.setTop("1px_solid_#666666");
        return border;

    }

    /**
     * Scans the whole list comparing "id" strings, so ids must be passed in string form, such as
     * "42".
     */
    private Boolean haveTagInTags(ArrayList<Map<String, String>> list,String tagId){
        Boolean bool = Boolean.FALSE;
        for (Map<String, String> tagData : list) {
            if (HRStringUtils.equals(tagData.get("id"), tagId)){
                bool = Boolean.TRUE;
            }
        }
        return bool;
    }

    /**
     * joinTagKey("42", "search") returns "tag-search-42", the form that clickTag later splits
     * apart.
     */
    private String joinTagKey(String key, String origin){
        return "tag-"+ origin+"-" + key;
    }

    private String[] splitTagKey(String key){
        return key.split("-");
    }

    /**
     * Returns the last entry whose id matches, or a new empty map when none does, so callers never
     * receive null.
     */
    private Map<String, String> getTagDataForList(ArrayList<Map<String, String>> list, String tagId){
        Map<String, String> tag = new HashMap<>(16);
        for (Map<String, String> tagData : list) {
            if (HRStringUtils.equals(tagData.get("id"), tagId)){
                tag = tagData;
            }
        }
        return tag;
    }

    /**
     * The type picks the count field. "personalselected" writes the total to selectednum, "search"
     * writes searchnum, "commonhistory" writes commonhistorynum, and every other type,
     * "personalhistory" included, writes personalhistorynum. For every type except
     * "personalselected", a count of exactly zero shows the area's all-selected tip, and any other
     * value hides it.
     */
    private void updataTagNum(String type, int num){
        if (HRStringUtils.equals(type, "personalselected")){
            this.getModel().setValue("selectednum", num);
            String s = this.getView().getFormShowParameter().getCustomParam("pagetype") + "";
        }else if (HRStringUtils.equals(type,"search")){
            if (num == 0){
                this.getView().setVisible(true, "searchallselecttip");
            }else {
                this.getView().setVisible(false, "searchallselecttip");
            }
            this.getModel().setValue("searchnum", num);
        }else if (HRStringUtils.equals(type,"commonhistory")){
            if (num == 0){
                this.getView().setVisible(true, "commonhistoryallselecttip");
            }else {
                this.getView().setVisible(false, "commonhistoryallselecttip");
            }
            this.getModel().setValue("commonhistorynum", num);
        }else {
            if (num == 0){
                this.getView().setVisible(true, "personhistoryallselecttip");
            }else {
                this.getView().setVisible(false, "personhistoryallselecttip");
            }
            this.getModel().setValue("personalhistorynum", num);
        }
    }

    /**
     * Reads the field named by type plus "num"; for example, "commonhistory" gives
     * commonhistorynum. It steps the value by one, down for "-" and up for anything else, and
     * passes the result to updataTagNum so the tips follow the new value.
     */
    private void calcTagNum(String type, String mode){
        int reNum;
        if (HRStringUtils.equals(mode, "-")){
            reNum = new BigDecimal(this.getModel().getValue(type+"num").toString()).subtract(new BigDecimal(1)).intValue();
        }else {
            reNum = new BigDecimal(this.getModel().getValue(type+"num").toString()).add(new BigDecimal(1)).intValue();
        }
        this.updataTagNum(type, reNum);
    }

    /**
     * 人才库内员工校验，标准化简历是否生效
     * @return true表示校验通过，false表示校验不通过
     */
    private boolean checkStdRsmDataStatus(){
        // Only when the grandparent view is the form "tstpm_candidate_detail" is the check
        // delegated to the tstpm talentPoolServiceApi service, which receives that grandparent
        // view and this view. In every other arrangement the click is allowed.
        if (getView().getParentView() != null
                && getView().getParentView().getParentView() != null
                && StringUtils.equals("tstpm_candidate_detail", getView().getParentView().getParentView().getFormShowParameter().getFormId())
        ) {
            return (Boolean) DispatchServiceHelper.invokeBizService("tsc", "tstpm", "talentPoolServiceApi", "checkStdRsmDataStatus", new Object[]{getView().getParentView().getParentView(), getView()});
        }
        return true;
    }

    /**
     * Tells the shared drawing helpers whether a batch of labels goes to the recent areas or to
     * the selected areas.
     */
    public enum OperationArea{
        // 最近使用
        HISTORY_LABEL,
        // 已选
        SELECTED_LABEL,
        // 搜索
        SEARCH_LABEL
    }
}
