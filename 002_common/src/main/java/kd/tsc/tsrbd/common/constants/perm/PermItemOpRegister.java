/*
 * Builds three static lookup tables, keyed by form identifier strings, once when the class loads.
 * The main table maps a form to the set of OpPermItemEntity entries for its controls. A second
 * maps a form to toolbar names, and a third, public table holds combofield entries for the two
 * assessment forms. Every entry comes from OpPermItemEntity.get with a control key, sometimes a
 * second key, an identifier string and one of the form-name sets declared below. The static block
 * fills the tables in textual order and calls two builders that loop to register numbered button
 * variants.
 */
package kd.tsc.tsrbd.common.constants.perm;

import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.tsc.tsrbd.common.entity.perm.OpPermItemEntity;

/**
 * Holds only static state and static methods. Java runs the static initializer before any static
 * method here can execute, so the getters always see fully filled maps.
 */
public class PermItemOpRegister {

    /**
     * Main table from form key to registered entries. Because HashMap.put replaces the whole set
     * for an existing key, registering a key twice keeps only the later set.
     */
    private static final Map<String, Set<OpPermItemEntity>> OP_PERM_ITEM_MAP = new HashMap<>(16);
    /**
     * Form key to toolbar names. It is filled independently of the main table, so a form can have
     * entries there without any toolbar here, as tssrm_examination_list does.
     */
    private static final Map<String, Set<String>> OP_PERM_ITEM_TOOLBAR_MAP = new HashMap<>(16);

    /**
     * Public and mutable, so outside code can read or change it directly as well as through
     * getPermItemPropChangeOpList. Its two keys also exist in the main table, but each map holds
     * its own set for them.
     */
    public static final Map<String, Set<OpPermItemEntity>> OP_PERM_ITEM_PROPERTY_CHANGED_MAP =
            new HashMap<>(16);

    /**
     * These two form names make up PERMFORMSET, the set passed with every tssrm, tstpm, tspr, tso
     * and tsivp entry in this class.
     */
    private static final String ALLFILE = "tssrm_appfile_viewm";
    private static final String MYFILE = "tssrm_appfile_viewc";
    /**
     * Must stay declared above the static block, because static initializers run in textual order.
     * If it were moved below the block, it would still be null when the entries are built.
     */
    private static Set<String> PERMFORMSET = Sets.newHashSet(ALLFILE, MYFILE);

    /**
     * Form-name set passed with the tsirm entries. It holds the same two names as PERMFORMSET_IR,
     * but it is a separate set object.
     */
    private static Set<String> TSIRMPERMFORMSET =
            Sets.newHashSet("tsirm_appfile_viewm", "tsirm_appfile_viewc");

    private static Set<String> PERMFORMSET_IR =
            Sets.newHashSet("tsirm_appfile_viewm", "tsirm_appfile_viewc");

