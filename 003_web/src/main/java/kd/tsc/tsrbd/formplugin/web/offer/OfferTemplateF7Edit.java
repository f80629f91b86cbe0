/*
 * Filters and cascades the basedata pickers on the offer template edit form. registerListener
 * hooks this plugin into the job, level, grade, scene, country and division fields. beforeF7Select
 * then narrows each picker's list using values already on the data entity, so the scheme chosen
 * first governs the sequence, family, class, level and grade lists. propertyChanged keeps those
 * choices consistent by clearing every field below a changed one, and afterF7Select hands country
 * and division picks to the business helper. onGetControl turns a click on a field-pool control
 * into inserting that field's placeholder text into the template.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.business.domain.offer.service.helper.FieldPoolHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.JobFamilyScmHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferTemplateBizHelper;
import kd.tsc.tsrbd.business.domain.offer.service.helper.OfferTemplateHelper;

/**
 * @desc offer模版-录用通知F7编辑页
 */
public class OfferTemplateF7Edit extends AbstractBillPlugIn implements BeforeF7SelectListener, AfterF7SelectListener {

    /**
     * One shared instance for all forms; here it only supplies the division filter built from the
     * chosen country.
     */
    private static final OfferTemplateHelper OFFER_TEMPLATE_HELPER = new OfferTemplateHelper();

    /**
     * Shared instance that does the post-select work for country and division, clears cascaded
     * fields and inserts placeholder text.
     */
    private static final OfferTemplateBizHelper OFFER_TEMPLATE_BIZ_HELPER = new OfferTemplateBizHelper();

