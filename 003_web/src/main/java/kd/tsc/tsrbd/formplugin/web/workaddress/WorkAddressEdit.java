/*
 * Edit-form logic for a work address record, tying a map control to the address fields. When the
 * form opens in edit status, it takes a modify lock on the record; if the lock fails, the user can
 * drop to read-only mode or close the form. After binding, a stored non-zero coordinate pair is
 * drawn on the map. Map selections write coordinates, and for a titled point the address, name
 * and, when the city name resolves, country and city, back into the model. Saving sets status C
 * and composes the name from address, country and city, closing releases the lock, and failed
 * operations list their messages in a result form.
 */
package kd.tsc.tsrbd.formplugin.web.workaddress;

import java.math.BigDecimal;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.ext.form.control.MapControl;
import kd.bos.ext.form.control.events.MapSelectEvent;
import kd.bos.ext.form.control.events.MapSelectListener;
import kd.bos.ext.form.dto.MapSelectPointOption;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.operate.MutexHelper;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.workaddress.service.WorkAddressDataHelper;
import kd.tsc.tsrbd.common.constants.WorkAddressConstants;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Receives F7 opens of the country and city fields and map point selections, all registered in
 * registerListener.
 */
public class WorkAddressEdit extends HRDataBaseEdit implements BeforeF7SelectListener, MapSelectListener {

    private final Log logger = LogFactory.getLog(WorkAddressEdit.class);

    public static final String BTN_CLOSE = "btnclose1";

    public static final String FIELD_COUNTRY = "country";

    /**
     * Page cache key that afterBindData sets to "1" once a stored point has been drawn on the map.
     */
    private static String PAGE_CACHE = "pageCache";

    /**
     * These fields are excluded from the change check in beforeClosed; names the entity type does
     * not have are skipped.
     */
    public static final String[] UN_CHANGED_PROPS = {"number", "name", "status", "creator", "modifier", "enable",
            "createtime", "modifytime", "masterid", "initdatasource", "ismarked", "longitude", "latitude",
            "initstatus", "initbatch"};

    @Override
    public void beforeClosed(BeforeClosedEvent closedEvent) {
        super.beforeClosed(closedEvent);
        closedEvent.setSkipNoField(true);
        // 1. 获取 DynamicObject 和相关的 DataEntityState
        DynamicObject dataEntity = getModel().getDataEntity(true); // 获取当前实体数据
        DataEntityState dataEntityState = dataEntity.getDataEntityState(); // 获取数据状态对象
        DataEntityPropertyCollection properties = dataEntity.getDataEntityType().getProperties();
        // 2. 将不参与变更判断的字段设为未变更状态
        for (String unChangedProp : UN_CHANGED_PROPS) {
            IDataEntityProperty iDataEntityProperty = properties.get(unChangedProp);
            if (!HRObjectUtils.isEmpty(iDataEntityProperty)) {
                // The changed flag is addressed by the property's ordinal in the entity type, so
                // edits confined to these fields do not count as changes when the form closes.
                dataEntityState.setBizChanged(iDataEntityProperty.getOrdinal(), false);
            }
        }
        // 3. 刷新缓存
        getModel().updateCache();
    }

