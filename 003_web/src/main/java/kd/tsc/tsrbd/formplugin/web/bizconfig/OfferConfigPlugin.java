/*
 * Backs a configuration form whose field values are stored as one JSON string in a business-config
 * data row keyed by the form id. On open a permission check can cancel the form, and otherwise the
 * form is forced into view status; before binding, the modify button is hidden without a second
 * permission and the stored JSON is loaded into the model. Successful operations are dispatched
 * through the static OPERATIONS table: modify switches to edit, save writes the visible fields as
 * JSON and evicts the cache entry, and cancel and refresh return to view and reload. Save is
 * stopped beforehand when a required visible field is empty or an integer field is out of range.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.IntegerProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigCache;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.common.constants.OfferConfigConstants;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

import org.apache.commons.lang.StringUtils;

/**
 * @Description: Offer 入职配置
 */
public class OfferConfigPlugin extends AbstractFormPlugin {

    private static final Log logger = LogFactory.getLog(OfferConfigPlugin.class);

    /**
     * Reads and writes rows of tsrbd_businessconfigdata; each form's configuration is one row
     * whose "number" is the form id and whose "data" column holds the JSON text.
     */
    private final HRBaseServiceHelper dataHelper;

    /**
     * Holds parsed configuration per form id; save() removes the form's entry after writing so
     * later reads rebuild it from the new JSON.
     */
    private final kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigCache bizConfigCache;

    /**
     * Maps operate keys to handlers run by afterDoOperation; keys not in the map are ignored
     * there, so other operations get no follow-up.
     */
    private static final Map<String, Consumer<OfferConfigPlugin>> OPERATIONS = new HashMap<>(8);

    static {
        OPERATIONS.put("modify", OfferConfigPlugin::modify);
        OPERATIONS.put("refresh", OfferConfigPlugin::refresh);
        OPERATIONS.put("save", OfferConfigPlugin::save);
        OPERATIONS.put("cancel", OfferConfigPlugin::cancel);
    }

    public OfferConfigPlugin() {
        this.dataHelper = new HRBaseServiceHelper("tsrbd_businessconfigdata");
        this.bizConfigCache = new kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigCache(new BizConfigUtils());
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        // Without this permission, opening is cancelled with a localized message that names the
        // form caption; with it, the form always opens read-only and editing needs the modify
        // operation.
        if (!PermissionServiceHelper.checkPermission(Long.valueOf(TSCRequestContext.getUserId()), "tsrbd",
            "tsrbd_offerconfig", "47150e89000000ac")) {
            String formName=args.getFormShowParameter().getFormConfig().getCaption().getLocaleValue();
            args.setCancel(true);
            String  tipMessage="无 \"{0}\"的查询权限，请联系管理员。";
            args.setCancelMessage(MessageFormat.format(ResManager.loadKDString(tipMessage,"BizConfigTemplatePlugin_3","tsc-tsrbd-formplugin"),formName));
            return;
        }
        args.getFormShowParameter().setStatus(OperationStatus.VIEW);
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        if (!PermissionServiceHelper.checkPermission(Long.valueOf(TSCRequestContext.getUserId()), "tsrbd",
            "tsrbd_offerconfig", "4715a0df000000ac")){
            // Only the button is hidden here; modify() checks the same permission item again when
            // the operation runs.
            getView().setVisible(Boolean.FALSE, "modify");
        }
        // Fills the model from the stored row; when no row exists yet the model keeps its
        // defaults.
        bindData();
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Only save is validated. The range check runs only when no required field is empty, so at
        // most one notification is shown and the save is cancelled.
        if ("save".equals(((AbstractOperate)args.getSource()).getOperateKey())){
            String emptyFields = getMustInputEmptyFields();
            if(StringUtils.isNotBlank(emptyFields)){
                getView().showTipNotification(emptyFields+ ResManager.loadKDString("不能为空","BizConfigTemplatePlugin_1","tsc-tsrbd-formplugin"));
                args.setCancel(true);
            }else {
                String nonConformanceMsg =checkDataScope();
                if (StringUtils.isNotBlank(nonConformanceMsg)){
                    getView().showTipNotification(nonConformanceMsg);
                    args.setCancel(true);
                }
            }
        }
    }

