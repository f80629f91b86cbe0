/*
 * Drives the onboard reward-rule entry grid (entryentity1). It narrows the F7 pickers for stage,
 * status and job family using what the row and the grid already hold, and it keeps dependent
 * fields consistent when a parent field changes. It also opens modal dialogs that pick a job level
 * range and a job grade range. The Donothing keys "setlevelrange" and "setgraderange" go to
 * openLevelORGradeRange, which passes the focus row index and scheme ids to the dialog.
 * closedCallBack routes the result by action id to setFieldRange, which writes the range text and
 * both bound ids back into that row, and range texts are rebuilt from the stored bounds after load
 * and after copy.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.offer.service.helper.JobFamilyScmHelper;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleDataHelper;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleQFilterHelper;

import org.apache.commons.lang3.StringUtils;

public class RewardOnboardEditPlugin extends RewardRuleAbstractPlugin{
    /**
     * Property names that propertyChanged reacts to; a change to any other property returns at
     * once. The set is filled once in the static block and is only read afterwards.
     */
    private static Set<String> KEYS = new HashSet<String>(8);

    static{
        KEYS.add("jobscmhrswitch1");
        KEYS.add("recrustatnew1");
        KEYS.add("recrustgnew1");
        KEYS.add("jobscmhr1");
        KEYS.add("jobfamilyhr1");
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        // Each picker registered here is routed through beforeF7Select, which chooses its filters
        // by the property name.
        BasedataEdit recrustgnew = this.getView().getControl("recrustgnew1");
        recrustgnew.addBeforeF7SelectListener(this);

        BasedataEdit recrustatnew = this.getView().getControl("recrustatnew1");
        recrustatnew.addBeforeF7SelectListener(this);

        BasedataEdit jobscmhr = this.getView().getControl("jobscmhr1");
        jobscmhr.addBeforeF7SelectListener(this);

        BasedataEdit jobFamily = this.getView().getControl("jobfamilyhr1");
        jobFamily.addBeforeF7SelectListener(this);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Every Donothing operation is cancelled at the end, whatever its key, so for these
        // buttons only the plugin's own handling runs.
        if (args.getSource() instanceof Donothing) {
            Donothing operate = (Donothing)args.getSource();
            String operateKey = operate.getOperateKey();
            if (StringUtils.equals(operateKey, "setlevelrange")) {
                openLevelORGradeRange("tsrbd_joblevelrange");
            } else if (HRStringUtils.equals(operateKey, "setgraderange")) {
                openLevelORGradeRange("tsrbd_jobgraderange");
            } else if (StringUtils.equals(operateKey, "onboard")) {
                // deleteentry_onboard is invoked before calculationResults in the same handler,
                // and the outer operation is still cancelled afterwards.
                getView().invokeOperation("deleteentry_onboard");
                calculationResults();
            }
            args.setCancel(true);
        }
    }

    /**
     * Opens the dialog modally and uses the form id as the callback action id. closedCallBack
     * switches on that id to tell the level dialog from the grade dialog. The map is handed over
     * as custom parameters.
     */
    private void showFormLevelAndGrade(String form, Map<String, Object> map) {
        FormShowParameter formShowParameter = new FormShowParameter();
        formShowParameter.setFormId(form);
        formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        formShowParameter.setCloseCallBack(new CloseCallBack(this, form));
        formShowParameter.setCustomParams(map);
        this.getView().showForm(formShowParameter);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        String actionId = closedCallBackEvent.getActionId();
        // Only the two range dialogs opened by showFormLevelAndGrade are handled; any other action
        // id falls through to the empty default.
        switch(actionId) {
            case "tsrbd_joblevelrange":
            case "tsrbd_jobgraderange":
                this.setGradeOrLevelRange(closedCallBackEvent, actionId);
                break;
            default:
        }

    }

    /**
     * A null return map, for example from a dialog closed without returning data, leaves the row
     * untouched. The row comes from the map's "index" entry, the same key openLevelORGradeRange
     * fills with the focus row, so the result is written to the row the map names rather than to
     * the current focus row.
     */
    private void setGradeOrLevelRange(ClosedCallBackEvent event, String type) {
        HashMap<String, Object> returnData = (HashMap)event.getReturnData();
        if (returnData != null) {
            int index = (Integer)returnData.get("index");
            if ("tsrbd_jobgraderange".equals(type)) {
                DynamicObject highjobgrade = (DynamicObject)returnData.get("highjobgrade");
                DynamicObject lowjobgrade = (DynamicObject)returnData.get("lowjobgrade");
                this.setFieldRange("classgraderange1", lowjobgrade, "lowjobgrade1_id", highjobgrade, "highjobgrade1_id", index);
            } else if ("tsrbd_joblevelrange".equals(type)) {
                DynamicObject highjoblevel = (DynamicObject)returnData.get("highjoblevel");
                DynamicObject lowjoblevel = (DynamicObject)returnData.get("lowjoblevel");
                this.setFieldRange("classlevelrange1", lowjoblevel, "classlevellow1_id", highjoblevel, "classlevelhigh1_id", index);
            }

        }
    }


    /**
     * Writes a range text and both bound ids into one row, and returns without any change when
     * both bounds are null. Example: low "M1" and high "M3" give "M1-M3"; low only gives the first
     * localized one-sided pattern filled with "M1"; high only gives the second pattern filled with
     * "M3". A null bound writes a null id for that side. If both names are empty but an id is
     * present, the text is written empty while the ids are still set.
     */
    public void setFieldRange(String rangeStrField, DynamicObject lowObject, String lowField, DynamicObject highObject, String highField, int index) {
        String lowJobString = "";
        String highJobString = "";
        Long lowPkId = null;
        Long highPkId = null;
        String message = "";

        if(highObject == null && lowObject == null){
            return;
        }
        if (highObject != null) {
            highJobString = highObject.getString("name");
            highPkId = highObject.getLong("id");
        }

        if (lowObject != null) {
            lowJobString = lowObject.getString("name");
            lowPkId = lowObject.getLong("id");
        }

        if (StringUtils.isNotEmpty(highJobString) && StringUtils.isNotEmpty(lowJobString)) {
            message = lowJobString + "-" + highJobString;
        } else if (StringUtils.isNotEmpty(lowJobString)) {
            message = MessageFormat.format(ResManager.loadKDString("{0}及以上", "RewardOnboardEditPlugin_4", "tsc-tsrbd-formplugin", new Object[0]), lowJobString);
        } else if (StringUtils.isNotEmpty(highJobString)) {
            message = MessageFormat.format(ResManager.loadKDString("{0}及以下", "RewardOnboardEditPlugin_5", "tsc-tsrbd-formplugin", new Object[0]), highJobString);
        }

        this.getModel().setValue(rangeStrField, message, index);
        this.getModel().setValue(lowField, lowPkId, index);
        this.getModel().setValue(highField, highPkId, index);
    }



    public void afterLoadData(EventObject e) {
        // The superclass handles the load first, and then the range texts are rebuilt from the
        // stored bound objects.
        super.afterLoadData(e);
        setClassLevelGradeRange();
    }

    /**
     * Rebuilds the range texts from the stored bounds after load and after copy. Only rows with a
     * low grade are touched, and each text is rebuilt only when both of its bounds are set.
     * The text is always "low-high", unlike the one-sided forms written by setFieldRange.
     */
    private void setClassLevelGradeRange(){
        DynamicObjectCollection entryEntity = this.getModel().getEntryEntity("entryentity1");
        entryEntity.forEach(entry -> {
            if (entry.getDynamicObject("lowjobgrade1") != null) {
                if (entry.getDynamicObject("classlevellow1") != null && entry.getDynamicObject("classlevelhigh1") != null) {
                    String lowLevel = entry.getDynamicObject("classlevellow1").getString("name");
                    String highLevel = entry.getDynamicObject("classlevelhigh1").getString("name");
                    entry.set("classlevelrange1", lowLevel + "-" + highLevel);
                }
                if (entry.getDynamicObject("highjobgrade1") != null) {
                    String lowGrade = entry.getDynamicObject("lowjobgrade1").getString("name");
                    String highGrade = entry.getDynamicObject("highjobgrade1").getString("name");
                    entry.set("classgraderange1", lowGrade + "-" + highGrade);
                }
            }
        });
    }

    @Override
    public void afterCopyData(EventObject e){
        super.afterCopyData(e);
        setClassLevelGradeRange();
    }

    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String name = beforeF7SelectEvent.getProperty().getName();
        ListShowParameter formShowParameter = (ListShowParameter)beforeF7SelectEvent.getFormShowParameter();
        if (HRStringUtils.equals(name, "recrustgnew1")) {
            this.setRecruStgBeforeF7SelectEvent(formShowParameter);
        } else if (HRStringUtils.equals(name, "recrustatnew1")) {
            this.setRecruStatBeforeF7SelectEvent(beforeF7SelectEvent, formShowParameter);
        } else if (HRStringUtils.equals(name, "jobscmhr1")) {

        }

        // Job families are limited to the row's job scheme through JobFamilyScmHelper, with an
        // empty extra list. When the row has no scheme, no family filter is added.
        if (HRStringUtils.equals(name, "jobfamilyhr1")) {
            DynamicObject[] dataEntitys = this.getEntityDynamicObjects("entryentity1");
            int eventRow = beforeF7SelectEvent.getRow();
            DynamicObject dy = dataEntitys[eventRow];

            Optional.ofNullable(dy.getDynamicObject("jobscmhr1")).ifPresent(jobscm -> {
                QFilter qFilter = JobFamilyScmHelper.getJobFamilyFilter(jobscm, Collections.EMPTY_LIST);
                formShowParameter.getListFilterParameter().getQFilters().add(qFilter);
            });
        }
    }

    /**
     * Passes "=" to both the tree filter and the list filter. RewardProcessEditPlugin calls the
     * same helpers with "!=", so the two plugins select opposite sets of stages.
     */
    private void setRecruStgBeforeF7SelectEvent(ListShowParameter formShowParameter) {
        QFilter qFilterTree = RewardRuleQFilterHelper.queryRecrustgTyp("=");
        formShowParameter.getTreeFilterParameter().getQFilters().add(qFilterTree);
        QFilter qFilterList = RewardRuleQFilterHelper.queryRecrustgNew("=");
        formShowParameter.getListFilterParameter().getQFilters().add(qFilterList);
    }

    private void setRecruStatBeforeF7SelectEvent(BeforeF7SelectEvent beforeF7SelectEvent, ListShowParameter formShowParameter) {
        DynamicObject[] dataEntitys = this.getEntityDynamicObjects("entryentity1");
        int eventRow = beforeF7SelectEvent.getRow();
        DynamicObject dy = dataEntitys[eventRow];
        long id = dy.getDynamicObject("recrustgnew1").getLong("id");
        // The walk keeps, for each status id, the switch of the last row seen with it. A status is
        // excluded when its first row has the switch off, or when a later row follows a
        // same-status row whose switch is off. Example: rows (5, on), (5, off), (7, off) exclude
        // only 7, because the second 5 looks at the first row's switch, which is on. An id may be
        // added more than once.
        Map<Long, Boolean> switchByStatusId = new HashMap<>(dataEntitys.length);
        List<Long> existID = new ArrayList<>(dataEntitys.length);
        // statuses already used without a job-scheme switch are excluded from selection
        Arrays.stream(dataEntitys).forEach(entity -> {
            Optional.ofNullable(entity.getDynamicObject("recrustatnew1")).ifPresent(status -> {
                if (switchByStatusId.containsKey(status.getLong("id"))) {
                    if (!switchByStatusId.get(status.getLong("id"))) {
                        existID.add(status.getLong("id"));
                    }
                } else {
                    if (!entity.getBoolean("jobscmhrswitch1")) {
                        existID.add(status.getLong("id"));
                    }
                }
                switchByStatusId.put(status.getLong("id"), entity.getBoolean("jobscmhrswitch1"));
            });
        });

        // The list keeps only statuses of the row's stage and then drops the collected ids.
        QFilter qFilterList = RewardRuleQFilterHelper.queryRecruStatNewByRecrustgNew(id);
        QFilter removeIDList = RewardRuleQFilterHelper.queryNotInIDs(existID);
        formShowParameter.getListFilterParameter().getQFilters().add(qFilterList);
        formShowParameter.getListFilterParameter().getQFilters().add(removeIDList);
    }

    public void propertyChanged(PropertyChangedArgs pca) {
        String property = pca.getProperty().getName();
        // Only the first entry of the change set is used, both for the row index and for the old
        // value.
        ChangeData changeData = pca.getChangeSet()[0];
        if (!KEYS.contains(property)) {
            return;
        }
        DynamicObject[] dataEntitys = this.getEntityDynamicObjects("entryentity1");
        int rowIndex = pca.getChangeSet()[0].getRowIndex();
        DynamicObject dy = dataEntitys[rowIndex];

        // Every branch below, including the clearing of dependent fields, needs a status on the
        // row. Without one, changing the stage, scheme or family leaves the dependent fields as
        // they are.
        if(dy.getDynamicObject("recrustatnew1") == null){
            return;
        }

        long id = dy.getDynamicObject("recrustatnew1").getLong("id");
        // The map starts empty and is filled as rows are walked in order, so a status id counts as
        // seen only from its second row onward.
        Map<Long, Boolean> switchByStatusId = new HashMap<>(dataEntitys.length);
        if (HRStringUtils.equals(property, "recrustatnew1")) {
            // Picking a status forces this row's switch on when, during the walk, a row with that
            // status follows an earlier same-status row whose switch is on. Example: row 0 holds
            // status 5 with the switch on, and row 2 is changed to 5; at row 2 the map shows 5 as
            // on, so row 2's switch is set on. The return only leaves the lambda, so the walk
            // continues.
            Arrays.stream(dataEntitys).forEach(entity -> {
                Optional.ofNullable(entity.getDynamicObject("recrustatnew1")).ifPresent(status -> {
                    if (switchByStatusId.containsKey(status.getLong("id"))) {
                        if (switchByStatusId.get(status.getLong("id")) && status.getLong("id") == id) {
                            this.getModel().setValue("jobscmhrswitch1", Boolean.TRUE, rowIndex);
                            return;
                        }
                    }
                    switchByStatusId.put(status.getLong("id"), entity.getBoolean("jobscmhrswitch1"));
                });
            });
        } else if (HRStringUtils.equals(property, "jobscmhrswitch1")) {
            // Only a switch whose old value was true is checked; a null old value is skipped
            // before the unboxing cast.
            if(changeData.getOldValue() != null) {
                if ((boolean)changeData.getOldValue() == true) {
                    // Lambdas cannot assign a local variable, so the atomic flag carries "found"
                    // out of the loop. It also makes later rows skip, so the notice is shown once.
                    AtomicBoolean flag = new AtomicBoolean(false);
                    Arrays.stream(dataEntitys).forEach(entity -> {
                        if(flag.get()) {
                            return;
                        }
                        Optional.ofNullable(entity.getDynamicObject("recrustatnew1")).ifPresent(status -> {
                            // The check hits at the second row that holds this row's status. While
                            // the status appears in more than one row, the switch cannot be turned
                            // off and is set back on.
                            if (switchByStatusId.containsKey(status.getLong("id")) && status.getLong("id") == id) {
                                this.getView().showTipNotification(ResManager.loadKDString("分录存在相同环节和状态的数据，无法关闭，只能删除。", "RewardOnboardEditPlugin_6", "tsc-tsrbd-formplugin", new Object[0]));
                                this.getModel().setValue("jobscmhrswitch1", Boolean.TRUE, rowIndex);
                                flag.set(true);
                                return;
                            }
                            switchByStatusId.put(status.getLong("id"), entity.getBoolean("jobscmhrswitch1"));
                        });
                    });
                    // The job scheme is cleared only when no duplicate status was found.
                    if (!flag.get()) {
                        this.getModel().setValue("jobscmhr1", null);
                    }
                }
            }
        } else if (HRStringUtils.equals(property, "recrustgnew1")) {
            // Each parent field clears the field that depends on it: stage clears status, scheme
            // clears family, and family clears both ranges (texts and bounds).
            this.getModel().setValue("recrustatnew1", null, rowIndex);
        } else if (HRStringUtils.equals(property, "jobscmhr1")) {
            this.getModel().setValue("jobfamilyhr1", null, rowIndex);
        } else if (HRStringUtils.equals(property, "jobfamilyhr1")) {
            this.getModel().setValue("classgraderange1", null, rowIndex);
            this.getModel().setValue("classlevelrange1", null, rowIndex);
            this.getModel().setValue("classlevellow1", null, rowIndex);
            this.getModel().setValue("classlevelhigh1", null, rowIndex);
            this.getModel().setValue("lowjobgrade1", null, rowIndex);
            this.getModel().setValue("highjobgrade1", null, rowIndex);
        }
    }

    /**
     * Checks the focus row before a range dialog opens. A job family is required, and the grade
     * dialog also needs a non-empty level range text, so the level range must be chosen before the
     * grade range.
     */
    private void openLevelORGradeRange(String formId) {
        int focusRow = this.getEntryFocusRow("entryentity1");
        DynamicObject[] entityDynamicObjects = this.getEntityDynamicObjects("entryentity1");
        DynamicObject selectDy = entityDynamicObjects[focusRow];
        DynamicObject dynamicObject = selectDy.getDynamicObject("jobfamilyhr1");
        if (dynamicObject == null) {
            this.getView().showTipNotification(ResManager.loadKDString("先选择职位族再设置职级、职等范围。", "RewardOnboardEditPlugin_2", "tsc-tsrbd-formplugin", new Object[0]));
        } else if (HRStringUtils.equals(formId, "tsrbd_jobgraderange") && HRStringUtils.isEmpty(selectDy.getString("classlevelrange1"))) {
            this.getView().showTipNotification(ResManager.loadKDString("先选择职级范围。", "RewardOnboardEditPlugin_3", "tsc-tsrbd-formplugin", new Object[0]));
        } else {
            long jobScm = selectDy.getDynamicObject("jobscmhr1").getLong("id");
            long jobFamily = dynamicObject.getLong("id");
            // Together, the scheme id and the family id select the job family scheme record whose
            // grade and level scheme ids are passed to the dialog.
            DynamicObject jobFamilyScm = RewardRuleDataHelper.getInstance().queryJobFamilyScm(jobScm, jobFamily);
            // Either dialog needs both schemes on that record; if one is missing, a notice is
            // shown instead.
            if (jobFamilyScm.getDynamicObject("jobgradescm") != null && jobFamilyScm.getDynamicObject("joblevelscm") != null) {
                // The map keys are index (the focus row, read back in setGradeOrLevelRange), grade
                // and level (scheme ids), and the optional bound ids lowLevel, highLevel, lowGrade
                // and highGrade. A bound key is absent when that bound is empty.
                Map<String, Object> map = new HashMap(16);
                map.put("index", focusRow);
                map.put("grade", jobFamilyScm.getDynamicObject("jobgradescm").getLong("id"));
                map.put("level", jobFamilyScm.getDynamicObject("joblevelscm").getLong("id"));
                Optional.ofNullable(selectDy.getDynamicObject("classlevellow1")).ifPresent(lowLevel -> map.put("lowLevel", lowLevel.getLong("id")));
                Optional.ofNullable(selectDy.getDynamicObject("classlevelhigh1")).ifPresent(highLevel -> map.put("highLevel", highLevel.getLong("id")));
                Optional.ofNullable(selectDy.getDynamicObject("lowjobgrade1")).ifPresent(lowGrade -> map.put("lowGrade", lowGrade.getLong("id")));
                Optional.ofNullable(selectDy.getDynamicObject("highjobgrade1")).ifPresent(highGrade -> map.put("highGrade", highGrade.getLong("id")));
                this.showFormLevelAndGrade(formId, map);
            } else {
                this.getView().showTipNotification(ResManager.loadKDString("职位体系方案未设置职级方案或职等方案。", "RewardOnboardEditPlugin_7", "tsc-tsrbd-formplugin", new Object[0]));
            }
        }
    }
}
