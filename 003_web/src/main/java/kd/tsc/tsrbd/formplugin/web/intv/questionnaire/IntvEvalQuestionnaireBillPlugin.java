/*
 * Backs the interview evaluation questionnaire list and lets a user mark one questionnaire as the
 * default for chosen organizations. When the filter panel loads, it caches the ids offered by the
 * use-organization filter. Searches update the cached current filter organization. The set-default
 * button checks the single selected row and caches its group, id and evaluation type in the page
 * cache. It then works out the candidate organizations from the control strategy, intersected with
 * the cached filter ids, and opens a modal organization picker. When the picker closes, those
 * cached values and the picked organizations are saved and the list is refreshed. Row rendering
 * fills the default-organization names and the is-default flag for the current filter
 * organization.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import com.alibaba.fastjson.JSON;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.field.ComboItem;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.QuestionnaireHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

import org.apache.commons.collections.CollectionUtils;

/**
 * 面试评估问卷表列表界面插件
 *
 */
public class IntvEvalQuestionnaireBillPlugin extends HRDataBaseList {

    /**
     * 日志
     */
    private static final Log logger = LogFactory.getLog(IntvEvalQuestionnaireBillPlugin.class);
    /**
     * Used both as the toolbar item key and as the close-callback action id, so the same constant
     * links itemClick, showBosOrgF7 and closedCallBack.
     */
    private static final String BTN_DEFAULT = "setdefault";
    // 树形面板
    private static final String CTRL_TREEBTN = "flexpanel_treebtn";
    // 是否同步下级
    private static final String CTRL_ISCONTAINLOWER = "iscontainlower";
    // 字段名-面试评估问卷默认使用范围
    private static final String COLUMN_FILENAME_USEORG = "useorg.id";
    // 缓存关键字-控制策略list
    private static final String CACHE_KEY_USEORGIDS = "useOrgIds";
    // 缓存关键字-默认页面使用范围
    private static final String CACHE_KEY_FILTERORG = "filterOrg";

    /**
     * Column field key whose cell packageData fills with the joined names of the questionnaire's
     * default organizations.
     */
    private static final String DEFAULT_ORG = "defaultorg";
    /**
     * Column field key whose cell packageData fills with whether the cached filter organization is
     * one of the questionnaire's defaults.
     */
    private static final String IS_DEFAULT = "isdefault";
    // 设置默认面试评估问卷表操作关联
    private static final String ITEM_SETDEFAULT = "1M0SJPZYPM94";

    // 控制策略
    private static List<String> ctrlStrategyValues = Arrays.asList(new String[]{"1", "2", "5", "6", "7"});


    @Override
    public void afterBindData(EventObject event) {
        //隐藏按钮
        Map<String, Object> control = new HashMap<>(1, 1.0F);
        // Metadata property "vi" set to false hides each control it is applied to; the
        // single-entry map is shared by both updates below.
        control.put("vi", false);
        getView().updateControlMetadata(CTRL_TREEBTN, control);
        getView().updateControlMetadata(CTRL_ISCONTAINLOWER, control);
    }

