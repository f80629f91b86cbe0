/*
 * Builds ORM query filters for the reward rule screens. Each static method wraps one to three
 * conditions on fixed field names, using the caller's value or comparison operator. filterLowAndUp
 * also reads form state: it takes the bound chosen on the other side of a low/high job level or
 * grade pair and limits the edited side to match. No state is shared between calls.
 */
package kd.tsc.tsrbd.business.domain.rewardrule;

import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;

public class RewardRuleQFilterHelper {
    public static QFilter defaultQFilter() {
        // Compares the constant 1 with 1, a condition every row meets, so it can act as a neutral
        // starting filter when no real condition applies.
        return new QFilter("1", "=", "1");
    }

    /**
     * 按招聘类型过滤
     * @param recruTypId
     * @return
     */
    public static QFilter queryRecrusceneByRecrutyp(long recruTypId) {
        return new QFilter("recruitmentcategory.fbasedataid_id", "=", recruTypId);
    }

    /**
     * 按 id 与固定值 1040 比较过滤
     * @param qcp
     * @return
     */
    public static QFilter queryRecrustgTyp(String qcp) {
        // qcp is the operator placed between id and the fixed value, so one method serves
        // equality, exclusion or range checks.
        return new QFilter("id", qcp, 1040L);
    }

    /**
     * 按分组与固定值 1040 比较过滤
     * @param qcp
     * @return
     */
    public static QFilter queryRecrustgNew(String qcp) {
        return new QFilter("group", qcp, 1040L);
    }

    public static QFilter queryRecruStatNewByRecrustgNew(Object recrustgNew) {
        return new QFilter("group", "=", recrustgNew);
    }

    public static QFilter queryPosOpenFilter(long recProcId) {
        return QFilter.of("entryentity2.rqmtproc = ?", recProcId);
    }

    /**
     * 排除相同id
     * @param ids
     * @return
     */
    public static QFilter queryNotInIDs(List<Long> ids) {
        return new QFilter("id", "not in", ids);
    }

    /**
     * 职位序列 查询启用状态
     * @param jobScm
     * @param jobFamily
     * @return
     */
    public static QFilter[] queryJobFamilyScmQFilter(long jobScm, long jobFamily) {
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter jobScmFilter = new QFilter("jobscm", "=", jobScm);
        QFilter jobFamilyFilter = new QFilter("jobfamily", "=", jobFamily);
        // The three conditions come back as separate array entries rather than one and() chain,
        // and the query that receives the array combines them.
        return new QFilter[]{enableFilter, jobScmFilter, jobFamilyFilter};
    }

    /**
     * 查询 职位序列的 职位等级、职级
     * @param key
     * @param jobLevelSeq
     * @param qcp
     * @return
     */
    public static QFilter queryJobLevelOrGradeQFilter(String key, int jobLevelSeq, String qcp) {
        return new QFilter(key, qcp, jobLevelSeq);
    }

    /**
     * 查询 等级套等级
     * @param jobLevel
     * @return
     */
    public static QFilter queryJobLevelByJobLevelScmQFilter(long jobLevel) {
        return new QFilter("joblevelscm", "=", jobLevel);
    }

    /**
     * 查询 等级套等级
     * @param jobGrade
     * @return
     */
    public static QFilter queryJobGradeByJobGradeScmQFilter(long jobGrade) {
        return new QFilter("jobgradescm", "=", jobGrade);
    }

    /**
     * 查询 指定id 及其有效的数据
     * @param ids
     * @return
     */
    public static QFilter queryByIds(Collection<Long> ids) {
        QFilter qFilter = new QFilter("id", "in", ids);
        QFilter enable = new QFilter("enable", "=", "1");
        return qFilter.and(enable);
    }

    public static QFilter queryByEquals(String property, Object value) {
        return new QFilter(property, "=", value);
    }

    public static void filterLowAndUp(IFormView view, List<QFilter> qFilters, String name) {
        // The defaults cover editing a high field, whose options must sit at or above the chosen
        // low bound.
        String key = "high", compareKey = "low", qcp = ">=";
        if (HRStringUtils.equals(name, "lowjoblevel")
                || HRStringUtils.equals(name, "lowjobgrade")) {
            key = "low";
            compareKey = "high";
            qcp = "<=";
        }
        // For name "lowjoblevel" the branch above swaps to "high", so this reads the field
        // "highjoblevel"; for "highjobgrade" it reads "lowjobgrade".
        name = name.replace(key, compareKey);
        DynamicObject jobData = (DynamicObject) view.getModel().getValue(name);
        // If no opposite bound has been chosen yet, no filter is added and every level or grade
        // stays selectable.
        if (HRObjectUtils.isEmpty(jobData)) {
            return;
        }
        // Removing the prefix and adding "seq" gives the sequence field: "highjoblevel" becomes
        // "joblevelseq", so a low-field pick is limited to joblevelseq <= the high record's
        // sequence.
        String seqKey = name.replace(compareKey, "") + "seq";
        int seq = jobData.getInt(seqKey);
        // The filter is appended to the caller's list, so qFilters must be mutable.
        qFilters.add(queryJobLevelOrGradeQFilter(seqKey, seq, qcp));
    }
}