    @Override
    public void registerListener(EventObject event) {
        // Every job field gets a before-select listener so its list can be filtered. Only scheme,
        // sequence, family and class also get an after-select listener. The level, grade and
        // recruitment scene fields get only the before-select listener. Country and
        // administrative division get both.
        BasedataEdit jobScm = this.getControl("jobscm");
        jobScm.addBeforeF7SelectListener(this);
        jobScm.addAfterF7SelectListener(this);
        BasedataEdit jobSeq = this.getControl("jobseq");
        jobSeq.addBeforeF7SelectListener(this);
        jobSeq.addAfterF7SelectListener(this);
        BasedataEdit jobFamily = this.getControl("jobfamily");
        jobFamily.addBeforeF7SelectListener(this);
        jobFamily.addAfterF7SelectListener(this);
        BasedataEdit jobClass = this.getControl("jobclass");
        jobClass.addBeforeF7SelectListener(this);
        jobClass.addAfterF7SelectListener(this);
        BasedataEdit lowJobLevel = this.getControl("lowjoblevel");
        lowJobLevel.addBeforeF7SelectListener(this);
        BasedataEdit highJobLevel = this.getControl("highjoblevel");
        highJobLevel.addBeforeF7SelectListener(this);
        BasedataEdit lowJobGrade = this.getControl("lowjobgrade");
        lowJobGrade.addBeforeF7SelectListener(this);
        BasedataEdit highJobGrade = this.getControl("highjobgrade");
        highJobGrade.addBeforeF7SelectListener(this);
        BasedataEdit recruscene = this.getControl("mulrecruscene");
        recruscene.addBeforeF7SelectListener(this);
        this.<BasedataEdit>getControl("country").addBeforeF7SelectListener(this);
        this.<BasedataEdit>getControl("country").addAfterF7SelectListener(this);
        this.<BasedataEdit>getControl("admindivision").addBeforeF7SelectListener(this);
        this.<BasedataEdit>getControl("admindivision").addAfterF7SelectListener(this);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        // The name of the field whose picker is opening picks the branch below; the branches are
        // independent ifs, but each compares against a different key, so only one can match.
        String fieldKey = event.getProperty().getName();
        DynamicObject dataEntity = this.getModel().getDataEntity();
        // 按国家、地区过滤管理区域
        if ("admindivision".equalsIgnoreCase(fieldKey)) {
            DynamicObject dy = this.getModel().getDataEntity();
            DynamicObject country = dy.getDynamicObject("country");
            // With no country chosen yet, no filter is added and the division list opens
            // unfiltered.
            if (null != country) {
                QFilter filter = OFFER_TEMPLATE_HELPER.getAdminDivisionFilter(country);
                event.addCustomQFilter(filter);
            }
        }

        // 职位体系相关字段按已选职位体系过滤
        DynamicObject jobScm = dataEntity.getDynamicObject("jobscm");
        // All four job values are read once up front; any of them may be null if the user has not
        // picked it, and the branches below pass them on as they stand.
        DynamicObject jobSeq = dataEntity.getDynamicObject("jobseq");
        DynamicObject jobFamily = dataEntity.getDynamicObject("jobfamily");
        DynamicObject jobClass = dataEntity.getDynamicObject("jobclass");
        if ("jobscm".equalsIgnoreCase(fieldKey)) {
            // The scheme filter is built even when no scheme is chosen yet, so jobScm may be null
            // here, unlike in the branches below.
            QFilter filter = JobFamilyScmHelper.getJobScmFilter(jobScm);
            event.addCustomQFilter(filter);
        }
        if ("jobseq".equalsIgnoreCase(fieldKey)) {
            // Sequence, family, class, level and grade pickers get a filter only once a scheme is
            // chosen; with no scheme their lists open unfiltered.
            Optional.ofNullable(jobScm).ifPresent(jobScmDy -> {
                QFilter filter = JobFamilyScmHelper.getJobSeqFilter(jobScmDy, jobSeq);
                event.addCustomQFilter(filter);
            });
        }
        if ("jobfamily".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy -> {
                // 职务族回显
                List<DynamicObject> familyList = Lists.newArrayListWithExpectedSize(1);
                if (null != jobFamily) {
                    familyList.add(jobFamily);
                }
                QFilter filter = JobFamilyScmHelper.getJobFamilyFilter(jobScmDy, familyList);
                event.addCustomQFilter(filter);
            });
        }
        if ("jobclass".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy -> {
                QFilter filter = JobFamilyScmHelper.getJobClassFilter(jobScmDy, jobClass);
                event.addCustomQFilter(filter);
            });
        }
        if ("lowjoblevel".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy -> {
            // The high level already chosen is passed along with family and class. This lets the
            // low-level list depend on the other end of the range. The high-level branch below
            // does the same the other way round.
            DynamicObject highJobLevel = dataEntity.getDynamicObject("highjoblevel");
            QFilter filter = JobFamilyScmHelper.getLowJobLevelFilter(jobScmDy, jobFamily, jobClass, highJobLevel);
            event.addCustomQFilter(filter);
        });
        }
        if ("highjoblevel".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy -> {
            DynamicObject lowJobLevel = dataEntity.getDynamicObject("lowjoblevel");
            QFilter filter = JobFamilyScmHelper.getHighJobLevelFilter(jobScmDy, jobFamily, jobClass, lowJobLevel);
            event.addCustomQFilter(filter);
        });
        }
        if ("lowjobgrade".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy -> {
            // Grades follow the same pairing as levels: each end of the grade range is filtered
            // with the other end's current value, together with scheme, family and class.
            DynamicObject highGradeLevel = dataEntity.getDynamicObject("highjobgrade");
            QFilter filter = JobFamilyScmHelper.getLowJobGradeFilter(jobScmDy, jobFamily, jobClass, highGradeLevel);
            event.addCustomQFilter(filter);
        });
        }
        if ("highjobgrade".equalsIgnoreCase(fieldKey)) {
            Optional.ofNullable(jobScm).ifPresent(jobScmDy -> {
            DynamicObject lowJowGrade = dataEntity.getDynamicObject("lowjobgrade");
            QFilter filter = JobFamilyScmHelper.getHighJobGradeFilter(jobScmDy, jobFamily, jobClass, lowJowGrade);
            event.addCustomQFilter(filter);
        });
        }
        // 根据招聘种类过滤招聘场景
        if ("mulrecruscene".equalsIgnoreCase(fieldKey)) {
            DynamicObject recruitType = dataEntity.getDynamicObject("recrutyp");
            Optional.ofNullable(recruitType).ifPresent(dy -> {
                // Scenes are kept to those whose multi-valued recruitment category contains the
                // chosen recruitment type's id; with no type chosen, the scene list is not
                // filtered.
                long recruitTypeId = dy.getLong("id");
                QFilter filter = new QFilter("recruitmentcategory.fbasedataid.id", "=", recruitTypeId);
                event.addCustomQFilter(filter);
            });
        }
    }

    @Override
    public void afterF7Select(AfterF7SelectEvent event) {
        // The source is the control that fired, so its field key picks the branch. Scheme,
        // sequence, family and class also reach here but match neither branch; their follow-up is
        // the clearing done in propertyChanged.
        BasedataEdit basedataEdit = (BasedataEdit) event.getSource();
        String fieldKey = basedataEdit.getFieldKey();
        // 管理区域选择后处理
        if ("admindivision".equalsIgnoreCase(fieldKey)) {
            OFFER_TEMPLATE_BIZ_HELPER.adminDivisionSelect(this.getModel());
        }

        // 国家选择后处理
        if ("country".equalsIgnoreCase(fieldKey)) {
            // Unlike the division branch, the event is passed along with the model.
            OFFER_TEMPLATE_BIZ_HELPER.countrySelect(event, this.getModel());
        }

    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String name = args.getProperty().getName();
        // Scenes depend on the recruitment type through the filter in beforeF7Select, so a new
        // type empties the scene selection.
        if ("recrutyp".equals(name)) {
            this.getModel().setValue("mulrecruscene", null);
        }
        // 处理职位属性级联修改
        if ("jobscm".equals(name)) {
            // Each level of the job hierarchy clears every field below it. A new scheme clears all
            // seven, while a new class clears only the four range ends. For example, changing the
            // family leaves scheme and sequence set and nulls class plus the low and high level
            // and grade.
            OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(this.getModel(), new String[]{"jobseq", "jobfamily", "jobclass", "lowjoblevel", "highjoblevel", "lowjobgrade", "highjobgrade"});
        }
        if ("jobseq".equals(name)) {
            OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(this.getModel(), new String[]{"jobfamily", "jobclass", "lowjoblevel", "highjoblevel", "lowjobgrade", "highjobgrade"});
        }
        if ("jobfamily".equals(name)) {
            OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(this.getModel(), new String[]{"jobclass", "lowjoblevel", "highjoblevel", "lowjobgrade", "highjobgrade"});
        }
        if ("jobclass".equals(name)) {
            OFFER_TEMPLATE_BIZ_HELPER.batchSetElementNull(this.getModel(), new String[]{"lowjoblevel", "highjoblevel", "lowjobgrade", "highjobgrade"});
        }
    }

    @Override
    public void onGetControl(OnGetControlArgs args) {
        String key = args.getKey();
        // The key-to-name map is rebuilt on every control request, filled from the field pool for
        // both "0" and "1".
        Map<String, String> field = Maps.newHashMapWithExpectedSize(16);
        FieldPoolHelper.getFieldKeyMappingName(field, "0");
        FieldPoolHelper.getFieldKeyMappingName(field, "1");

        Set<String> stringSet = field.keySet();
        // Only controls whose key is a pool field key are acted on. For those, the mapped name is
        // wrapped in braces, so a key mapped to name N inserts the text {N}.
        if (stringSet.contains(key)) {
            OFFER_TEMPLATE_BIZ_HELPER.dynamicInsertText(this.getView(), "{" + field.get(key) + "}");
        }
    }
}
