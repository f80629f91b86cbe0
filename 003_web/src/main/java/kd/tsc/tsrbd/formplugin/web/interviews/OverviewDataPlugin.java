/*
 * Shows three live counts for inner recruitment (resumes awaiting screening, interviews pending
 * and evaluations pending) and opens the matching list when a count is clicked. setPageDateValue
 * loads the counts from HomePageService and writes each one through setHomeLabelValue. It runs
 * when the card is created, on the refresh click and on the refreshFromGridContainer custom event.
 * click builds a form id and a parameter map for the clicked label and hands them to
 * showFormDataList.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.util.StringUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.home.HomePageService;
import kd.tsc.tsrbd.common.enums.RecruitType;

/**
 * @description: 招聘工作概览
 */
public class OverviewDataPlugin extends AbstractFormPlugin {
    private static final String WAITRESUMEFILTERNUM = "waitresumefilternum";
    private static final String WAITINTERVIEWNUM = "waitinterviewnum";
    private static final String WAITEVALUATENUM = "waitevaluatenum";
    HomePageService homePageService = HomePageService.Singleton.INSTANCE.getInstance();

    @Override
    public void registerListener(EventObject evt) {
        super.registerListener(evt);
        // refresh is registered alongside the three labels so one click handler serves both
        // navigation and reloading.
        addClickListeners(WAITRESUMEFILTERNUM, WAITINTERVIEWNUM, WAITEVALUATENUM, "refresh");
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        // 获取页面数据
        setPageDateValue();
    }

    @Override
    public void customEvent(CustomEventArgs evt) {
        // Lets a surrounding container request a reload of the counts without a click; other event
        // keys are ignored.
        if (HRStringUtils.equals("refreshFromGridContainer", evt.getKey())) {
            setPageDateValue();
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        String key = ((Control)evt.getSource()).getKey();
        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(16);
        // Stays null for refresh or any other key, which makes showFormDataList return without
        // opening a form.
        String pageKey = null;
        switch(key){
            // 待简历筛选
            case WAITRESUMEFILTERNUM:
                pageKey = "tsrbd_resumefilterlist";
                // 待处理筛选参数
                paramMap.put("isHomeFlag" ,Boolean.TRUE);
                break;
            // 待面试
            case WAITINTERVIEWNUM:
                pageKey = "tsrbd_intvevlbilllist";
                paramMap.put("is_homepage", Boolean.TRUE);
                // The pending-interview and pending-evaluation clicks open the same list; only the
                // extra intv_date_code of 108 tells them apart.
                paramMap.put("intv_date_code", "108");
                break;
            // 待面评
            case WAITEVALUATENUM:
                pageKey = "tsrbd_intvevlbilllist";
                paramMap.put("is_homepage", Boolean.TRUE);
                break;
            // 刷新数据
            case "refresh":
                setPageDateValue();
                break;
        }
        showFormDataList(pageKey, paramMap);
    }

    /**
     * 设置页面需要展示的数据
     */
    public void setPageDateValue() {
        Map<String, Long> resumeFilterDataCount = homePageService.getResumeFilterDataCount(RecruitType.INNER_RECRUIT);
        // A missing pendingProcessing entry is shown as 0 rather than left blank.
        Long pendingProcessing = resumeFilterDataCount.get("pendingProcessing");

        // 该指标为实时计算
        setHomeLabelValue(this.getView(), WAITRESUMEFILTERNUM,
                pendingProcessing  == null ? 0 : pendingProcessing);

        Map<String, Long> intverviewMap = homePageService.getIntverviewMap(RecruitType.INNER_RECRUIT);

        // 该指标为实时计算
        setHomeLabelValue(this.getView(), WAITINTERVIEWNUM, intverviewMap.get("tobeinterviewed"));
        // 该指标为实时计算
        setHomeLabelValue(this.getView(), WAITEVALUATENUM, intverviewMap.get("tobeadvanced"));
    }

    /**
     * 招聘卡片上文本拼装
     *
     * @param view 视图
     * @param labelName 控件名
     * @param num 数量
     */
    public static void setHomeLabelValue(final IFormView view, final String labelName, final long num) {
        final Label label = (Label) view.getControl(labelName);
        label.setText(String.valueOf(num));

        // 标签控件的字体颜色元数据
        final Map<String, Object> map = new HashMap<>(3);
        // Colour depends only on whether the count is zero: 0 gets #BBB, while 5 or any other
        // value gets #5582F3.
        if (num == 0) {
            map.put("fc", "#BBB");
        }
        else {
            map.put("fc", "#5582F3");
        }
        view.updateControlMetadata(labelName, map);
    }

    private void showFormDataList(String pageKey,Map<String, Object> params) {
        if(StringUtils.isEmpty(pageKey)){
            return ;
        }
        FormShowParameter baseShowParameter = new FormShowParameter();
        //设置点击跳转
        baseShowParameter.setFormId(pageKey);
        baseShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // An empty map is skipped, so only the three label clicks, which each add at least one
        // entry, pass parameters.
        if(params!=null && params.size()>0){
            baseShowParameter.setCustomParams(params);
        }
        getView().showForm(baseShowParameter);
    }


}
