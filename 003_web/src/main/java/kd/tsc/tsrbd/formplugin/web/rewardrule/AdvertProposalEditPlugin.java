/*
 * A pop-up editor for an advert proposal. afterCreateNewData fills the field from the caller's
 * "advertproposal" param. On save, the edited value goes back to the parent together with the
 * caller's "index" param, and the dialog closes.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.EventObject;
import java.util.HashMap;

import kd.bos.entity.operate.Donothing;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

import org.apache.commons.lang3.StringUtils;

public class AdvertProposalEditPlugin extends HRDynamicFormBasePlugin {

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        //获取传递过来的值
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Object customParam = formShowParameter.getCustomParam("advertproposal");
        //回显
        this.getModel().setValue("advertproposal", customParam);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        // 若操作源是 按钮操作，则强转 按钮操作对象
        if (args.getSource() instanceof Donothing) {
            Donothing operate = (Donothing) args.getSource();
            //拿到点击的按钮操作标识
            String operateKey = operate.getOperateKey();
            if (StringUtils.equals(operateKey, "save")) {
                //拿取广告建议
                Object value = this.getModel().getValue("advertproposal");
                HashMap<String,Object> returnData = new HashMap<>(16);
                FormShowParameter formShowParameter = this.getView().getFormShowParameter();
                returnData.put("advertproposal",value);
                // The index is passed back exactly as it was received from the caller.
                returnData.put("index",formShowParameter.getCustomParam("index"));
                // The data is handed to the parent before the view closes.
                this.getView().returnDataToParent(returnData);
                //关闭弹窗
                this.getView().close();
            }
        }
    }
}