    /**
     * Checks every field of the form's entity that is an integer property holding an Integer value
     * against its inclusive min and max, and returns a message for the first field out of range in
     * the map's iteration order, or null when all pass. For min 0, max 100 and value 150 the
     * result is "<name> need in what range [0,100]".
     */
    private String checkDataScope(){
        Map<String, IDataEntityProperty> allFields = EntityMetadataCache.getDataEntityType(
            getView().getFormShowParameter().getFormId()).getAllFields();
        DynamicObject dataEntity = getModel().getDataEntity();
        String checkValue = null;
        for (Map.Entry<String, IDataEntityProperty> entry : allFields.entrySet()) {
            IDataEntityProperty property = entry.getValue();
            Object val = property.getValue(dataEntity);
            if(property instanceof IntegerProp && val instanceof  Integer){
                BigDecimal max = ((IntegerProp) property).getMax();
                BigDecimal min = ((IntegerProp) property).getMin();
                // Both bounds are inclusive, so with min 0 and max 100 the values 0 and 100 pass.
                if(new BigDecimal(val.toString()).compareTo(max)<=0&&new BigDecimal(val.toString()).compareTo(min)>=0){
                    continue;
                }else {
                    checkValue=property.getName()+" need in what range ["+ min +","+max+"]";
                break;
                }
            }
        }
        return checkValue;
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs evt) {
        OperationResult operationResult = evt.getOperationResult();
        // A missing result counts as success; after a failed operation no handler runs, so the
        // form keeps its status.
        if (operationResult == null || operationResult.isSuccess()) {
            Optional.ofNullable(OPERATIONS.get(evt.getOperateKey())).ifPresent(op -> op.accept(this));
        }
    }
    /**
     * 封装表单数据
     */
    protected ObjectNode getObjectNode() {
        // 元数据
        Map<String, IDataEntityProperty> fields = EntityMetadataCache.getDataEntityType(
            getView().getFormShowParameter().getFormId()).getAllFields();
        // Builds one JSON property per field key. Numbers stay numeric, dates become "yyyy-MM-dd
        // HH:mm:ss" strings, and a referenced object becomes its Long primary key. A collection
        // becomes an array of each row's fbasedataid key, and any other value, null included,
        // becomes String.valueOf text.
        DynamicObject dataEntity = getModel().getDataEntity();
        ObjectNode node = new ObjectNode(JsonNodeFactory.instance);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for(Map.Entry<String, IDataEntityProperty> entry : fields.entrySet()) {
            String key = entry.getKey();
            // Fields whose page-cache visibility entry is "0" are left out of the JSON; a missing
            // entry counts as visible.
            if("0".equals(getPageCache().get(BizConfigUtils.getVisibleKey(key)))){
                continue;
            }
            IDataEntityProperty property = entry.getValue();
            Object val = property.getValue(dataEntity);
            if(val instanceof Integer) {
                node.put(key, (Integer) val);
            } else if(val instanceof Long){
                node.put(key, (Long) val);
            }else if(val instanceof BigDecimal){
                node.put(key, (BigDecimal)val);
            }else if(val instanceof Date) {
                node.put(key, format.format(val));
            } else if(val instanceof DynamicObject) {
                node.put(key, (Long) ((DynamicObject)val).getPkValue());
            } else if(val instanceof DynamicObjectCollection) {
                ArrayNode array = node.putArray(key);
                ((DynamicObjectCollection)val).forEach(dy ->
                    array.add((Long) dy.getDynamicObject("fbasedataid").getPkValue()));
            } else {
                node.put(key, String.valueOf(val));
            }
        }

        return node;
    }

