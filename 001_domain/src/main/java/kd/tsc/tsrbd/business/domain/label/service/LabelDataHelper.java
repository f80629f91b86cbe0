/*
 * Static helpers for labels on tag objects: filters that limit a label query to public labels or
 * to the current user's personal labels, the opening of the add-label and portrait pages, and the
 * checks and saves behind a new personal label. The filter getters feed searchILPLLabelByName here
 * and the name lookups of LabelServiceHelper. A personal label is made in two steps:
 * createILLabelValidator reads the user's same-name label to decide whether to create, enable,
 * widen its object types, do both, or refuse; then createILLabel or updateILLabel saves through
 * one shared private method.
 */
package kd.tsc.tsrbd.business.domain.label.service;

import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.label.LabelConstants;
import kd.tsc.tsrbd.common.utils.FormShowUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

import org.apache.http.HttpStatus;

/**
 * 标签数据帮助类
 */
public class LabelDataHelper {

    /**
     * 私有化构造方法
     */
    private LabelDataHelper() {

    }

    /**
     * 公共标签（PL）过滤条件，用于虚拟标签 tsrbd_label
     *
     * @return a new filter on labelcategory = B
     */
    public static QFilter getPLLabelQfilter() {
        // Each call builds a new filter, so a caller may combine it with and/or without changing
        // the filter another caller got.
        return new QFilter(LabelConstants.LABEL.LABELCATEGORY, "=", LabelConstants.CATEGORY_PUBLIC);
    }

    /**
     * 个人标签（IL）过滤条件，用于虚拟标签 tsrbd_label
     *
     * @return a new filter on labelcategory = A and creator = the current user, since personal
     *         labels are only visible to the user who created them
     */
    public static QFilter getILLabelQfilter() {
        // The creator condition reads the user of the current request, so the same call gives
        // different labels to different users.
        return new QFilter(LabelConstants.LABEL.LABELCATEGORY, "=", LabelConstants.CATEGORY_INDIVIDUAL)
            .and(new QFilter("creator", "=", TSCRequestContext.getUserId()));
    }

