/*
 * Shows the labels attached to an object as a panel of small bordered tags, and lets the user add
 * or delete them. loadCustomControlMetas builds the first set of tag controls into the container
 * "flexpanelap5". reloadLabelData rebuilds the same items after an add, edit or delete and pushes
 * them into that container. Both paths read labels through queryLabel, drop those with no create
 * time and sort the rest newest first. onGetControl and click handle the delete icons, whose keys
 * carry the label-tag-object id after the "lvector" prefix, while closedCallBack refreshes this
 * view and forwards the callback to the parent view.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.Vector;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Padding;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.metadata.form.control.VectorAp;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.label.service.LabelBO;
import kd.tsc.tsrbd.business.domain.label.service.LabelDataHelper;
import kd.tsc.tsrbd.business.domain.label.service.LabelTagObjServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelObjTypeMapperConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 标签展示
 */
public class LabelShowPlugin extends HRDynamicFormBasePlugin {
    private static final Log logger = LogFactory.getLog(LabelDefaultShowPlugin.class);

    /**
     * Only the three add controls are wired here, and only when the caller passes isshowbutton
     * true; the per-label delete icons are wired in onGetControl.
     */
    @Override
    public void registerListener(final EventObject event) {
        boolean isShowButton = (Boolean) this.getView().getFormShowParameter().getCustomParam("isshowbutton");
        if (isShowButton) {
            this.addClickListeners("addlabelflex", "addlabel", "addlabelvector");
        }
    }

    @Override
    public void loadCustomControlMetas(final LoadCustomControlMetasArgs args) {
        FormShowParameter formShowParameter = (FormShowParameter) args.getSource();
        boolean isShowButton = (Boolean) formShowParameter.getCustomParam("isshowbutton");

        List<LabelBO> labelBOList = queryLabel(formShowParameter);
        // Labels with a null create time are dropped so the comparator never sees null, and the
        // rest are ordered newest first; reloadLabelData repeats this pipeline, so a rebuild lists
        // the labels in the same order as the first load.
        labelBOList = labelBOList.stream()
                .filter(labelBO -> (labelBO.getCreateTime() != null))
                .sorted(Comparator.comparing(LabelBO::getCreateTime).reversed())
                .collect(Collectors.toList());
        FlexPanelAp labelShowPanelAp = createLabelShowPanel(labelBOList, isShowButton);
        // 注册动态控件
        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(2);
        // Only the generated panel's items are registered, under the existing container key
        // flexpanelap5; reloadLabelData later replaces the items under this same key.
        paramMap.put("id", "flexpanelap5");
        paramMap.put("items", labelShowPanelAp.createControl().get("items"));
        args.getItems().add(paramMap);
    }

