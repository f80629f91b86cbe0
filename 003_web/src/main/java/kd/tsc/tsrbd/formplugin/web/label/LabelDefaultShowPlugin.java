/*
 * Drives a label panel form whose setup and behaviour come entirely from custom show parameters.
 * On new data it sets visibility, then fills a "my labels" entry from a batch query on the tag
 * object and any related type/id pairs, and fills "prominent" and "focus" entries from a portrait
 * overview service. setLabelToEntry is the shared renderer: it caches the list as JSON in the page
 * cache, toggles the panel, no-data and "more" controls, and writes at most two or three rows.
 * Clicks are first gated by checkStdRsmDataStatus, and closing an add or edit tag dialog reloads
 * my labels and forwards the callback to the parent view.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.label.service.LabelBO;
import kd.tsc.tsrbd.business.domain.label.service.LabelDataHelper;
import kd.tsc.tsrbd.business.domain.label.service.LabelTagObjServiceHelper;
import kd.tsc.tsrbd.business.domain.label.service.PortraitServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 标签通用插件，支持修改标签，预览
 */
public class LabelDefaultShowPlugin extends HRDynamicFormBasePlugin implements RowClickEventListener {
    private static final Log logger = LogFactory.getLog(LabelDefaultShowPlugin.class);

    @Override
    public void registerListener(EventObject e) {
        // isCanEditLabel must be supplied, since the Boolean is unboxed here; the add button only
        // gets a listener when editing is allowed, while the delete button always does and
        // deleteLabel checks the flag again.
        addClickListeners("vec_portrait","fold_panel");
        Boolean isShowEditBtn = (Boolean) getView().getFormShowParameter().getCustomParam("isCanEditLabel");
        if (isShowEditBtn) {
            //过滤掉隐藏的
            addClickListeners("addlabelflex");
        }
        addClickListeners("deletelabel");
    }

    @Override
    public void afterBindData(EventObject e) {
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        Boolean isShowEditBtn = (Boolean) formShowParameter.getCustomParam("isCanEditLabel");
        Boolean isShowMyLabel = (Boolean) formShowParameter.getCustomParam("isShowMyLabel");
        Boolean isFoldContent = (Boolean) formShowParameter.getCustomParam("isFold");
        // The fold state lives in text_isfold so the fold_panel click can toggle it later.
        getModel().setValue("text_isfold", isFoldContent);
        getView().setVisible(isShowEditBtn, "addlabelflex");
        getView().setVisible(isShowMyLabel, "flexpanel_mylabel");
        // All three label panels and both "more" labels start hidden; setLabelToEntry shows each
        // one only as its data warrants.
        getView().setVisible(Boolean.FALSE, "labelpanel_prominent","labelpanel_focus","labelpanel_mylabel");
        getView().setVisible(Boolean.FALSE, "label_more_prominent","label_more_focus");
        loadMyLabelData();
        loadAILabelData();
    }

    @Override
    public void click(EventObject evt) {
        // When the parent form's status check returns false, the click is ignored entirely.
        if (!checkStdRsmDataStatus()){
            return;
        }
        Control control = (Control) evt.getSource();
        String key = control.getKey();

        // All four ids are parsed on every click, even for fold or delete, so each must be present
        // and numeric: a missing one becomes the text "null" and fails to parse.
        Long id = Long.parseLong(this.getView().getFormShowParameter().getCustomParam("id") + "");
        Long typeId = Long.parseLong(this.getView().getFormShowParameter().getCustomParam("type") + "");

        Long aiId = Long.parseLong(this.getView().getFormShowParameter().getCustomParam("aiId") + "");
        Long aiTypeId = Long.parseLong(this.getView().getFormShowParameter().getCustomParam("aiTypeId") + "");

        // 添加标签操作
        if ("addlabelflex".equals(key)) {
            // Opens the add page for this single tag object; its close is handled in
            // closedCallBack, which reloads my labels.
            LabelDataHelper.showAddLabelPage(this, this.getView(), Collections.singletonList(id), typeId, "detail");
        } else if("vec_portrait".equals(key)) {
            // 跳转人才画像
            LabelDataHelper.showAppRsmPortraitPage(this.getView(), aiId, aiTypeId);
            loadAILabelData();
        } else if("fold_panel".equals(key)) {//折叠按钮
            // Reading through string concatenation means an empty model value parses as false, so
            // the first click sets it to true.
            Boolean curState = Boolean.parseBoolean(getModel().getValue("text_isfold") + "");
            this.getModel().setValue("text_isfold", !curState);
        } else if ("deletelabel".equals(key)){//删除标签
            deleteLabel();
        }
    }