    static {

        // 笔试成绩管理
        OP_PERM_ITEM_MAP.put("tssrm_examination_list", Sets.newHashSet(
                OpPermItemEntity.get("btn_edit","2ACKV670=S9+",PERMFORMSET),
                OpPermItemEntity.get("btn_del", "2ACKV670=S9+",PERMFORMSET)));
        // 笔试成绩编辑
        OP_PERM_ITEM_MAP.put("tssrm_examination",
                Sets.newHashSet(
                        OpPermItemEntity.get("btn_ok", "2ACKV670=S9+", PERMFORMSET)));
        // 面试管理
        OP_PERM_ITEM_MAP.put("tssrm_examwritten_list",
                Sets.newHashSet(
                        OpPermItemEntity.get("btn_edit", "2ACKUD4GHC/E", PERMFORMSET),
                        OpPermItemEntity.get("logicaldel", "2ACKUD4GHC/E", PERMFORMSET)));
        // ir-面试管理
        OP_PERM_ITEM_MAP.put("tsirm_examwritten_list",
                Sets.newHashSet(
                        OpPermItemEntity.get("btn_edit", "2ACKUD4GHC/E", TSIRMPERMFORMSET),
                        OpPermItemEntity.get("btn_del", "2ACKUD4GHC/E", TSIRMPERMFORMSET)));
        // 面试登记管理
        OP_PERM_ITEM_MAP.put("tssrm_examwritten",
                Sets.newHashSet(
                        OpPermItemEntity.get("btn_ok", "2ACKUD4GHC/E", PERMFORMSET)));
        // 面试登记管理
        OP_PERM_ITEM_MAP.put("tsirm_examwritten",
                Sets.newHashSet(
                        OpPermItemEntity.get("btn_ok", "2ACKUD4GHC/E", TSIRMPERMFORMSET)));
        // 人才信息维护编辑视图
        OP_PERM_ITEM_MAP.put("tstpm_srrsm", Sets.newHashSet(
                OpPermItemEntity.get("bar_peredit", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("bar_persave", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("bar_conedit", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("bar_consave", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("bar_jobintentionedit", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("bar_jobintentionsave", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("btn_addworkrelaexp", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("btn_addeduexp", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("btn_addlangexp", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("btn_addworkexp", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("btn_addprjexp", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("bar_selfedit", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("bar_selfsave", "4715a0df000000ac", PERMFORMSET),
                // 气泡框中的提交按钮
                OpPermItemEntity.get("submit", "47156aff000000ac", PERMFORMSET)
        ));

        // Registers the same fourteen control keys and identifiers as tstpm_srrsm, but built
        // against TSIRMPERMFORMSET instead of PERMFORMSET.
        OP_PERM_ITEM_MAP.put("tsirm_srrsm", Sets.newHashSet(
                OpPermItemEntity.get("bar_peredit", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("bar_persave", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("bar_conedit", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("bar_consave", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("bar_jobintentionedit", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("bar_jobintentionsave", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("btn_addworkrelaexp", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("btn_addeduexp", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("btn_addlangexp", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("btn_addworkexp", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("btn_addprjexp", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("bar_selfedit", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("bar_selfsave", "4715a0df000000ac", TSIRMPERMFORMSET),
                // 气泡框中的提交按钮
                OpPermItemEntity.get("submit", "47156aff000000ac", TSIRMPERMFORMSET)
        ));

        OP_PERM_ITEM_MAP.putIfAbsent("tsirm_srrsm", Sets.newHashSet(
                OpPermItemEntity.get("bar_peredit", "4715a0df000000ac", PERMFORMSET_IR),
                OpPermItemEntity.get("bar_persave", "4715a0df000000ac", PERMFORMSET_IR),
                OpPermItemEntity.get("bar_conedit", "4715a0df000000ac", PERMFORMSET_IR),
                OpPermItemEntity.get("bar_consave", "4715a0df000000ac", PERMFORMSET_IR),
                // 气泡框中的提交按钮
                OpPermItemEntity.get("submit", "47156aff000000ac", PERMFORMSET_IR)));

        // 新增人才编辑页面
        OP_PERM_ITEM_MAP.put("tstpm_addcandidate",
                Sets.newHashSet(
                        // 气泡框中的提交按钮
                        OpPermItemEntity.get("submit", "47156aff000000ac", PERMFORMSET)));

        // Registers toolbarap under the same form key that holds the submit entry above. The
        // toolbar table must be filled by its own put, because nothing copies keys from the main
        // table.
        OP_PERM_ITEM_TOOLBAR_MAP.put("tstpm_addcandidate",
                Sets.newHashSet("toolbarap"));

        // ir-新增人才编辑页面
        OP_PERM_ITEM_MAP.put("tsirm_addcandidate",
                Sets.newHashSet(
                        // 气泡框中的提交按钮
                        OpPermItemEntity.get("submit", "47156aff000000ac", TSIRMPERMFORMSET)));

        // Mirrors the tstpm_addcandidate toolbar registration for the ir form key.
        OP_PERM_ITEM_TOOLBAR_MAP.put("tsirm_addcandidate",
                Sets.newHashSet("toolbarap"));

        // The four toolbar names match the prefixes of the bar_ edit and save entries for
        // tstpm_srrsm. For example, bar_per pairs with bar_peredit and bar_persave, and bar_self
        // pairs with bar_selfedit and bar_selfsave.
        OP_PERM_ITEM_TOOLBAR_MAP.put("tstpm_srrsm",
                Sets.newHashSet("bar_per", "bar_con", "bar_jobintention", "bar_self"));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tsirm_srrsm",
                Sets.newHashSet("bar_per", "bar_con", "bar_jobintention", "bar_self"));

        // 人才信息维护编辑页工作关联
        OP_PERM_ITEM_MAP.put("tstpm_srrsmworkrela",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", PERMFORMSET)));
        // The work-relation, education, language, work-experience and project sub-forms all follow
        // one pattern. Each prefix gets a bar_save entry and a tbmain toolbar, and only the tstpm
        // prefix also gets a _list form with lbl_edit and lbl_delete.
        OP_PERM_ITEM_MAP.put("tsirm_srrsmworkrela",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", TSIRMPERMFORMSET)));
        // tbmain is the toolbar name for every one of these sub-forms, so renaming it means
        // changing ten puts.
        OP_PERM_ITEM_TOOLBAR_MAP.put("tstpm_srrsmworkrela",
                Sets.newHashSet("tbmain"));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tsirm_srrsmworkrela",
                Sets.newHashSet("tbmain"));

        // The list view registers row-level lbl_edit and lbl_delete under the same identifier as
        // the sub-form's bar_save entry.
        OP_PERM_ITEM_MAP.put("tstpm_srrsmworkrela_list",
                Sets.newHashSet(
                        OpPermItemEntity.get("lbl_edit", "4715a0df000000ac", PERMFORMSET),
                        OpPermItemEntity.get("lbl_delete", "4715a0df000000ac", PERMFORMSET)));

        // 人才信息维护编辑页教育经历
        OP_PERM_ITEM_MAP.put("tstpm_srrsmeduexp",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", PERMFORMSET)));
        OP_PERM_ITEM_MAP.put("tsirm_srrsmeduexp",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", TSIRMPERMFORMSET)));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tstpm_srrsmeduexp",
                Sets.newHashSet("tbmain"));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tsirm_srrsmeduexp",
                Sets.newHashSet("tbmain"));

        OP_PERM_ITEM_MAP.put("tstpm_srrsmeduexp_list",
                Sets.newHashSet(
                        OpPermItemEntity.get("lbl_edit", "4715a0df000000ac", PERMFORMSET),
                        OpPermItemEntity.get("lbl_delete", "4715a0df000000ac", PERMFORMSET)));

        // 人才信息维护编辑页语言能力
        OP_PERM_ITEM_MAP.put("tstpm_srrsmlangabl",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", PERMFORMSET)));
        OP_PERM_ITEM_MAP.put("tsirm_srrsmlangabl",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", TSIRMPERMFORMSET)));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tstpm_srrsmlangabl",
                Sets.newHashSet("tbmain"));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tsirm_srrsmlangabl",
                Sets.newHashSet("tbmain"));

        OP_PERM_ITEM_MAP.put("tstpm_srrsmlangabl_list",
                Sets.newHashSet(
                        OpPermItemEntity.get("lbl_edit", "4715a0df000000ac", PERMFORMSET),
                        OpPermItemEntity.get("lbl_delete", "4715a0df000000ac", PERMFORMSET)));

        // 人才信息维护编辑页工作经验
        OP_PERM_ITEM_MAP.put("tstpm_srrsmworkexp",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", PERMFORMSET)));
        OP_PERM_ITEM_MAP.put("tsirm_srrsmworkexp",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", TSIRMPERMFORMSET)));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tstpm_srrsmworkexp",
                Sets.newHashSet("tbmain"));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tsirm_srrsmworkexp",
                Sets.newHashSet("tbmain"));

        OP_PERM_ITEM_MAP.put("tstpm_srrsmworkexp_list",
                Sets.newHashSet(
                        OpPermItemEntity.get("lbl_edit", "4715a0df000000ac", PERMFORMSET),
                        OpPermItemEntity.get("lbl_delete", "4715a0df000000ac", PERMFORMSET)));

        // 人才信息维护编辑页项目经验
        OP_PERM_ITEM_MAP.put("tstpm_srrsmprjexp",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", PERMFORMSET)));
        OP_PERM_ITEM_MAP.put("tsirm_srrsmprjexp",
                Sets.newHashSet(OpPermItemEntity.get("bar_save", "4715a0df000000ac", TSIRMPERMFORMSET)));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tstpm_srrsmprjexp",
                Sets.newHashSet("tbmain"));
        OP_PERM_ITEM_TOOLBAR_MAP.put("tsirm_srrsmprjexp",
                Sets.newHashSet("tbmain"));

        OP_PERM_ITEM_MAP.put("tstpm_srrsmprjexp_list",
                Sets.newHashSet(
                        OpPermItemEntity.get("lbl_edit", "4715a0df000000ac", PERMFORMSET),
                        OpPermItemEntity.get("lbl_delete", "4715a0df000000ac", PERMFORMSET)));

        // 录用信息岗位级别初始化
        OP_PERM_ITEM_MAP.put("tssrm_hirerecinitsingle",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 录用信息维护初始化（新）
        OP_PERM_ITEM_MAP.put("tssrm_hirerecinitiate",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 录用信息薪酬卡片列表
        OP_PERM_ITEM_MAP.put("tssrm_hiresalarycardlist_list",
                Sets.newHashSet(OpPermItemEntity.get("labelap2", "47150e89000000ac", PERMFORMSET),
                        OpPermItemEntity.get("flexpanelap1", "cancel", "2ACKXUVHH1WX", PERMFORMSET)));
        // 录用信息薪酬单人初始化弹框
        OP_PERM_ITEM_MAP.put("tssrm_hiresalarysingle",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 录用信息薪酬初始化弹框
        OP_PERM_ITEM_MAP.put("tssrm_hiresalary",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 录用信息薪酬批量初始化弹出框
        OP_PERM_ITEM_MAP.put("tssrm_hiresalarybox",
                Sets.newHashSet(OpPermItemEntity.get("ensure", "2ACKXUVHH1WX", PERMFORMSET)));
        // 录用信息薪酬批量初始化弹框
        OP_PERM_ITEM_MAP.put("tssrm_hiresalarybatchinit",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 薪酬编辑界面
        OP_PERM_ITEM_MAP.put("tssrm_hiresalaryeditview",
                Sets.newHashSet(OpPermItemEntity.get("savetlap", "2ACKXUVHH1WX", PERMFORMSET),
                        OpPermItemEntity.get("editlap", "2ACKXUVHH1WX", PERMFORMSET)));
        // 岗位级别卡片
        OP_PERM_ITEM_MAP.put("tssrm_jobrankcardlist_list",
                Sets.newHashSet(OpPermItemEntity.get("labelap2", "47150e89000000ac", PERMFORMSET),
                        OpPermItemEntity.get("flexpanelap1", "cancel", "2ACKXUVHH1WX", PERMFORMSET)));

        // 岗位级别编辑界面
        OP_PERM_ITEM_MAP.put("tssrm_jobrankeditview",
                Sets.newHashSet(OpPermItemEntity.get("savetlap", "2ACKXUVHH1WX", PERMFORMSET),
                        OpPermItemEntity.get("editlap", "2ACKXUVHH1WX", PERMFORMSET)));
        // 岗位级别初始化弹框单人
        OP_PERM_ITEM_MAP.put("tssrm_jobranksingleinit",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 岗位级别维护
        OP_PERM_ITEM_MAP.put("tssrm_jobrank",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 岗位级别初始化确认弹出框
        OP_PERM_ITEM_MAP.put("tssrm_hirejobrankbox",
                Sets.newHashSet(OpPermItemEntity.get("ensure", "2ACKXUVHH1WX", PERMFORMSET)));
        // 岗位级别初始化弹框多人
        OP_PERM_ITEM_MAP.put("tssrm_jobrankbatchinit",
                Sets.newHashSet(OpPermItemEntity.get("submit", "2ACKXUVHH1WX", PERMFORMSET)));
        // 薪酬配置编辑界面权限
        OP_PERM_ITEM_MAP.put("tssrm_hiresalaryexpt",
                Sets.newHashSet(OpPermItemEntity.get("savetool", "2ACKXUVHH1WX", PERMFORMSET),
                        OpPermItemEntity.get("edittool", "2ACKXUVHH1WX", PERMFORMSET)));
        // msgtoolbar is keyed under the same form as the savetool and edittool entries just above.
        OP_PERM_ITEM_TOOLBAR_MAP.put("tssrm_hiresalaryexpt", Sets.newHashSet("msgtoolbar"));
        // 待办-录用审批-单据
        OP_PERM_ITEM_MAP.put("tso_hireapprovalsinglcard_list",
                Sets.newHashSet(OpPermItemEntity.get("viewhire", "47150e89000000ac", PERMFORMSET)));
        // 反馈结果
        OP_PERM_ITEM_MAP.put("tsivp_rsmfl_feedbacklist",
                Sets.newHashSet(OpPermItemEntity.get("entryentity", "pressfilter", "2ACKTD1B+13R", PERMFORMSET)));
        // Mirrors tsivp_rsmfl_feedbacklist with the four-argument form: entryentity is passed
        // first, pressfilter second, then the identifier and TSIRMPERMFORMSET.
        OP_PERM_ITEM_MAP.put("tsirm_rsmflfeedbacklistir",
                Sets.newHashSet(OpPermItemEntity.get("entryentity", "pressfilter", "2ACKTD1B+13R", TSIRMPERMFORMSET)));

        // Writes tssrm_assessment into the main table, and the next call writes
        // tsirm_assessmenttpl. No other put in the main table uses either key, so their position
        // among the fixed puts does not change the result.
        setAssessmentPermItemOp();
        // ir-
        setTsirmAssessmentPermItemOp();
        // Four entries share the control key combofield and differ only in the second argument: A,
        // B, D and cancelIntv. A and B carry one identifier, while D and cancelIntv carry another.
        OP_PERM_ITEM_PROPERTY_CHANGED_MAP.put("tssrm_assessment", Sets.newHashSet(
                // 评分
                OpPermItemEntity.get("combofield", "A", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("combofield", "B", "4715a0df000000ac", PERMFORMSET),
                // 盲评/申诉
                OpPermItemEntity.get("combofield", "D", "2ACKWZY+YRPX", PERMFORMSET),
                // 取消面试
                OpPermItemEntity.get("combofield", "cancelIntv", "2ACKWZY+YRPX", PERMFORMSET)
        ));

        // Same four combofield entries as tssrm_assessment, keyed as tsirm_assessmenttpl, which is
        // also the main-table key written by setTsirmAssessmentPermItemOp.
        OP_PERM_ITEM_PROPERTY_CHANGED_MAP.put("tsirm_assessmenttpl", Sets.newHashSet(
                // 评分
                OpPermItemEntity.get("combofield", "A", "4715a0df000000ac", TSIRMPERMFORMSET),
                OpPermItemEntity.get("combofield", "B", "4715a0df000000ac", TSIRMPERMFORMSET),
                // 盲评/申诉
                OpPermItemEntity.get("combofield", "D", "2ACKWZY+YRPX", TSIRMPERMFORMSET),
                // 取消面试
                OpPermItemEntity.get("combofield", "cancelIntv", "2ACKWZY+YRPX", TSIRMPERMFORMSET)
        ));

        // Evaluation form whose submit and save buttons share one identifier.
        OP_PERM_ITEM_MAP.put("tspr_intvevl", Sets.newHashSet(
                OpPermItemEntity.get("btnsubmit", "4715a0df000000ac", PERMFORMSET),
                OpPermItemEntity.get("btnsave", "4715a0df000000ac", PERMFORMSET)
        ));

        // 定时查重处理弹出表单
        OP_PERM_ITEM_MAP.put("tspr_qacheckpop", Sets.newHashSet(
                OpPermItemEntity.get("btnok", "2ACKW5OUOVSY", PERMFORMSET),
                OpPermItemEntity.get("btnownqa", "2ACKW5OUOVSY", PERMFORMSET)
        ));

        // 定时查重详情
        OP_PERM_ITEM_MAP.put("tspr_qacheckinfo",
                Sets.newHashSet(OpPermItemEntity.get(
                        "btnok", "2ACKW5OUOVSY", PERMFORMSET)));

        // 查重明细弹框
        OP_PERM_ITEM_MAP.put("tspr_qacheckdetail",
                Sets.newHashSet(OpPermItemEntity.get(
                        "pressqachecklabelap", "2ACKW5OUOVSY", PERMFORMSET)));

        // 简历筛选弹出
        OP_PERM_ITEM_MAP.put("tssrm_filterfeedbackpop",
                Sets.newHashSet(OpPermItemEntity.get(
                        "pressfilter", "2ACKTD1B+13R", PERMFORMSET)));

        // 简历筛选弹出-ir
        OP_PERM_ITEM_MAP.put("tsirm_filterfeedbackpop",
                Sets.newHashSet(OpPermItemEntity.get(
                        "pressfilter", "2ACKTD1B+13R", TSIRMPERMFORMSET)));

    }

    /**
     * Returns the stored set itself, not a copy, so a caller that changes it alters the registry
     * for every later caller. A key that was never registered gives null, which callers must check
     * before iterating.
     */
    public static Set<OpPermItemEntity> getPermItemOp(String key) {
        return OP_PERM_ITEM_MAP.get(key);
    }

    /**
     * Same contract as getPermItemOp, but over the property-change table. Only tssrm_assessment
     * and tsirm_assessmenttpl give a non-null set, unless outside code adds keys to the public
     * map.
     */
    public static Set<OpPermItemEntity> getPermItemPropChangeOpList(String key) {
        return OP_PERM_ITEM_PROPERTY_CHANGED_MAP.get(key);
    }

    /**
     * Returns the toolbar names for a form, or null. Forms such as tspr_intvevl have entries in
     * the main table but no toolbar entry, so they get null here.
     */
    public static Set<String> getPermItemOpToolBar(String key) {
        return OP_PERM_ITEM_TOOLBAR_MAP.get(key);
    }

    /**
     * Public, so it can run again after class load. Each call builds a fresh set and replaces the
     * tssrm_assessment entry in the main table rather than adding to it.
     */
    public static void setAssessmentPermItemOp() {
        // The capacity of 10 is only an initial size. The loop makes forty add calls, four per
        // pass, so the set grows as it fills.
        Set<OpPermItemEntity> opPermItemEntities = new HashSet<>(10);
        String suffix = "";
        // Ten passes give the suffixes "", then "1" through "9". For example, index 0 yields
        // urgebutton, index 3 yields urgebutton3 and index 9 yields urgebutton9.
        for (int index = 0; index < 10; index++) {
            // Reset at the top of each pass. Without it the digits would pile up, so index 2 would
            // produce the suffix "12" instead of "2".
            suffix = "";
            // Index 0 keeps the empty suffix, so the first group of buttons is registered under
            // its plain name.
            if (index > 0) {
                // Concatenating with "" turns the int into its decimal text, giving a single-digit
                // suffix for indexes 1 to 9.
                suffix += (index + "");
            }
            // 加急按钮
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "urgebutton" + suffix, "2ACKWZY+YRPX", PERMFORMSET));
            // 撤销替补面试
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "uninsteadbutton" + suffix, "2ACKWZY+YRPX", PERMFORMSET));
            // 替补面试
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "insteadbutton" + suffix, "2ACKWZY+YRPX", PERMFORMSET));
            // 查看
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "viewbtn" + suffix, "47150e89000000ac", PERMFORMSET));
        }
        // Uses put rather than putIfAbsent, so any set already mapped to tssrm_assessment is
        // discarded.
        OP_PERM_ITEM_MAP.put("tssrm_assessment", opPermItemEntities);
    }

    /**
     * Repeats the loop in setAssessmentPermItemOp, but builds the tsirm_assessmenttpl set with
     * TSIRMPERMFORMSET. A change to the button names or the suffix range in one method is not
     * carried over to the other.
     */
    public static void setTsirmAssessmentPermItemOp() {
        Set<OpPermItemEntity> opPermItemEntities = new HashSet<>(10);
        String suffix = "";
        for (int index = 0; index < 10; index++) {
            // Cleared every pass for the same reason as in setAssessmentPermItemOp, so each index
            // gets only its own digit.
            suffix = "";
            if (index > 0) {
                suffix += (index + "");
            }
            // 加急按钮
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "urgebutton" + suffix, "2ACKWZY+YRPX", TSIRMPERMFORMSET));
            // 撤销替补面试
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "uninsteadbutton" + suffix, "2ACKWZY+YRPX", TSIRMPERMFORMSET));
            // 替补面试
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "insteadbutton" + suffix, "2ACKWZY+YRPX", TSIRMPERMFORMSET));
            // 查看
            opPermItemEntities.add(OpPermItemEntity.get("myfieldcontainer", "viewbtn" + suffix, "47150e89000000ac", TSIRMPERMFORMSET));
        }
        // Replaces any existing tsirm_assessmenttpl set in the main table. The property-change
        // table keeps its own separate set under that key.
        OP_PERM_ITEM_MAP.put("tsirm_assessmenttpl", opPermItemEntities);
    }
}