    /**
     * Handles two toolbar keys: the organization-permission change button, which is hidden for
     * system-preset rows, and the set-default flow.
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        if ("orgpermchange".equals(evt.getItemKey())) {
            IListView listView = (IListView) this.getView();
            ListSelectedRowCollection rows = listView.getSelectedRows();
            if (rows == null || rows.isEmpty()) {
                return;
            }
            ListSelectedRow row = rows.get(0);
            DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireById(row.getPrimaryKeyValue());
            // Only the first selected row is checked here; a preset questionnaire hides the button
            // and ends handling of the click.
            if (questionnaire.getBoolean("issyspreset")) {
                this.getView().setVisible(Boolean.FALSE, new String[]{"orgpermchange"});
                return;
            }
        }
        // Set-default flow: one row, existing, enabled, permitted and with a group and evaluation
        // type, in that order; each failed check returns before anything is cached.
        if (BTN_DEFAULT.equals(evt.getItemKey())) {

            // 校验选择数据
            ListSelectedRow row = validateSelectedRowData();
            if (row == null) {
                return;
            }

            DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireById(row.getPrimaryKeyValue());
            if (questionnaire == null) {
                this.getView().showErrorNotification(ResManager.loadKDString("当前操作数据不存在。", "IntvEvalQuestionnaire_6", "tsc-tsrbd-formplugin"));
                return;
            }

            if (questionnaire.getBoolean("enable") != true) {
                this.getView().showErrorNotification(ResManager.loadKDString("数据已禁用，不能设为默认面试评价表。", "IntvEvalQuestionnaire_17", "tsc-tsrbd-formplugin"));
                return;
            }

            // Without the permission the click ends with no message.
            boolean hasPermission = HRPermissionServiceHelper.hasPerm(TSCRequestContext.getUserId(), "tsrbd_intvevlqunr", ITEM_SETDEFAULT);
            if (!hasPermission) {
                return;
            }

            // Group and evaluation type are required because closedCallBack passes them on to
            // saveDefaultQuestionnaire.
            DynamicObject group = questionnaire.getDynamicObject("group");
            String evltype = questionnaire.getString("evltype");
            if (group == null || StringUtils.isEmpty(evltype)) {
                logger.warn("questionnaire group or evltype is  null");
                return;
            }

            // 缓存招聘类型
            getView().getPageCache().put("reccategory", group.getString("id"));
            // 缓存当前评价表id
            getView().getPageCache().put("intvevlqunr", questionnaire.getString("id"));
            // 缓存当前评价表类型
            getView().getPageCache().put("evltype", evltype);

            // The three cache entries above must be written before the picker opens, since
            // closedCallBack reads them back after it closes.
            Collection orgs = getOrgIdsByCtrlStrategy(questionnaire);
            showBosOrgF7(orgs, questionnaire.getPkValue());
        }
    }


    /**
     * 获取组织列表（根据控制策略）
     */
    private Collection getOrgIdsByCtrlStrategy(DynamicObject questionnaire) {
        // Picks candidate organization ids by where the strategy code sits in ctrlStrategyValues,
        // then keeps only ids also in the cached filter list. For example, "1" or "2" (index 0 or
        // 1) reads use organizations from the database, "5" or "6" (index 2 or 3) returns the
        // cached list unfiltered, and "7" (index 4) takes the create organization alone.
        Set<Long> ctrlStrategyOrgIds = new HashSet<>();
        String strategy = questionnaire.getString("ctrlstrategy");
        // 预先取好useOrgIds用过滤组织，由于pageCache获取对象组织会被固化成key码需转换一下
        String useOrgIdsStr = this.getView().getPageCache().get(CACHE_KEY_USEORGIDS);
        // The cache holds the filter values as a JSON array of strings; parsing them as Long lets
        // them be compared with the Long ids gathered below.
        List<Long> useOrgIds = JSON.parseArray(useOrgIdsStr, Long.class);
        switch (ctrlStrategyValues.indexOf(strategy)) {
            case 0:
                ctrlStrategyOrgIds = getCtrlStrategyUseOrg(questionnaire.getPkValue());
                break;
            case 1:
                ctrlStrategyOrgIds = getCtrlStrategyUseOrg(questionnaire.getPkValue());
                break;
            case 2:
                return useOrgIds;
            case 3:
                return useOrgIds;
            case 4:
                // 取创建组织
                DynamicObject createOrgObj = questionnaire.getDynamicObject("createorg");
                ctrlStrategyOrgIds.add(createOrgObj.getLong("id"));
                break;
            // Any other code, or null, gives index -1 and lands here; the -1 placeholder keeps the
            // intersection from matching real organizations.
            default:
                // -1 代表啥也取不到（没有这个ID）
                ctrlStrategyOrgIds.add(-1L);
                break;
        }
        // 对列表中的使用组织过滤
        return CollectionUtils.intersection(useOrgIds, ctrlStrategyOrgIds);
    }

