/*
 * Mutable holder for computed reward limits: reward and point maximums as longs, a remark built up
 * in a StringBuilder, a currency, and the recruiting organisation stored both as an object and as
 * a separate id.
 */
package kd.tsc.tsrbd.common.constants.rewardrule;

import kd.bos.dataentity.entity.DynamicObject;

public class RewardResultDto {

    /**
     * 奖励上限
     */
    private long rewardMax;
    /**
     * 积分上限
     */
    private long pointMax;
    /**
     * 备注提示语
     */
    private StringBuilder remark=new StringBuilder(500);
    /**
     * 币种
     */
    private DynamicObject currency;

    /**
     * 招聘组织
     */
    private DynamicObject recrustg;

    /**
     * Set apart from recrustg; no setter copies one into the other, so callers must keep the two
     * consistent.
     */
    private long recrustgID;

    /**
     * An unset limit reads as 0, the default for a long field.
     */
    public long getRewardMax() {
        return rewardMax;
    }

    public void setRewardMax(long rewardMax) {
        this.rewardMax = rewardMax;
    }

    public long getPointMax() {
        return pointMax;
    }

    public void setPointMax(long pointMax) {
        this.pointMax = pointMax;
    }

    /**
     * Returns the live builder, not a copy, so a caller's appends change this object's remark.
     */
    public StringBuilder getRemark() {
        return remark;
    }

    /**
     * Replaces the builder outright; passing null makes a later getRemark().append throw
     * NullPointerException.
     */
    public void setRemark(StringBuilder remark) {
        this.remark = remark;
    }

    public DynamicObject getCurrency() {
        return currency;
    }

    public void setCurrency(DynamicObject currency) {
        this.currency = currency;
    }

    public DynamicObject getRecrustg() {
        return recrustg;
    }

    public void setRecrustg(DynamicObject recrustg) {
        this.recrustg = recrustg;
    }

    public long getRecrustgID() {
        return recrustgID;
    }

    public void setRecrustgID(long recrustgID) {
        this.recrustgID = recrustgID;
    }
}