    private void modify() {
        // The edit permission is checked again at run time. On failure the button is hidden, an
        // error naming the form is shown and the status stays VIEW.
        if (!PermissionServiceHelper.checkPermission(Long.valueOf(TSCRequestContext.getUserId()), "tsrbd",
            "tsrbd_offerconfig", "4715a0df000000ac")){
            getView().setVisible(Boolean.FALSE, "modify");
            String formName=getView().getFormShowParameter().getFormConfig().getCaption().getLocaleValue();
            String  tipMessage="无 \"{0}\"的修改权限，请联系管理员。";
            getView().showErrorNotification(MessageFormat.format(ResManager.loadKDString(tipMessage,"BizConfigTemplatePlugin_4","tsc-tsrbd-formplugin"),formName));
            return;
        }
        getView().setStatus(OperationStatus.EDIT);
    }

    private void refresh() {
        bindData();
    }

    private void save() {
        // Any exception other than KDException marks the transaction for rollback, is logged and
        // is rethrown wrapped; the handle is closed in every case.
        TXHandle tx = TX.required();
        try {
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(getObjectNode());
            // Length is checked on the serialized string before any database access.
            if (json.length() > OfferConfigConstants.FIELD_DATA_LENGTH) {
                throw new KDException(new ErrorCode("", "Data size is over the limit"));
            }
            // Upsert: the first save for a form creates the row and stamps its number with the
            // form id.
            DynamicObject data = queryBusinessData();
            if (data == null) {
                data = dataHelper.generateEmptyDynamicObject();
                data.set("number", getView().getFormShowParameter().getFormId());
            }
            data.set("data", json);
            dataHelper.saveOne(data);
            // The cache entry is removed only after saveOne returns without throwing.
            bizConfigCache.remove(getView().getFormShowParameter().getFormId());
        } catch(KDException e){
            throw e;
        }catch (Exception e) {
            tx.markRollback();
            logger.error(e.getMessage(), e);
            throw new KDException(e, new ErrorCode("", "Save failed!"));
        }finally {
            tx.close();
        }
        // Reached only when no exception escaped; it returns the form to view status and reloads
        // the stored values.
        cancel();
    }

    private void cancel() {
        getView().setStatus(OperationStatus.VIEW);
        // Overwrites the model fields that are present in the stored JSON with their saved values.
        refresh();
    }

    /**
     * 绑定数据到表单
     */
    private void bindData(){
        DynamicObject bizData = queryBusinessData();
        if(bizData == null) {
            return;
        }
        // BizConfigUtils.getFormData turns the stored JSON back into a field-to-value map for this
        // form, and each entry is set on the model.
        Map<String, Object> map = BizConfigUtils.getFormData(getView().getFormShowParameter().getFormId(), bizData.getString("data"));
        map.forEach((key, value) -> getModel().setValue(key, map.get(key)));
    }

    /**
     * 查询数据存储表数据
     * @return {@link DynamicObject}
     */
    private DynamicObject queryBusinessData() {
        // Selects only the "data" column of the row whose number equals the form id; callers treat
        // null as "no row stored yet".
        return dataHelper.queryOne(
            "data", new QFilter("number", "=", getView().getFormShowParameter().getFormId()));
    }

    /**
     * Collects the display names of fields that are visible, required by
     * BizConfigUtils.isMustInput and empty in the model, joined by "、". Two such fields A and B
     * give "A、B"; none gives an empty string, which lets the save continue.
     */
    private String getMustInputEmptyFields(){
        Map<String, IDataEntityProperty> fields = EntityMetadataCache.getDataEntityType(
            getView().getFormShowParameter().getFormId()).getAllFields();
        DynamicObject dataEntity = getModel().getDataEntity();
        return fields.values().stream()
            .filter(prop->!"0".equals(getPageCache().get(BizConfigUtils.getVisibleKey(prop.getName())))&&
                            BizConfigUtils.isMustInput(prop) &&
                            prop.isEmpty(dataEntity))
            .map(prop -> {
                return prop.getDisplayName().getLocaleValue();
            }).collect(Collectors.joining("、"));
    }
}