    /**
     * 工作地点维护  注册监听
     *
     * @param event
     */
    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        // 国家/地区，城市字段注册F7选择监听
        BasedataEdit workAddressCountry = this.getControl(FIELD_COUNTRY);
        BasedataEdit workAddressCity = this.getControl("city");
        // Both fields route to beforeF7Select, which tells them apart by property name.
        workAddressCountry.addBeforeF7SelectListener(this);
        workAddressCity.addBeforeF7SelectListener(this);
        // 注册地图选址
        MapControl mapCtl = (MapControl) this.getView().getControl("mapcontrolap");
        // Map clicks and marker drags arrive in select(MapSelectEvent).
        mapCtl.addSelectListener(this);
    }

    /**
     * 工作地点维护
     *
     * @param event
     */
    @Override
    public void beforeBindData(EventObject event) {
        super.beforeBindData(event);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        OperationStatus status = formShowParameter.getStatus();
        // View status hides save and cancel. Edit status hides close and locks the record. Any
        // other status only hides close.
        if (OperationStatus.VIEW == status) {
            this.getView().setVisible(Boolean.FALSE, "btnsave", "btncancel");
        } else if (OperationStatus.EDIT == status) {
            getView().setVisible(Boolean.FALSE, BTN_CLOSE);
            Object pkId = getModel().getValue("id");
            // 编辑时加锁
            StringBuilder sb = new StringBuilder();
            // This asks for the modify lock on tsrbd_workaddr for this record id. When it is
            // refused, sb holds the text shown in the confirm box.
            boolean result = MutexHelper.require(getView(), "tsrbd_workaddr", pkId,
                    "modify", true, sb);
            // confirmCallBack handles the answer without checking the callback id passed here.
            if (!result) {
                //锁获取失败
                getView().showConfirm(sb.toString(),
                        MessageBoxOptions.OKCancel, new ConfirmCallBackListener("delete", this));
            }
        } else {
            this.getView().setVisible(Boolean.FALSE, BTN_CLOSE);
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        // A Yes-valued result keeps the form open read-only with the close button shown; any other
        // result closes the form.
        if (messageBoxClosedEvent.getResult().getValue() == MessageBoxResult.Yes.getValue()) {
            // 是 -> 工作地点详情。
            getView().setStatus(OperationStatus.VIEW);
            this.getView().setVisible(Boolean.TRUE, "btnclose1");
        } else {
            // 否 -> 关闭
            this.getView().close();
        }
    }

    /**
     * 工作地点维护
     *
     * @param event
     */
    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        MapControl mapCtl = (MapControl) this.getView().getControl("mapcontrolap");
        // Coordinates of exactly (0, 0) count as "no point set", and no marker is drawn. When a
        // point is set, markedaddr and workaddrname must be non-null.
        if (!(BigDecimal.ZERO.compareTo((BigDecimal) this.getModel().getValue("longitude")) == 0
                && BigDecimal.ZERO.compareTo((BigDecimal) this.getModel().getValue("latitude")) == 0)) {
            MapSelectPointOption mapSelectPointOption = new MapSelectPointOption();
            // The stored BigDecimal coordinates pass through toString and parseDouble because the
            // map option takes doubles.
            mapSelectPointOption.setLng(Double.parseDouble(this.getModel().getValue("longitude").toString()));
            mapSelectPointOption.setLat(Double.parseDouble(this.getModel().getValue("latitude").toString()));
            mapSelectPointOption.setAddress(this.getModel().getValue("markedaddr").toString());
            mapSelectPointOption.setTitle(this.getModel().getValue("workaddrname").toString());
            // A point saved without a city is drawn with no city or province.
            if (this.getModel().getDataEntity().getDynamicObject("city") != null) {
                //设置城市
                mapSelectPointOption.setCity(this.getModel().getDataEntity().getDynamicObject("city").getString("name"));
                //设置省
                if (this.getModel().getDataEntity().getDynamicObject("city").getDynamicObject("parent") != null) {
                    // When the city has a parent, the parent's name is used as the province. A
                    // top-level city is given its own name as the province.
                    mapSelectPointOption.setProvince(this.getModel().getDataEntity().getDynamicObject("city").getString("parent.name"));
                } else {
                    mapSelectPointOption.setProvince(this.getModel().getDataEntity().getDynamicObject("city").getString("name"));
                }
            }
            mapCtl.selectPoint(mapSelectPointOption);
            // The flag is set only when a point was actually drawn.
            this.getView().getPageCache().put(PAGE_CACHE, "1");
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // 控制地图控件点击创建的标记可拖曳
        Map<String, Object> dataMap = new HashMap<>(16);
        // The map control, addressed by its key mapcontrolap, receives this client action so that
        // markers created by clicking can be dragged. The action name and keys are passed to the
        // client as they stand.
        dataMap.put("canMarkerDraggble", true);
        dataMap.put("k", "mapcontrolap");
        IClientViewProxy proxy = getView().getService(IClientViewProxy.class);
        proxy.addAction("u", dataMap);
    }


    /**
     * 地图区域点选或拖曳选点中赋值 工作地，详细地址，城市，工作地经度，纬度
     *
     * @param evt
     */
    @Override
    public void select(MapSelectEvent evt) {
        Map<String, Object> map = evt.getPoint();
        IDataModel iDataModel = this.getView().getModel();
        // The point map is cast unchecked, with lng and lat expected as BigDecimal values.
        Map<String, BigDecimal> point = (Map<String, BigDecimal>) map.get("point");
        BigDecimal longitude = point.get("lng");
        BigDecimal latitude = point.get("lat");
        // Coordinates are written for every selection, even one with a blank title. The remaining
        // fields change only when a title is present.
        iDataModel.setValue("longitude", longitude);
        iDataModel.setValue("latitude", latitude);
        //工作地点
        String addressName = (String) map.get("title");
        if (!StringUtils.isBlank(addressName)) {
            // 详细地址
            String detailAddress = (String) map.get("address");
            // 城市
            String cityName = (String) map.get("city");
            // 根据城市去查国家地区
            DynamicObject cityDym = WorkAddressDataHelper.getCityDymByName(cityName);
            logger.info("【WorkAddressEdit】print cityName : {} and cityDym {}", cityName, cityDym);
            // When no city matches the name, country and city keep their current values, while the
            // address and name fields below are still overwritten.
            if (cityDym != null) {
                iDataModel.setValue("country", cityDym.get("country"));
                iDataModel.setValue("city", cityDym.get("id"));
            }
            iDataModel.setValue("detailedaddr", detailAddress);
            // The same address text fills both the detailed and the marked address.
            iDataModel.setValue("markedaddr", detailAddress);
            iDataModel.setValue("workaddrname", addressName);
            // ismarked is set to 1 only on this path, when a titled point was picked on the map.
            iDataModel.setValue("ismarked", "1");
        }
    }


    /**
     * 国家/地区、城市F7过滤
     *
     * @param beforeF7SelectEvent
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String property = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        switch (property) {
            case FIELD_COUNTRY:
                // Captions are loaded by resource key, so the F7 title follows the user's
                // language.
                formShowParameter.setCaption(ResManager.loadKDString("国家/地区", "WorkAddressEdit_1", "tsc-tsrbs-formplugin", new Object[0]));
                break;
            case "city":
                formShowParameter.setCaption(ResManager.loadKDString("城市", "WorkAddressEdit_2", "tsc-tsrbs-formplugin", new Object[0]));
                // 工作地点维护单中，若工作地点的国家/地区为中国：城市： 中国的城市或者国外的一级地点（即：没有父级地点的地点）；若工作地点的国家/地区为非中国：城市： 各国的一级地点数据（即：没有父级地点的地点）；
                QFilter qFilter = generateCityF7QFilter();
                // The filter is appended to the F7's existing filters, so it only narrows them.
                formShowParameter.getListFilterParameter().getQFilters().add(qFilter);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the city F7 filter. Two conditions are joined with or: a city of China (iscity = 1
     * and country = the China id), or a first-level place of another country (level = 1 and
     * country not China). When the form already has a country, a match on that country's id is
     * then added with and. With no country chosen, only the two joined conditions apply.
     */
    private QFilter generateCityF7QFilter() {
        //中国的城市
        QFilter qFilter = new QFilter("iscity", "=", "1");
        //这里需要限制中国的城市对应的国家为中国 id是(1000001,)
        qFilter.and("country", "=", Integer.valueOf(WorkAddressConstants.CHINA_COUNTRY_ID));
        //或者国外的一级地点，即level为1,且国家非中国
        QFilter qOutSideChinaFileter = new QFilter("level", "=", 1);
        qOutSideChinaFileter.and("country", "!=", Integer.valueOf(WorkAddressConstants.CHINA_COUNTRY_ID));
        qFilter.or(qOutSideChinaFileter);
        DynamicObject dynamicObject = getModel().getDataEntity().getDynamicObject(FIELD_COUNTRY);
        if (dynamicObject != null) {
            qFilter.and("country", "=", dynamicObject.getLong("id"));
        }
        return qFilter;
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        switch (operateKey) {
            case "save":
                // Only save gets extra handling before it runs.
                billSavePreProcess();
                break;
            default:
                break;
        }
    }

    /**
     * 保存前处理单据状态
     */
    private void billSavePreProcess() {
        //单据状态
        getModel().setValue("status", "C");

        // 名称字段，把工作地点，国家地区/城市组合起来
        // 空值判断
        if (getModel().getDataEntity().getDynamicObject(FIELD_COUNTRY) == null
                || getModel().getDataEntity().getDynamicObject("city") == null) {
            // Without a country or a city the name is left as it is.
            return;
        }
        // Status C is set before the null check, so it is applied even when the name is not
        // rebuilt. The name takes the form workaddrname(country-city) from the current-locale
        // values, e.g. HQ with CountryA and CityB gives HQ(CountryA-CityB). It is stored as a new
        // single-value LocaleString.
        ILocaleString workCountryName = getModel().getDataEntity().getDynamicObject(FIELD_COUNTRY).getLocaleString("name");
        ILocaleString workCityName = getModel().getDataEntity().getDynamicObject("city").getLocaleString("name");
        ILocaleString workAddrName = getModel().getDataEntity().getLocaleString("workaddrname");
        String name = new StringBuilder(workAddrName.getLocaleValue()).append("(").append(workCountryName.getLocaleValue())
                .append("-").append(workCityName.getLocaleValue()).append(")").toString();
        getModel().setValue("name", new LocaleString(name));
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        // Only close releases the lock taken in beforeBindData. The failure check below runs after
        // every operation.
        switch (operateKey) {
            case "close":
                //关闭时释放锁
                MutexHelper.release(getView());
                break;
            default:
                break;
        }
        //操作失败处理
        if (!args.getOperationResult().isSuccess()) {
            // 不跳dialog，改跳resultform
            showErrorForm(args);
        }

    }

    private void showErrorForm(AfterDoOperationEventArgs args) {

        OperationResult operationResult = args.getOperationResult();
        // Turning off the default message leaves the result form as the only place the errors
        // appear.
        operationResult.setShowMessage(false);
        // Messages are gathered from both error and validation entries of the result.
        List<String> errorInfoList = operationResult.getAllErrorOrValidateInfo().stream().map(
                IOperateInfo::getMessage).collect(Collectors.toList());
        FormShowParameter bosOperationResultFormShowParam = new FormShowParameter();
        bosOperationResultFormShowParam.setFormId("bos_operationresult");
        bosOperationResultFormShowParam.setShowTitle(false);
        bosOperationResultFormShowParam.setCustomParam("title",
                ResManager.loadKDString("保存失败", "HireSalaryExptBillEdit_1",
                        "tsc-tsrbd-formplugin", new Object[0]));
        bosOperationResultFormShowParam.setCustomParam("errorMsg",errorInfoList);
        // The result form opens modally over the edit form.
        bosOperationResultFormShowParam.getOpenStyle().setShowType(ShowType.Modal);
        getView().showForm(bosOperationResultFormShowParam);
    }


    @Override
    public void propertyChanged(PropertyChangedArgs event) {
        String propertyName = event.getProperty().getName();
        // Picking a workplace copies its country and city ids, and clearing it clears both.
        if("workplace".equals(propertyName)){
            DynamicObject workplace = getModel().getDataEntity().getDynamicObject("workplace");
            if(ObjectUtils.isNotEmpty(workplace)){
                // Country and city are dereferenced directly, so a non-empty workplace must carry
                // both.
                getModel().setValue("country", workplace.getDynamicObject("country").getLong("id"));
                getModel().setValue("city", workplace.getDynamicObject("city").getLong("id"));
            } else {
                getModel().setValue("country", null);
                getModel().setValue("city", null);
            }
            System.out.println("");
        }
    }
}
