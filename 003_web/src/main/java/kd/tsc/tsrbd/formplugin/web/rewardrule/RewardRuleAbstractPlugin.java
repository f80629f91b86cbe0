/*
 * Shared base for the reward rule edit plugins. It reads grid rows and focus rows, and it computes
 * each result row of "entryentity2": the reward total, the point total, the currency and a
 * numbered remark. To get these, it matches the stages and statuses of the row's recruitment
 * process against the process rewards in "entryentity" and the Q&A rewards in "entryentity1".
 * calculationResults fills one RewardResultDto per result row. For each stage it calls the process
 * helper and then the Q&A helper, passing the running sequence number through both. The helpers
 * append to the DTO's remark, add up the totals and use assemblyReturnCurrency for the currency
 * text. It implements BeforeF7SelectListener so that subclasses can register themselves on F7
 * fields.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.EntryData;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.common.constants.rewardrule.RewardResultDto;
import kd.tsc.tsrbd.common.constants.rewardrule.RewardTypeEnum;

public abstract class RewardRuleAbstractPlugin extends HRDataBaseEdit implements BeforeF7SelectListener {

    /**
     * description: 获取实体行集合
     *
     * @param entity 实体
     * @return kd.bos.dataentity.entity.DynamicObject[]
     */
    public DynamicObject[] getEntityDynamicObjects(String entity) {
        // Reads rows through the grid control that has the entry's key, not through getModel().
        EntryGrid entryGrid = this.getControl(entity);
        EntryData entryData = entryGrid.getEntryData();
        return entryData.getDataEntitys();
    }

    /**
     * description: 获取实体焦点行
     *
     * @param entryEntityName 实体标识
     * @return int
     */
    public int getEntryFocusRow(String entryEntityName) {
        EntryGrid grid = this.getControl(entryEntityName);
        // The focus row comes from the grid's entry state. Callers use it as an index into the
        // rows returned for the same entry.
        return grid.getEntryState().getFocusRow();
    }


    /**
     * description: 奖励结果计算
     */
    public void calculationResults() {
        //环节流程实体
        DynamicObject[] processArray = this.getEntityDynamicObjects("entryentity");
        //环节问答实体
        DynamicObject[] onboardArray = this.getEntityDynamicObjects("entryentity1");
        //奖励结果实体
        DynamicObjectCollection resultArray = getModel().getEntryEntity("entryentity2");
        // When both reward tables are empty, only rows that have a process are reset: the remark
        // gets the fixed message and rewardmax, pointmax and currency2 are cleared. Rows without a
        // process are left untouched.
        if (processArray.length == 0 && onboardArray.length == 0) {
            //清空奖励结果实体
            resultArray.stream().forEach(entity1 -> Optional.ofNullable(entity1.getDynamicObject("rqmtproc")).ifPresent(value -> {
                entity1.set("remark", ResManager.loadKDString("\u672a\u5339\u914d\u5230\u73af\u8282\u5956\u52b1\uff0c\u65e0\u6cd5\u8ba1\u7b97\u3002", "RewardResultEditPlugin_0", "tsc-tsrbd-formplugin", new Object[0]));
                entity1.set("rewardmax", null);
                entity1.set("pointmax", null);
                entity1.set("currency2", null);
            }));
            this.getView().updateView("entryentity2");
            return;
        }
        for (DynamicObject entity : resultArray) {
            Optional.ofNullable(entity.getDynamicObject("rqmtproc")).ifPresent(rqmtproc -> {
                // The numbering restarts at 1 and a fresh DTO is made for each result row, so
                // totals and numbering never carry over between rows.
                int seq = 1;
                //对象体
                RewardResultDto resultDto = new RewardResultDto();
                DynamicObjectCollection parentCollection = rqmtproc.getDynamicObjectCollection("entryentity");
                /**
                 * 第一步：获取某个招聘环节的自定义招聘状态集合(每个招聘状态的环节岗位)
                 * 第二步：在环节流程或环节问答实体中，查找这个招聘流程环节的岗位,招聘状态里有没有被包含
                 * 第三步：如果包含，自增序号，拼接奖励结果
                 */
                for (DynamicObject rqmtstg : parentCollection) {
                    // The stage id and stage row are overwritten for each stage, while the remark
                    // and totals keep adding up across all stages. Process matches are numbered
                    // before Q&A matches within a stage. For example, stage A with one process
                    // match and one Q&A match, then stage B with one process match, gives the
                    // numbers 1 and 2 for A and 3 for B.
                    resultDto.setRecrustgID(rqmtstg.getDynamicObject("rqmtstg").getLong("id"));
                    resultDto.setRecrustg(rqmtstg);
                    seq = calculationProcessResults(processArray, seq, resultDto);
                    seq = calculationOnboardResults(onboardArray, seq, resultDto);
                }
                entity.set("rewardmax", resultDto.getRewardMax());
                entity.set("pointmax", resultDto.getPointMax());
                // An empty remark means no stage matched anything. The fixed message is then used,
                // and the totals keep whatever the DTO held before any additions.
                if (resultDto.getRemark().length() == 0) {
                    resultDto.getRemark().append(ResManager.loadKDString("\u672a\u5339\u914d\u5230\u73af\u8282\u5956\u52b1\uff0c\u65e0\u6cd5\u8ba1\u7b97\u3002", "RewardResultEditPlugin_0", "tsc-tsrbd-formplugin", new Object[0]));
                }
                entity.set("remark", resultDto.getRemark());
                entity.set("currency2", resultDto.getCurrency());
            });
        }
        this.getView().updateView("entryentity2");
    }

    /**
     * description: 环节问答 奖励计算
     *
     * @param onboardArray 环节问答实体
     * @param seq          序列
     * @param resultDto    结果Dto
     * @return int
     */
    private int calculationOnboardResults(DynamicObject[] onboardArray, int seq, RewardResultDto resultDto) {
        for (DynamicObject onboard : onboardArray) {
            // An entry row matches when its stage equals the current stage. Its status is then
            // compared with each status listed in the stage's "subentryentity". Each match appends
            // one line, so a status listed twice is appended and added twice.
            if (onboard.getDynamicObject("recrustgnew1") != null && resultDto.getRecrustgID() == onboard.getDynamicObject("recrustgnew1").getLong("id")) {
                DynamicObjectCollection subCollection = resultDto.getRecrustg().getDynamicObjectCollection("subentryentity");
                for (DynamicObject jobstatus : subCollection) {
                    long jobstatusID = jobstatus.getDynamicObject("jobstatus").getLong("id");
                    if (onboard.getDynamicObject("recrustatnew1") != null && jobstatusID == onboard.getDynamicObject("recrustatnew1").getLong("id")) {
                        resultDto.getRemark().append(seq);
                        resultDto.getRemark().append('.');
                        resultDto.getRemark().append(onboard.getDynamicObject("recrustgnew1").getString("name"));
                        resultDto.getRemark().append(':');
                        resultDto.getRemark().append(onboard.getDynamicObject("recrustatnew1").getString("name"));
                        resultDto.getRemark().append(',');
                        // Each line has the form "n.stage:status,type:value", then an optional
                        // currency part, an optional level part and an optional grade part, then
                        // ";" and CRLF.
                        String rewardItem = onboard.getString("rewarditem1");
                        resultDto.getRemark().append(RewardTypeEnum.getValueByCode(rewardItem));
                        resultDto.getRemark().append(':');
                        resultDto.getRemark().append(onboard.getLong("rewardval1"));
                        Optional.ofNullable(onboard.getDynamicObject("currency1"))
                                .ifPresent(currency -> assemblyReturnCurrency(resultDto, currency));
                        // The level and grade ranges are added only when they are non-empty. Only
                        // the Q&A rows carry them.
                        if (HRStringUtils.isNotEmpty(onboard.getString("classlevelrange1"))) {
                            resultDto.getRemark().append(',');
                            resultDto.getRemark().append(ResManager.loadKDString("\u804c\u7ea7", "RewardResultEditPlugin_1", "tsc-tsrbd-formplugin", new Object[0]));
                            resultDto.getRemark().append(':');
                            resultDto.getRemark().append(onboard.getString("classlevelrange1"));
                        }
                        if (HRStringUtils.isNotEmpty(onboard.getString("classgraderange1"))) {
                            resultDto.getRemark().append(',');
                            resultDto.getRemark().append(ResManager.loadKDString("\u804c\u7b49", "RewardResultEditPlugin_2", "tsc-tsrbd-formplugin", new Object[0]));
                            resultDto.getRemark().append(':');
                            resultDto.getRemark().append(onboard.getString("classgraderange1"));
                        }
                        resultDto.getRemark().append(';');
                        resultDto.getRemark().append("\r\n");
                        // The number goes up once per appended line, which keeps the numbering
                        // continuous when the process and Q&A helpers are called in turn.
                        seq++;
                        // The value is added to rewardMax or pointMax depending on the type code.
                        // Any other code shows up only in the remark. For example, matched REWARD
                        // rows worth 100 and 50 give rewardMax 150.
                        if (HRStringUtils.equals(RewardTypeEnum.REWARD.getCode(), rewardItem)) {
                            resultDto.setRewardMax(resultDto.getRewardMax() + onboard.getLong("rewardval1"));
                        } else if (HRStringUtils.equals(RewardTypeEnum.POINT.getCode(), rewardItem)) {
                            resultDto.setPointMax(resultDto.getPointMax() + onboard.getLong("rewardval1"));
                        }
                        // The first matched row that has a currency fixes the result currency. A
                        // row with no currency leaves it null, so a later row can still set it.
                        // Later currencies appear only in the remark text.
                        if (resultDto.getCurrency() == null) {
                            resultDto.setCurrency(onboard.getDynamicObject("currency1"));
                        }
                    }

                }
            }
        }
        // Returns the next free number, which the caller passes on to the next helper.
        return seq;
    }

    /**
     * description: 环节流程 奖励计算
     *
     * @param processArray 环节流程实体
     * @param seq          序列
     * @param resultDto    结果Dto
     * @return int
     */
    private int calculationProcessResults(DynamicObject[] processArray, int seq, RewardResultDto resultDto) {
        for (DynamicObject process : processArray) {
            // Uses the same matching as the Q&A helper, but with the fields that have no "1"
            // suffix and without the level and grade parts.
            if (process.getDynamicObject("recrustgnew") != null && resultDto.getRecrustgID() == process.getDynamicObject("recrustgnew").getLong("id")) {
                DynamicObjectCollection subCollection = resultDto.getRecrustg().getDynamicObjectCollection("subentryentity");
                for (DynamicObject jobstatus : subCollection) {
                    long jobstatusID = jobstatus.getDynamicObject("jobstatus").getLong("id");
                    if (process.getDynamicObject("recrustatnew") != null && jobstatusID == process.getDynamicObject("recrustatnew").getLong("id")) {
                        resultDto.getRemark().append(seq);
                        resultDto.getRemark().append('.');
                        resultDto.getRemark().append(process.getDynamicObject("recrustgnew").getString("name"));
                        resultDto.getRemark().append(':');
                        resultDto.getRemark().append(process.getDynamicObject("recrustatnew").getString("name"));
                        resultDto.getRemark().append(',');
                        String rewardItem = process.getString("rewarditem");
                        resultDto.getRemark().append(RewardTypeEnum.getValueByCode(rewardItem));
                        resultDto.getRemark().append(':');
                        resultDto.getRemark().append(process.getLong("rewardval"));
                        Optional.ofNullable(process.getDynamicObject("currency"))
                                .ifPresent(currency -> assemblyReturnCurrency(resultDto, currency));
                        resultDto.getRemark().append(';');
                        resultDto.getRemark().append("\r\n");
                        seq++;
                        if (HRStringUtils.equals(RewardTypeEnum.REWARD.getCode(), rewardItem)) {
                            resultDto.setRewardMax(resultDto.getRewardMax() + process.getLong("rewardval"));
                        } else if (HRStringUtils.equals(RewardTypeEnum.POINT.getCode(), rewardItem)) {
                            resultDto.setPointMax(resultDto.getPointMax() + process.getLong("rewardval"));
                        }
                        if (resultDto.getCurrency() == null) {
                            resultDto.setCurrency(process.getDynamicObject("currency"));
                        }
                    }

                }
            }
        }
        return seq;
    }

    /**
     * description: 拼装货币
     *
     * @param resultDto 结果Dto
     * @param currency  货币
     */
    private void assemblyReturnCurrency(RewardResultDto resultDto, DynamicObject currency) {
        resultDto.getRemark().append(',');
        // Appends ",<display name of the currency's entity type>:<name>(<number>)" to the remark.
        resultDto.getRemark().append(currency.getDataEntityType().getDisplayName());
        resultDto.getRemark().append(':');
        resultDto.getRemark().append(currency.getString("name"));
        resultDto.getRemark().append('(');
        resultDto.getRemark().append(currency.getString("number"));
        resultDto.getRemark().append(')');
    }
}