    @Override
    public void afterBindData(final EventObject event) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Boolean isShowButton = (Boolean) formShowParameter.getCustomParam("isshowbutton");
        // The add-label area follows the same isshowbutton flag that decides whether its click
        // listeners were registered.
        getView().setVisible(isShowButton, "addlabelflex");
        reloadLabelData();
    }


    @Override
    public void onGetControl(final OnGetControlArgs args) {

        String key = args.getKey();
        // The delete icons exist only as runtime metadata, so a Vector is built here with the key,
        // the view and this plugin as listener, which routes clicks on them to click(); keys come
        // from createVectorByType as "lvector" plus the label-tag-object id.
        if (key.contains("lvector")) {
            // 删除标签Vector控件自定义注册
            Vector vector = new Vector();
            vector.setKey(key);
            vector.setView(this.getView());
            vector.addClickListener(this);
            args.setControl(vector);
        }
    }

    @Override
    public void click(final EventObject evt) {
        // checkStdRsmDataStatus can block every click, both add and delete.
        if (!checkStdRsmDataStatus()) {
            return;
        }
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        // The type custom param must be a numeric string; it picks the service helper through
        // LabelObjTypeMapperConstants.tagObjTypeMap.
        Long typeId = Long.parseLong((String) this.getView().getFormShowParameter().getCustomParam("type"));
        if (key.startsWith("lvector")) {
            // 删除标签逻辑处理
            LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(typeId));
            // The id is the key suffix after the prefix, e.g. key "lvector123" removes record 123.
            // The category C icon has the bare key "lvector" and is built non-clickable in
            // createVectorByType.
            labelTagObjServiceHelper.removeById(Long.parseLong(key.substring("lvector".length())));
            reloadLabelData();
        } else if ("addlabelflex".equals(key) || "addlabel".equals(key) || "addlabelvector".equals(key)) {
            // 添加标签逻辑处理
            Long id = (Long) this.getView().getFormShowParameter().getCustomParam("id");
            LabelDataHelper.showAddLabelPage(this, this.getView(), Collections.singletonList(id), typeId, "detail");
        }
    }

    @Override
    public void closedCallBack(final ClosedCallBackEvent closedCallBackEvent) {
        // Only the add-tag and edit-tag pages trigger a local rebuild; every callback is still
        // passed on to the parent view below.
        String actionId = closedCallBackEvent.getActionId();
        if(StringUtils.equals("tsrbd_addtag", actionId)
                || StringUtils.equals("tsrbd_edittag", actionId)) {
            // 添加或编辑标签后，刷新标签区域
            reloadLabelData();
        }
        // 有父视图时，通过公共函数处理回调并通知父视图
        if (this.getView().getParentView() != null) {
            // sendFormAction pushes the parent view's pending changes to the client, because the
            // update was made while handling this child view's request.
            LabelDataHelper.handleCloseCallBack(closedCallBackEvent, this.getView().getParentView());
            this.getView().sendFormAction(this.getView().getParentView());
        }
    }

    /**
     * 创建标签展示栏
     */
    private FlexPanelAp createLabelShowPanel(List<LabelBO> labelBOList, boolean showVector) {
        // Callers use only the items of this panel, so its own key does not reach the form.
        FlexPanelAp labelShowPanelAp = new FlexPanelAp();
        labelShowPanelAp.setKey("labelshowpanel");
        for (LabelBO labelBO : labelBOList) {
            FlexPanelAp completeLabelPanel = createCompleteLabelPanel(labelBO, showVector);
            labelShowPanelAp.getItems().add(completeLabelPanel);
        }
        return labelShowPanelAp;
    }

    /**
     * 查询标签
     */
    private List<LabelBO> queryLabel(FormShowParameter formShowParameter) {
        Object tagObjIdObj = formShowParameter.getCustomParam("id");
        // The id param may be absent, and the main pair then carries a null object id.
        Long tagObjId = tagObjIdObj == null ? null : Long.parseLong(tagObjIdObj.toString());
        Long tagObjTypeId = Long.parseLong((String) formShowParameter.getCustomParam("type"));
        // Pairs are (type id, object id), the same order used for the typeIdList entries below.
        Pair<Long, Long> mainIdTypeId = Pair.of(tagObjTypeId, tagObjId);
        Object pairListObj = formShowParameter.getCustomParams().get("typeIdList");
        logger.info("queryLabel.pairListObj:{}", pairListObj);

        //排除类型
        List<String> excludeLabelTypes = (List<String>)formShowParameter.getCustomParam("excludeCategorys");
        List<Pair<Long, Long>> pairList;
        if (pairListObj == null) {
            pairList = Collections.singletonList(mainIdTypeId);
        } else {
            // typeIdList maps type id strings to object id strings; e.g. {"1010":"55"} becomes the
            // pair (1010, 55). The main pair is appended last, so related objects are queried
            // together with the main one.
            Map<String, String> pairMap = (Map<String, String>) pairListObj;
            pairList = Lists.newArrayListWithExpectedSize(pairMap.size());
            for (Map.Entry<String, String> entry : pairMap.entrySet()) {
                pairList.add(Pair.of(Long.valueOf(entry.getKey()), Long.valueOf(entry.getValue())));
            }
            pairList.add(mainIdTypeId);
        }
        logger.info("queryLabel.formShowParams:{}", formShowParameter.getCustomParams());
        // The org defaults to the current request's org and is replaced by the useorg param when
        // present, which is parsed from its string form.
        Long orgId = RequestContext.get().getOrgId();
        Object orgObject = formShowParameter.getCustomParam("useorg");
        if(orgObject != null){
            orgId = Long.valueOf(String.valueOf(orgObject));
        }
        // The helper is chosen by the main type only, even when pairList also holds pairs of other
        // types.
        LabelTagObjServiceHelper labelTagObjServiceHelper = new LabelTagObjServiceHelper(LabelObjTypeMapperConstants.tagObjTypeMap.get(tagObjTypeId));
        return labelTagObjServiceHelper.batchQuery(pairList, orgId,excludeLabelTypes);

    }

    /**
     * 创建Label
     */
    private LabelAp createLabel(String labelName, String labelTagObjId) {
        LabelAp labelAp = new LabelAp();
        // The "label" prefix keeps this key distinct from the delete icon key "lvector" built from
        // the same id inside one tag.
        labelAp.setKey("label" + labelTagObjId); // lable添加label 前缀标识
        labelAp.setName(new LocaleString(labelName));
        labelAp.setCustomeStyles("eyJ0eXBlIjowLCJjb250ZW50IjoiJHtcbiAgICBtYXgtd2lkdGg6IDk2cHg7XG59In0=");
        return labelAp;
    }

    /**
     * 创建Vector
     */
    private VectorAp createVectorByType(String fontclass, String labelTagObjId) {
        VectorAp vectorAp = new VectorAp();
        vectorAp.setKey("lvector" + labelTagObjId); // lvector添加vector 前缀标识
        vectorAp.setId(labelTagObjId); // 这里的ID 需要一致
        vectorAp.setfontClass(fontclass);
        vectorAp.setForeColor("#FFFFFF");
        vectorAp.setFontSize(7);
        Style style = new Style();
        Margin margin = new Margin();
        margin.setLeft("6px");
        style.setMargin(margin);
        vectorAp.setStyle(style);
        // An empty id marks the category C icon, which is decorative, so clicks and the hover
        // style are turned off.
        if ("".equals(labelTagObjId)) {
            vectorAp.setClickable(false);
            vectorAp.setNeedHoverClass(false);
        }
        return vectorAp;
    }

    /**
     * 创建完整的标签组件（标签组件内容描述+标签组件的删除按钮）
     */
    private FlexPanelAp createCompleteLabelPanel(LabelBO labelBO, boolean showVector) {
        FlexPanelAp completeLabelPanelAp = new FlexPanelAp();
        completeLabelPanelAp.setKey("completelabelpanel" + labelBO.getLabelTagObjId()); // completelabelpanel添加前缀
        String labelType = labelBO.getLabelCategory();
        String fontClass = "";
        // Categories A and B get the close icon, which acts as the delete button. C gets its own
        // icon. Any other category gets an empty font class and no icon is added for it below.
        switch (labelType) {
            case "A":
                fontClass = "kdfont kdfont-guanbi6";
                break;
            case "B":
                fontClass = "kdfont kdfont-guanbi6";
                break;
            case "C":
                fontClass = "kdfont kdfont-zhinengbiaoqian";
                break;
            default:
                break;
        }
        completeLabelPanelAp.setLazyLoad(Boolean.FALSE);
        completeLabelPanelAp.setGrow(0);
        completeLabelPanelAp.setRadius("100px");
        completeLabelPanelAp.setHeight(new LocaleString("18px"));
        completeLabelPanelAp.setForeColor("#666666");
        completeLabelPanelAp.setAlignItems("center");
        completeLabelPanelAp.setAlignContent("center");
        Style style = new Style();
        Margin margin = new Margin();
        margin.setBottom("13px");
        margin.setRight("8px");
        Padding padding = new Padding();
        padding.setLeft("6px");
        padding.setRight("6px");
        style.setBorder(setBorderStyle());
        style.setMargin(margin);
        style.setPadding(padding);
        completeLabelPanelAp.setStyle(style);

        // One string id feeds every child key, so each tag's label and icon keys are unique per
        // label-tag-object id.
        String idStr = String.valueOf(labelBO.getLabelTagObjId());
        LabelAp label = createLabel(labelBO.getName(), idStr);
        completeLabelPanelAp.getItems().add(label);

        // The delete icon is added only when showVector is true and the category is A or B; the
        // category C icon below is added whatever showVector is.
        boolean isShowVectorOrLabelType = showVector && ("B".equals(labelType) || "A".equals(labelType));
        if (isShowVectorOrLabelType) {
            VectorAp vector = createVectorByType(fontClass, idStr);
            completeLabelPanelAp.getItems().add(vector);
        }
        if ("C".equals(labelType)) {

            VectorAp vector = createVectorByType(fontClass, "");
            completeLabelPanelAp.getItems().add(vector);
        }

        return completeLabelPanelAp;
    }

    /**
     * 标签组件的边框处理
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
     * 重计算标签显示区域并更新
     */
    private void reloadLabelData() {
        HashMap<String, Object> paramMap = Maps.newHashMap();
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // isshowbutton is read again so the rebuilt tags show or hide the delete icons exactly as
        // the first render did.
        boolean isShowButton = (Boolean) formShowParameter.getCustomParam("isshowbutton");
        List<LabelBO> labelBOList = queryLabel(this.getView().getFormShowParameter());
        labelBOList = labelBOList.stream()
                .filter(labelBO -> (labelBO.getCreateTime() != null))
                .sorted(Comparator.comparing(LabelBO::getCreateTime).reversed())
                .collect(Collectors.toList());
        paramMap.put("items", createLabelShowPanel(labelBOList, isShowButton).createControl().get("items"));
        // The items of the existing flexpanelap5 container are replaced, so deleted labels vanish
        // and new ones appear without reopening the form.
        this.getView().updateControlMetadata("flexpanelap5", paramMap);
    }

    private boolean checkStdRsmDataStatus() {
        // A remote status check through the tstpm talentPoolServiceApi runs only when the parent
        // form is tstpm_candidate_detail, and it gets the parent and this view. For any other
        // parent form the click always proceeds.
        String parentFormId = this.getView().getParentView().getFormShowParameter().getFormId();
        if (StringUtils.equals("tstpm_candidate_detail", parentFormId)) {
            return (Boolean)DispatchServiceHelper.invokeBizService("tsc", "tstpm","talentPoolServiceApi","checkStdRsmDataStatus",new Object[]{this.getView().getParentView(), this.getView()});
        }
        return true;
    }
}
