// Stand-in for the host platform: the edit page of one bill or base data record. Its operations
// work on that record in the store: save, delete, enable, disable; refresh reloads it.
package kd.bos.mvc.bill;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.IBillView;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;

public class BillView extends FormView implements IBillView {

    public BillView(FormShowParameter parameter, JSONObject metadata) {
        super(parameter, metadata, parameter.getFormId(), Map.of("tbmain", "toolbar"));
    }

    @Override
    protected void runOperation(String operationKey, OperationResult result) {
        DynamicObject data = model.getDataEntity();
        if (!runStoreOperation(operationKey, model.getEntityId(), List.of(data), result)
            && "refresh".equals(operationKey) && DynamicObject.toLong(data.getPkValue()) != 0L) {
            model.load(data.getPkValue());
        }
    }
}