    @Override
    public void listRowClick(ListRowClickEvent evt) {
        // Shows or hides the permission and control-change buttons on every click, based on the
        // whole current selection.
        super.listRowClick(evt);
        IListView listView = (IListView) this.getView();
        ListSelectedRowCollection rows = listView.getSelectedRows();
        boolean isSysReset = false;
        for (ListSelectedRow row : rows) {
            DynamicObject questionnaire = QuestionnaireHelper.findQuestionnaireById(row.getPrimaryKeyValue());
            // A single system-preset row in a multi-row selection is enough to hide both buttons.
            if (questionnaire.getBoolean("issyspreset")) {
                isSysReset = true;
            }
        }
        if (isSysReset) {
            this.getView().setVisible(Boolean.FALSE, new String[]{"orgpermchange", "bdctrlchange"});
        } else {
            this.getView().setVisible(Boolean.TRUE, new String[]{"orgpermchange", "bdctrlchange"});
        }
    }

    /**
     * 校验并获取唯一的选择行，未选择或多选时返回null
     */
    private ListSelectedRow validateSelectedRowData() {
        // 获取选择行数据
        IListView listView = (IListView) this.getView();
        ListSelectedRowCollection rows = listView.getSelectedRows();
        if (rows == null || rows.isEmpty()) {
            return null;
        }

        // Several rows are refused with a tip, because defaults are set for one questionnaire at a
        // time.
        if (rows.size() > 1) {
            this.getView().showTipNotification(ResManager.loadKDString("不支持批量设置默认，请重新选择数据。", "IntvEvalQuestionnaire_9", "tsc-tsrbd-formplugin"));
            return null;
        }

        return rows.get(0);
    }

    /**
     * 显示组织F7
     */
    private void showBosOrgF7(Collection collection, Object pk) {
        // Opens bos_org as a modal multi-select lookup; the close callback carries BTN_DEFAULT so
        // closedCallBack can tell this picker's result from others.
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("bos_org");
        parameter.setFormId("tsrbd_orgtreelistf7");
        parameter.setPermissionItemId(ITEM_SETDEFAULT);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setMultiSelect(true);
        parameter.setShowTitle(false);
        parameter.setLookUp(true);
        parameter.setCloseCallBack(new CloseCallBack(this, BTN_DEFAULT));
        parameter.setShowUsed(true);

        // 已设置为默认的组织预先选中
        DynamicObject[] dys = QuestionnaireHelper.findDefaultQuestionnaireByQuestionnaire(pk);
        // Organizations already holding this questionnaire as default. Only those also among the
        // candidates are preselected, so a default outside the candidate set does not show as
        // ticked.
        List<Long> useOrg =
                Stream.of(dys).map(obj -> obj.getDynamicObject("useorg").getLong("id")).collect(Collectors.toList());
        if (!HRArrayUtils.isEmpty(dys)) {
            parameter.setSelectedRows(CollectionUtils.intersection(collection, useOrg).toArray());
        }

        //设置页面大小
        StyleCss css = new StyleCss();
        css.setWidth("960px");
        css.setHeight("580px");
        parameter.getOpenStyle().setInlineStyleCss(css);

        // The same id filter limits both the tree and the list, so only candidate organizations
        // can be picked. An empty candidate collection yields an "in" filter with no values.
        QFilter qFilter = new QFilter("id", "in", collection.toArray());
        parameter.getTreeFilterParameter().setQFilters(Collections.singletonList(qFilter));
        parameter.getListFilterParameter().setFilter(qFilter);
        getView().showForm(parameter);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        // Runs only for the set-default picker; the returned rows are the picked organizations,
        // whose primary keys are cast straight to Long.
        if (BTN_DEFAULT.equals(evt.getActionId())) {
            ListSelectedRowCollection rows = (ListSelectedRowCollection) evt.getReturnData();
            if (rows == null || rows.isEmpty()) {
                return;
            }

            // Reads the values itemClick cached before opening the picker; a missing group id
            // stops the save with an error.
            String recruitment = getView().getPageCache().get("reccategory");
            if (HRStringUtils.isEmpty(recruitment)) {
                this.getView().showErrorNotification(ResManager.loadKDString("没有找到当前数据的招聘类型。",
                        "IntvEvalQuestionnaire_10", "tsc-tsrbd-formplugin"));
                return;
            }
            // Collecting into a Set drops duplicate organization ids before saving.
            Set<Long> orgIds = (Set) rows.stream().map(obj -> (Long) obj.getPrimaryKeyValue())
                    .collect(Collectors.toSet());

            String questionnaireIds = getView().getPageCache().get("intvevlqunr");
            String evltype = getView().getPageCache().get("evltype");

            // 更新并生成默认面试评价表数据
            QuestionnaireHelper.saveDefaultQuestionnaire(Long.parseLong(recruitment), orgIds,
                    Long.parseLong(questionnaireIds), evltype);
            // 刷新列表
            getView().invokeOperation("refresh");
        }
    }


