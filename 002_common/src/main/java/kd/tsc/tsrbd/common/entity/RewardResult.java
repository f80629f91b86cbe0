/*
 * Carries one computed referral reward: the rule id, the recruStgNew and recruStatNew ids, the
 * reward item, the currency id, the reward amount and recruTyp. Static factories copy these values
 * from a DynamicObject row. They read the plain field names for process rows and the names ending
 * in 1 for onboarding rows. The rule id and recruTyp come from the caller's arguments rather than
 * from the row.
 */
package kd.tsc.tsrbd.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @description: 推荐奖励结果
 */
public class RewardResult implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible class changes; changing it
	 * breaks deserializing streams written earlier.
	 */
	private static final long serialVersionUID = -815803901687076355L;

	/**
	 * 规则id
	 */
	private long id;

	private long recruStgNew;

	private long recruStatNew;

	private String rewardItem;

	private long currencyId;

	/**
	 * BigDecimal keeps the reward amount exact; it stays null until set, while the long fields
	 * default to 0.
	 */
	private BigDecimal rewardVal;

	private long recruTyp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRecruStgNew() {
		return recruStgNew;
	}

	public void setRecruStgNew(long recruStgNew) {
		this.recruStgNew = recruStgNew;
	}

	public long getRecruStatNew() {
		return recruStatNew;
	}

	public void setRecruStatNew(long recruStatNew) {
		this.recruStatNew = recruStatNew;
	}

	public String getRewardItem() {
		return rewardItem;
	}

	public void setRewardItem(String rewardItem) {
		this.rewardItem = rewardItem;
	}

	public long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}

	public BigDecimal getRewardVal() {
		return rewardVal;
	}

	public void setRewardVal(BigDecimal rewardVal) {
		this.rewardVal = rewardVal;
	}

	public long getRecruTyp() {
		return recruTyp;
	}

	public void setRecruTyp(long recruTyp) {
		this.recruTyp = recruTyp;
	}

	public static RewardResult rewardResultByProcess(DynamicObject process, long rewardRuleId, long recruTypId) {
		RewardResult rewardResult = new RewardResult();
		rewardResult.setId(rewardRuleId);
		// Reference fields are read through their id path, so only the ids are kept, not the
		// referenced objects.
		rewardResult.setRecruStgNew(process.getLong("recrustgnew.id"));
		rewardResult.setRecruStatNew(process.getLong("recrustatnew.id"));
		rewardResult.setRewardItem(process.getString("rewarditem"));
		rewardResult.setCurrencyId(process.getLong("currency.id"));
		rewardResult.setRewardVal(process.getBigDecimal("rewardval"));
		rewardResult.setRecruTyp(recruTypId);
		return rewardResult;
	}

	public static RewardResult rewardResultByOnBoard(DynamicObject onBoard, long rewardRuleId, long recruTypId) {
		RewardResult rewardResult = new RewardResult();
		rewardResult.setId(rewardRuleId);
		// Same mapping as rewardResultByProcess, but against keys ending in 1, so an onboarding
		// row must carry recrustgnew1, recrustatnew1, rewarditem1, currency1 and rewardval1.
		rewardResult.setRecruStgNew(onBoard.getLong("recrustgnew1.id"));
		rewardResult.setRecruStatNew(onBoard.getLong("recrustatnew1.id"));
		rewardResult.setRewardItem(onBoard.getString("rewarditem1"));
		rewardResult.setCurrencyId(onBoard.getLong("currency1.id"));
		rewardResult.setRewardVal(onBoard.getBigDecimal("rewardval1"));
		rewardResult.setRecruTyp(recruTypId);
		return rewardResult;
	}

	public static RewardResult rewardResultByOnBoardJob(DynamicObject onBoard, long rewardRuleId, long recruTypId, Long jobLevelId, Long jobGradeId) {
		RewardResult rewardResult = new RewardResult();
		rewardResult.setId(rewardRuleId);
		rewardResult.setRecruStgNew(onBoard.getLong("recrustgnew1.id"));
		rewardResult.setRecruStatNew(onBoard.getLong("recrustatnew1.id"));
		rewardResult.setRewardItem(onBoard.getString("rewarditem1"));
		rewardResult.setCurrencyId(onBoard.getLong("currency1.id"));
		rewardResult.setRewardVal(onBoard.getBigDecimal("rewardval1"));
		rewardResult.setRecruTyp(recruTypId);
		return rewardResult;
	}
}