    /**
     * 打开打标签页面（tsrbd_addtag），页面关闭时回调插件（actionId 为 tsrbd_addtag）
     *
     * @param plugin 接收关闭回调的插件
     * @param view 当前页面
     * @param tagObjIds 标记对象ID
     * @param tagObjTypeId 标记对象类型ID
     * @param pageType 页面类型：detail 详情页（编辑对象已有标签），list 列表页（为多个对象打标签）
     */
    public static void showAddLabelPage(AbstractFormPlugin plugin, IFormView view, List<Long> tagObjIds,
        Long tagObjTypeId, String pageType) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(LabelConstants.META_ADD_LABEL);
        // The type id is passed as text, and String.valueOf turns a null id into "null"; the
        // object ids go as the list itself.
        parameter.setCustomParam(LabelConstants.KEY_TAGOBJTYPEID, String.valueOf(tagObjTypeId));
        parameter.setCustomParam(LabelConstants.KEY_TAGOBJLIST, tagObjIds);
        parameter.setCustomParam(LabelConstants.PARENT_PAGE_TYPE, pageType);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        // The callback action id is the form id, so the plugin's closed-callback handler can tell
        // this page's close apart and hand the event to handleCloseCallBack.
        parameter.setCloseCallBack(new CloseCallBack(plugin, LabelConstants.META_ADD_LABEL));
        view.showForm(parameter);
    }

    /**
     * 标签页面关闭后通知父页面：标签页面返回 success 时父页面刷新
     *
     * @param event 关闭回调事件
     * @param parentView 父页面
     */
    public static void handleCloseCallBack(ClosedCallBackEvent event, IFormView parentView) {
        // The constant comes first, so null return data compares false and leaves the parent page
        // unrefreshed.
        if (LabelConstants.CALLBACK_SUCCESS.equals(event.getReturnData())) {
            parentView.invokeOperation(LabelConstants.REFRESH);
        }
    }

    /**
     * 以侧滑页打开AI画像页面（tsrbd_portrait_main），画像对象ID与类型ID经缓存传给画像页面
     *
     * @param view 当前页面
     * @param tagObjId 画像对象ID
     * @param tagObjTypeId 画像对象类型ID
     */
    public static void showAppRsmPortraitPage(IFormView view, Long tagObjId, Long tagObjTypeId) {
        // Both ids are sent as text under the keys id and type, and a null id becomes "null".
        Map<String, String> params = Maps.newHashMapWithExpectedSize(2);
        params.put("id", String.valueOf(tagObjId));
        params.put("type", String.valueOf(tagObjTypeId));
        FormShowUtils.showSlideBill(view, LabelConstants.META_PORTRAIT_MAIN, params);
    }

    /**
     * 标记对象类型名称
     *
     * @param tagObjTypeId 标记对象类型ID
     * @return 名称，类型不存在时为空串
     */
    public static String getTagObjName(Long tagObjTypeId) {
        DynamicObject tagObjType =
            new HRBaseServiceHelper(LabelConstants.META_TAG_OBJECT).queryOriginalOne("name", tagObjTypeId);
        // A null result for an unknown type id falls back to an empty string instead of failing.
        return tagObjType == null ? "" : tagObjType.getString("name");
    }

    /**
     * 按名称模糊搜索可打到该类型对象上的已启用标签（公共标签及当前用户的个人标签）
     *
     * @param name 搜索内容
     * @param tagObjTypeId 标记对象类型ID
     * @return data：标签（id,name,labelcategory）
     */
    public static Map<String, Object> searchILPLLabelByName(String name, long tagObjTypeId) {
        // The name is wrapped in % on both sides, so an empty name matches every label; all four
        // conditions must hold, and the last lets either a public label or one of the user's own
        // personal labels through.
        QFilter[] filters = new QFilter[] {new QFilter("name", "like", "%" + name + "%"),
            new QFilter(LabelConstants.LABEL.TAGOBJTYPE_BASEDATAID, "=", tagObjTypeId),
            new QFilter("enable", "=", "1"), getPLLabelQfilter().or(getILLabelQfilter())};
        DynamicObject[] labels =
            new HRBaseServiceHelper(LabelConstants.META_LABEL).query("id,name,labelcategory", filters);
        // The labels go back under the data key as the array itself, empty when nothing matches.
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put(LabelConstants.DATA, labels);
        return result;
    }

    /**
     * 校验能否以该名称新建个人标签
     *
     * @param name 标签名称
     * @param tagObjTypeId 标记对象类型ID
     * @return 200 可新建；当前用户已有同名个人标签时：201 已禁用需启用，202 不可打到该类型对象需扩大范围，
     *         203 两者皆需，409 已启用且可打到该类型对象
     */
    public static Integer createILLabelValidator(String name, Long tagObjTypeId) {
        // Only the first same-name personal label of the current user is checked.
        DynamicObject[] labels = LabelServiceHelper.getInstance().getIndividualLabels(name);
        if (labels.length == 0) {
            return LabelConstants.TO_CREATE_CODE;
        }
        boolean enabled = "1".equals(labels[0].getString("enable"));
        // In scope means one of the label's object-type rows points at this type id.
        boolean inScope = labels[0].getDynamicObjectCollection(LabelConstants.TAGOBJTYPE).stream()
            .anyMatch(row -> tagObjTypeId.equals(row.getDynamicObject(LabelConstants.LABEL.BASEDATAID).getLong("id")));
        // The label is already usable on this type, so a new label with the same name is refused
        // with HTTP 409.
        if (enabled && inScope) {
            return HttpStatus.SC_CONFLICT;
        }
        if (inScope) {
            return LabelConstants.T0_ENABLE_CODE;
        }
        // Example: enabled but bound only to another type gives TO_EXPAND_CODE; disabled and
        // unbound gives TO_EABEXP_CODE; disabled but bound, caught above, gives T0_ENABLE_CODE.
        return enabled ? LabelConstants.TO_EXPAND_CODE : LabelConstants.TO_EABEXP_CODE;
    }

    /**
     * 新建当前用户的个人标签（已启用，可打到该类型对象上）
     *
     * @param name 标签名称
     * @param tagObjTypeId 标记对象类型ID
     * @return state：T；label：新标签
     */
    public static Map<String, Object> createILLabel(String name, Long tagObjTypeId) {
        DynamicObject label = BusinessDataServiceHelper.newDynamicObject(LabelConstants.META_INDIVIDUAL_LABEL);
        // The number comes from the entity's code rule and is drawn before name, category, creator
        // and time are set.
        label.set("number", CodeRuleServiceHelper.getNumber(LabelConstants.META_INDIVIDUAL_LABEL, label, null));
        label.set("name", name);
        label.set(LabelConstants.LABEL.LABELCATEGORY, LabelConstants.CATEGORY_INDIVIDUAL);
        label.set("creator", TSCRequestContext.getUserId());
        label.set("createtime", new Date());
        // Delegates to the shared save, so a new label is stored once, enabled and bound to the
        // given type.
        return updateILLabel(label, "1", tagObjTypeId);
    }

    /**
     * 修改当前用户的同名个人标签
     *
     * @param name 标签名称
     * @param enable 新的启用状态，null 不修改
     * @param tagObjTypeId 增加可打的标记对象类型，null 不修改
     * @return state：T；label：修改后的标签
     */
    public static Map<String, Object> updateILLabel(String name, String enable, Long tagObjTypeId) {
        // Precondition: the current user must already own a label of this name, because element 0
        // is taken without a check and an empty result throws ArrayIndexOutOfBoundsException.
        return updateILLabel(LabelServiceHelper.getInstance().getIndividualLabels(name)[0], enable, tagObjTypeId);
    }

    private static Map<String, Object> updateILLabel(DynamicObject label, String enable, Long tagObjTypeId) {
        if (enable != null) {
            label.set("enable", enable);
        }
        // Each call appends a new type row and does not search the collection for the type first.
        if (tagObjTypeId != null) {
            label.getDynamicObjectCollection(LabelConstants.TAGOBJTYPE).addNew()
                .set(LabelConstants.LABEL.BASEDATAID + "_id", tagObjTypeId);
        }
        // One save stores both changes; the returned map holds the state CT and the saved label
        // object itself.
        SaveServiceHelper.save(new DynamicObject[] {label});
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(2);
        result.put(LabelConstants.UPDATE_LABEL_STATE, LabelConstants.CT);
        result.put(LabelConstants.UPDATE_LABEL_OBJ, label);
        return result;
    }
}