    /**
     * 过滤容器加载
     */
    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {

        // Finds the filter column for the use organization. If that column has default values, its
        // first value is cached as the current filter organization and the search stops. Without
        // defaults the loop goes on, so a later column with the same field would replace it.
        FilterColumn useOrg = null;
        for (FilterColumn column : args.getCommonFilterColumns()) {
            if (COLUMN_FILENAME_USEORG.equals(column.getFieldName())) {
                useOrg = column;
                List<Object> defaultValues = column.getDefaultValues();
                if (CollectionUtils.isNotEmpty(defaultValues)) {
                    getView().getPageCache().put(CACHE_KEY_FILTERORG, String.valueOf(defaultValues.get(0)));
                    break;
                }
            }
        }

        // Without the column there is nothing to cache, and getOrgIdsByCtrlStrategy later finds no
        // cached list.
        if (useOrg == null) {
            return;
        }
        // select box数据
        List<ComboItem> items = ((CommonFilterColumn) useOrg).getComboItems();
        // 这里用Set去重
        Set<String> ids = items.stream().map(ComboItem::getValue).collect(Collectors.toSet());
        // 缓存使用范围list
        getView().getPageCache().put(CACHE_KEY_USEORGIDS, JSON.toJSONString(ids));
    }


    /**
     * 通过sql获取使用组织
     *
     * @param id questionnaire id
     */
    private Set<Long> getCtrlStrategyUseOrg(Object id) {
        // Returns the use organizations of one questionnaire, other than its managing (org) and
        // create organizations. The use table name is the entity's table alias followed by
        // "UseReg".
        String entity = "tsrbd_intvevlqunr";
        String dataTableName = ORM.create().getDataEntityType(entity).getAlias();
        // 使用范围组织表名规则：查询实体表名 + UseReg
        String dataTableUseName = dataTableName + "UseReg";
        DynamicObject data =
                BusinessDataServiceHelper.loadSingle(id, entity, String.join(",", "id", "org", "createorg", "masterid"));
        // Each organization may come back as a loaded object or as a raw Long; both forms are
        // handled, and 0L stays when neither applies.
        Long adminOrgId = 0L, createOrg = 0L;
        if (data.get("createorg") instanceof DynamicObject) {
            DynamicObject adminOrg = data.getDynamicObject("createorg");
            createOrg = (Long) adminOrg.getPkValue();
        } else if (data.get("createorg") instanceof Long) {
            createOrg = (Long) data.get("createorg");
        }
        if (data.get("org") instanceof DynamicObject) {
            DynamicObject adminOrg = data.getDynamicObject("org");
            adminOrgId = (Long) adminOrg.getPkValue();
        } else if (data.get("org") instanceof Long) {
            adminOrgId = (Long) data.get("org");
        }
        // 查询除管理组织和创建组织外的使用组织，匿名内部把结果处理成Set
        String sql =
                "SELECT  fuseorgid  uoid  from %s where fdataid = %s  and fuseorgid <> %s and fuseorgid <> %s";
        // The data id and both excluded organization ids are formatted straight into the SQL text.
        sql = String.format(sql, dataTableUseName, id, adminOrgId, createOrg);
        String dbRouteKey = ORM.create().getDataEntityType(entity).getDBRouteKey();
        // Runs on the entity's own database route, and the handler collects each returned uoid
        // column value into a Set, so repeated ids collapse.
        return DB.query(DBRoute.of(dbRouteKey), sql, new ResultSetHandler<Set<Long>>() {
            @Override
            public Set<Long> handle(ResultSet rs) throws SQLException {
                Set<Long> set = new HashSet<>(rs.getRow());
                while (rs.next()) {
                    set.add(rs.getLong("uoid"));
                }
                return set;
            }
        });
    }

    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        // Each filter on the use organization field is cached as the JSON of its value; if several
        // match, the last one written wins.
        List<QFilter> qFilters = args.getFilterParameter().getQFilters();
        for (QFilter qFilter : qFilters) {
            if (COLUMN_FILENAME_USEORG.equals(qFilter.getProperty())) {
                getView().getPageCache().put(CACHE_KEY_FILTERORG, JSON.toJSONString(qFilter.getValue()));
            }
        }
    }

    @Override
    public void packageData(PackageDataEvent event) {
        // Runs per cell; only the two column keys below are reformatted, and other columns keep
        // their values.
        AbstractColumnDesc columnDesc = (AbstractColumnDesc) event.getSource();
        String fieldKey = columnDesc.getFieldKey();
        if (DEFAULT_ORG.equals(fieldKey)) {
            // Replaces the cell with the joined default-organization names, or null when the
            // questionnaire has no defaults.
            event.setFormatValue(structureDefaultOrg(event.getRowData().getPkValue()));
        }

        if (IS_DEFAULT.equals(fieldKey)) {
            event.setFormatValue(hasDefaultOrg(event.getRowData()));
        }
    }

    /**
     * 判断当前过滤组织是否为该评价表的默认使用范围
     */
    private boolean hasDefaultOrg(DynamicObject rowData) {

        // Returns false when no filter organization is cached or the row is disabled. Otherwise it
        // checks whether the cached text equals the string id of any default organization for this
        // questionnaire.
        String filterOrg = getView().getPageCache().get(CACHE_KEY_FILTERORG);
        if (HRStringUtils.isEmpty(filterOrg)) {
            return false;
        }
        if (rowData.getBoolean("enable") != true) {
            //未启用不能设置默认页面使用范围，所以false
            return false;
        }
        DynamicObject[] dys = QuestionnaireHelper.findDefaultQuestionnaireByQuestionnaire(rowData.getPkValue());
        List<String> ids =
                Arrays.stream(dys).map(obj -> obj.getDynamicObject("useorg").getString("id"))
                        .collect(Collectors.toList());

        return ids.contains(filterOrg);
    }


    /**
     * 结构默认使用范围
     */
    private String structureDefaultOrg(Object pk) {
        // Joins the names of all default organizations with a full-width comma. For example, two
        // defaults named A and B give "A，B".
        DynamicObject[] dys = QuestionnaireHelper.findDefaultQuestionnaireByQuestionnaire(pk);
        if (HRArrayUtils.isEmpty(dys)) {
            return null;
        }

        List<String> allName =
                Arrays.stream(dys).map(obj -> obj.getDynamicObject("useorg").getString("name"))
                        .collect(Collectors.toList());
        return String.join("，", allName);
    }


}