    private void deleteLabel(){
        /** 获取参数*/
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        Boolean isShowEditBtn = (Boolean) formShowParameter.getCustomParam("isCanEditLabel");
        // Deletion is allowed only in edit mode; the labelid it reads is only written to rows by
        // setLabelToEntry in that mode.
        if (!isShowEditBtn){
            return;
        }
        Long labelId = Long.parseLong(this.getView().getModel().getValue("labelid") + "");
        // Unlike click, this cast requires type to arrive as a String and id as a Long object.
        Long tagObjTypeId = Long.parseLong((String) formShowParameter.getCustomParam("type"));
        Long tagObjId = (Long) formShowParameter.getCustomParam("id");
        /** 删除标签*/
        LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        boolean removeSucess = labelTagObjServiceHelper.remove(tagObjTypeId, tagObjId, labelId);
        if (removeSucess){
            this.getView().invokeOperation("refresh");
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        String actionId = closedCallBackEvent.getActionId();
        // Only the add and edit tag dialogs trigger a reload of my labels; every callback is still
        // passed on to the parent below.
        if (StringUtils.equals("tsrbd_addtag", actionId) || StringUtils.equals("tsrbd_edittag", actionId)){
            loadMyLabelData();
        }
        if (getView().getParentView() != null) {
            LabelDataHelper.handleCloseCallBack(closedCallBackEvent, getView().getParentView());
            // Sends the actions queued on the parent view by the callback handling so the parent
            // updates too.
            getView().sendFormAction(getView().getParentView());
        }
    }

    /**
     * 从表单上的参数中查询已有标签
     *
     * @param formShowParameter formShowParameter
     */
    private List<LabelBO> queryLabel(FormShowParameter formShowParameter) {
        // tagObjTypeId，tagObjId 为必传

        Object tagObjIdObj = formShowParameter.getCustomParam("id");
        // id may be missing and then becomes null, but type is required and must be a String.
        Long tagObjId = tagObjIdObj == null ? null : Long.valueOf(Long.parseLong(tagObjIdObj.toString()));
        Long tagObjTypeId = Long.parseLong((String) formShowParameter.getCustomParam("type"));

        Pair<Long, Long> mainIdTypeId = Pair.of(tagObjTypeId, tagObjId);

        // 其他参与查询的业务对象id、类型id (typeIdList)
        // 为了处理查询结果中排除重复标签及排在前的标签使用有序的 Pair 集合
        Object pairListObj = formShowParameter.getCustomParams().get("typeIdList");
        logger.info("queryLabel.pairListObj:{}", pairListObj);
        List<String> excludeLabelTypes = (List<String>) formShowParameter.getCustomParam("excludeCategorys");
        List<Pair<Long, Long>> pairList;
        // With no typeIdList only the main pair is queried; otherwise each map entry becomes
        // (type, id) and the main pair is added last, e.g. {"10":"200"} with type 5 and id 7 gives
        // [(10,200),(5,7)].
        if (pairListObj == null) {
            pairList = Collections.singletonList(mainIdTypeId);
        } else {
            Map<String, String> pairMap = (Map<String, String>) pairListObj;
            pairList = Lists.newArrayListWithExpectedSize(pairMap.size());
            for (Map.Entry<String, String> entry : pairMap.entrySet()) {
                pairList.add(Pair.of(Long.valueOf(entry.getKey()), Long.valueOf(entry.getValue())));
            }
            pairList.add(mainIdTypeId);
        }

        logger.info("queryLabel.formShowParams:{}", formShowParameter.getCustomParams());

        // The request's org is used unless a useorg parameter overrides it.
        Long orgId = RequestContext.get().getOrgId();
        Object orgObject = formShowParameter.getCustomParam("useorg");
        if (orgObject != null){
            orgId = Long.valueOf(String.valueOf(orgObject));
        }

        LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        return labelTagObjServiceHelper.batchQuery(pairList, orgId, excludeLabelTypes);
    }

    private void loadMyLabelData() {
        // 根据前端参数读取表单内容
        List<LabelBO> labelBOList = queryLabel(getView().getFormShowParameter());
        // Labels without a create time are dropped, and the rest are ordered newest first, so the
        // two visible rows are the most recent.
        labelBOList = labelBOList.stream()
                .filter(labelBO -> labelBO.getCreateTime() != null)
                .sorted(Comparator.comparing(LabelBO::getCreateTime).reversed())
                .collect(Collectors.toList());
        // 添加到前端展示 我的标签
        setLabelToEntry("mylabel", labelBOList);
    }

    private void loadAILabelData() {
        // 获取需要的参数
        Long tagObjId = Long.parseLong(this.getView().getFormShowParameter().getCustomParam("aiId") + "");
        Long tagObjTypeId = Long.parseLong(this.getView().getFormShowParameter().getCustomParam("aiTypeId") + "");
        // 调用画像概览接口
        Map<String, Object> portraitOverData = PortraitServiceHelper.getPortraitOverView(tagObjId, tagObjTypeId);

        // A null overview leaves both AI panels as they were; a missing prominent or focus key
        // likewise leaves that panel untouched.
        if (portraitOverData == null){
            return;
        }
        // 看是否有突出
        if (portraitOverData.get("prominent") != null) {
            List<Map<String, String>> prominentData = (List<Map<String, String>>) portraitOverData.get("prominent");
            setLabelToEntry("prominent", transToLabelBo(prominentData));
        }

        // 看是否有关注
        if (portraitOverData.get("focus") != null) {
            List<Map<String, String>> focusData = (List<Map<String, String>>) portraitOverData.get("focus");
            setLabelToEntry("focus", transToLabelBo(focusData));
        }
    }

    /**
     * Overview items carry no id, so each gets a random long just to have one; names are read from
     * "prominentName" for both lists.
     */
    private List<LabelBO> transToLabelBo(List<Map<String, String>> listData) {
        List<LabelBO> labelBOList = new ArrayList<>(listData.size());
        SecureRandom secureRandom = new SecureRandom();
        for (Map<String, String> item : listData) {
            LabelBO labelBO = new LabelBO();
            labelBO.setId(secureRandom.nextLong());
            labelBO.setName(item.get("prominentName"));
            labelBOList.add(labelBO);
        }
        return labelBOList;
    }

    private void setLabelToEntry(String labelType, List<LabelBO> labelBOList) {
        Gson gson = new Gson();

        /**备用，详情页标签修改使用*/
        getView().getPageCache().put("label_" + labelType, gson.toJson(labelBOList));
        Boolean isShowLabelPanel;
        // prominent and focus show up to three rows, my labels up to two.
        int maxLabelNum = 3;
        if (labelType.equals("mylabel")) {
            maxLabelNum = 2;
            FormShowParameter formShowParameter = getView().getFormShowParameter();
            Boolean isShowEditBtn = (Boolean) formShowParameter.getCustomParam("isCanEditLabel");
            // In edit mode the my-labels panel stays visible even when empty so the add button
            // remains reachable; otherwise the no-data control shows instead.
            isShowLabelPanel = isShowEditBtn || labelBOList.size() > 0;//编辑或者有标签时，展示标签区
        }else {
            isShowLabelPanel = labelBOList.size() > 0;//有标签时，展示标签区
        }

        getView().setVisible(isShowLabelPanel, "labelpanel_" + labelType);
        getView().setVisible(!isShowLabelPanel, "nodata_" + labelType);

        // For example, five labels with a limit of two show "+3"; the text is always set but is
        // visible only when the count exceeds the limit.
        getView().setVisible(labelBOList.size() > maxLabelNum, "label_more_" + labelType);
        Label label = this.getControl("label_more_" + labelType);
        label.setText("+" + (labelBOList.size() - maxLabelNum));

        // Existing rows are cleared first so each reload rebuilds the entry instead of appending
        // to it.
        getModel().deleteEntryData("entryentity_" + labelType);
        if (labelBOList.size() > 0) {
            // Creates min(size, limit) rows, and the index < maxLabelNum checks below keep
            // rowIndex within those rows.
            int[] rowIndex = getModel().batchCreateNewEntryRow("entryentity_" + labelType,Math.min(labelBOList.size(), maxLabelNum));
            FormShowParameter formShowParameter = getView().getFormShowParameter();
            Boolean isShowEditBtn = (Boolean) formShowParameter.getCustomParam("isCanEditLabel");
            logger.info("【LabelDefaultShowPlugin】\"setLabelToEntry\" isShowEditBtn:{}",isShowEditBtn);
            getView().setVisible(isShowEditBtn, "deletelabel");

            // Only my-labels rows in edit mode store labelid, which deleteLabel reads back.
            if (isShowEditBtn && "mylabel".equals(labelType)){
                for (int index = 0; index < labelBOList.size(); index++) {
                    if(index < maxLabelNum){
                        getModel().setValue("labelid",labelBOList.get(index).getId(),rowIndex[index]);
                        getModel().setValue("text_" + labelType, labelBOList.get(index).getName(),rowIndex[index]);
                    }
                }
            } else {
                for (int index = 0; index < labelBOList.size(); index++) {
                    if(index < maxLabelNum){
                        getModel().setValue("text_" + labelType, labelBOList.get(index).getName(), rowIndex[index]);
                    }
                }
            }
        }
    }

    private boolean checkStdRsmDataStatus(){
        // The remote status check applies only when the parent is the candidate detail form; with
        // no parent or any other parent, clicks proceed.
        String parentFormId = getView().getParentView() == null ? null : getView().getParentView().getFormShowParameter().getFormId();
        if (StringUtils.equals("tstpm_candidate_detail", parentFormId)){
            Object checkResult = DispatchServiceHelper.invokeBizService("tsc", "tstpm", "talentPoolServiceApi","checkStdRsmDataStatus",new Object[]{getView().getParentView(), getView()});
            return (Boolean)checkResult;
        }
        return true;
    }
}
