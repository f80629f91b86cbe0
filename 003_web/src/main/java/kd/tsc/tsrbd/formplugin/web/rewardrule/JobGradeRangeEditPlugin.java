/*
 * A pop-up that edits a job grade range through low and high grade fields. The caller supplies
 * custom params "lowGrade" and "highGrade" to prefill the fields, "grade" for lookup filtering,
 * and "index" to echo back. Each F7 lookup on either field gets a RewardRuleQFilterHelper filter
 * built from grade, plus whatever filterLowAndUp adds for the opened field. On save, the pair is
 * normalized so a single filled end fills both. It is then returned with index and the dialog
 * closes.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleQFilterHelper;

import org.apache.commons.lang3.StringUtils;

public class JobGradeRangeEditPlugin extends HRDynamicFormBasePlugin implements BeforeF7SelectListener {

    @Override
    public void registerListener(EventObject evt) {
        // Both fields share this listener; beforeF7Select tells them apart by property name.
        BasedataEdit low = this.getView().getControl("lowjobgrade");
        low.addBeforeF7SelectListener(this);
        BasedataEdit high = this.getView().getControl("highjobgrade");
        high.addBeforeF7SelectListener(this);
        addClickListeners("save");
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        this.getModel().setValue("lowjobgrade",formShowParameter.getCustomParam("lowGrade"));
        this.getModel().setValue("highjobgrade",formShowParameter.getCustomParam("highGrade"));
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String name = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter listShowParameter = (ListShowParameter)beforeF7SelectEvent.getFormShowParameter();
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> customParams = formShowParameter.getCustomParams();
        // The "grade" param must be present and be a Long, or the cast or unboxing throws before
        // any filter is added.
        long grade = (Long)customParams.get("grade");
        // The filters are added in place to the lookup list's existing filter list.
        List<QFilter> qFilters = listShowParameter.getListFilterParameter().getQFilters();
        qFilters.add(RewardRuleQFilterHelper.queryJobGradeByJobGradeScmQFilter(grade));

        // The opened field's name goes to filterLowAndUp along with the same filter list and view.
        RewardRuleQFilterHelper.filterLowAndUp(this.getView(),qFilters,name);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // 若操作源是 按钮操作，则强转 按钮操作对象
        if (args.getSource() instanceof Donothing) {
            Donothing operate = (Donothing) args.getSource();
            //拿到点击的按钮操作标识
            String operateKey = operate.getOperateKey();
            FormShowParameter formShowParameter = this.getView().getFormShowParameter();
            // Read for every Donothing operation but used only on save.
            Object index = formShowParameter.getCustomParam("index");
            if (StringUtils.equals(operateKey, "save")) {
                //拿取职等范围上下限，只填一端时两端取同值
                DynamicObject highDataObj = (DynamicObject)this.getModel().getValue("highjobgrade");
                DynamicObject lowDataObj = (DynamicObject)this.getModel().getValue("lowjobgrade");
                HashMap<String,Object> returnData = new HashMap<>(16);
                // Example: low empty and high set to grade A gives both ends A, and the reverse
                // gives both ends the low value. If both are empty, both go back as null; if both
                // are set, they go back as they are.
                if(Objects.isNull(lowDataObj)&&!Objects.isNull(highDataObj)){
                    returnData.put("lowjobgrade",highDataObj);
                    returnData.put("highjobgrade",highDataObj);
                }else if(!Objects.isNull(lowDataObj)&&Objects.isNull(highDataObj)){
                    returnData.put("lowjobgrade",lowDataObj);
                    returnData.put("highjobgrade",lowDataObj);
                }else {
                    returnData.put("lowjobgrade",lowDataObj);
                    returnData.put("highjobgrade",highDataObj);
                }

                returnData.put("index",index);
                // The parent receives the map, with index, before the view closes.
                this.getView().returnDataToParent(returnData);
                //关闭弹窗
                this.getView().close();
            }
        }
    }
}
