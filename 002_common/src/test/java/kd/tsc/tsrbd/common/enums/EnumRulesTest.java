/*
 * Pins the lookup rules of the project's enums and registers. For each it checks what a known code
 * returns and what an unknown one does, which varies between null, an empty value, a default
 * constant and an exception. It also checks the HTML snippet templates, building a RewardResult
 * from a reward rule row, and the permission items registered per page.
 */
package kd.tsc.tsrbd.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;
import kd.tsc.tsrbd.common.constants.perm.PermItemOpRegister;
import kd.tsc.tsrbd.common.entity.RewardResult;

class EnumRulesTest {

    @Test
    void lookupsByCodeAndTheirFallbacks() {
        assertEquals("发送offer通知", CfgMsgScenes.getSceneNameById("1080"));
        // An unknown scene id throws IndexOutOfBoundsException instead of returning a default.
        assertThrows(IndexOutOfBoundsException.class, () -> CfgMsgScenes.getSceneNameById("9999"));
        assertEquals("短信", CfmMsgChannel.getNameByChannelId(475773159430184960L));
        // An unknown channel id gives an empty string.
        assertEquals("", CfmMsgChannel.getNameByChannelId(1L));
        // past_seven_days counts seven days back from the given day. this_week goes back to that
        // week's Monday; the given day is a Friday, so that is four days back.
        assertEquals(LocalDate.of(2024, 2, 24), DatePeriodEnum.getByCode("past_seven_days").getFunction()
            .apply(LocalDate.of(2024, 3, 1)));
        assertEquals(LocalDate.of(2024, 2, 26), DatePeriodEnum.getByCode("this_week").getFunction()
            .apply(LocalDate.of(2024, 3, 1)));
        assertNull(DatePeriodEnum.getByCode("someday"));
        assertEquals(1020L, SecConfPageEnum.getPkIdByName("tstpm_talentpoolmgt_pub"));
        // An unknown page name gives 0, not null.
        assertEquals(0L, SecConfPageEnum.getPkIdByName("other"));
        assertEquals(RecruitType.INNER_RECRUIT, RecruitType.getRecruitType("1030_S"));
        assertNull(RecruitType.getRecruitType("1040_S"));
        assertEquals("1040_S", ProcessNumberEnum.getNumber("1040_S"));
        assertNull(ProcessNumberEnum.getNumber("1050_S"));
        assertEquals("pestdposition", PostAssignModeEnum.getPostFieldForId("3"));
        assertEquals("peposition", PostAssignModeEnum.getPostFieldForId("9"));
        assertEquals(BlackListSourceEnum.TSC, BlackListSourceEnum.getBlackListSourceEnumBySource("1"));
        // Unlike the lookups above, an unknown source throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> BlackListSourceEnum.getBlackListSourceEnumBySource("2"));
        assertEquals("不为空", RuleEngineEnum.getName("is_not_null"));
        assertEquals(RuleEngineEnum.LAST3MONTH, RuleEngineEnum.getEnum("-3~0m"));
        // A pattern matching no constant gives DEFAULT.
        assertEquals(RuleEngineEnum.DEFAULT, RuleEngineEnum.getEnum("~"));
    }

    @Test
    void htmlTemplatesFillTheirPlaceholders() {
        assertEquals("<td>Li</td>", HtmlTag.getHtml(HtmlTag.TD, "Li"));
        // TD_A puts the URL in href with no space before style.
        assertTrue(HtmlTag.getHtml(HtmlTag.TD_A, "http://h/x", "View").contains("href=\"http://h/x\"style"));
        // Placeholders are filled in argument order: the id first, then the text.
        assertEquals("<div style = \"word-break: break-all;overflow-wrap: break-word;\" id=\"l1\">Dear Li</div>",
            CfgMsgHtmlTag.getHtml(CfgMsgHtmlTag.HTML_HEAD_BODY_LINE, "l1", "Dear Li"));
        // A template with no placeholder is returned as is.
        assertEquals("</tr>", CfgMsgHtmlTag.getHtml(CfgMsgHtmlTag.HTML_BODY_TABLE_ROW_END));
    }

    @Test
    void rewardResultsAreReadFromRuleRows() {
        DynamicObject stage = DataStore.newObject("tsrbd_recrustgnew");
        stage.set("id", 11L);
        DynamicObject row = DataStore.newObject("tsrbd_rewardrule.entryentity1");
        row.set("recrustgnew1", stage);
        row.set("rewarditem1", "cash");
        row.set("rewardval1", new BigDecimal("300"));
        // The id and recruitment type come from the arguments; fields the row does not set, such
        // as the status, read as 0.
        RewardResult result = RewardResult.rewardResultByOnBoard(row, 5L, 7L);
        assertEquals(5L, result.getId());
        // The stage's id is read through the row's recrustgnew1 reference.
        assertEquals(11L, result.getRecruStgNew());
        assertEquals(0L, result.getRecruStatNew());
        assertEquals("cash", result.getRewardItem());
        assertEquals(new BigDecimal("300"), result.getRewardVal());
        assertEquals(7L, result.getRecruTyp());
    }

    @Test
    void permissionItemsAreRegisteredPerPage() {
        assertEquals(40, PermItemOpRegister.getPermItemOp("tssrm_assessment").size());
        assertEquals(2, PermItemOpRegister.getPermItemOp("tspr_intvevl").size());
        assertEquals(4, PermItemOpRegister.getPermItemPropChangeOpList("tsirm_assessmenttpl").size());
        assertTrue(PermItemOpRegister.getPermItemOpToolBar("tstpm_srrsm").contains("bar_self"));
        // A page without a toolbar entry gives null, as does an unregistered page below.
        assertNull(PermItemOpRegister.getPermItemOpToolBar("tstpm_srrsmworkrela_list"));
        assertNull(PermItemOpRegister.getPermItemOp("tsrbd_unknown"));
        assertEquals(14, PermItemOpRegister.getPermItemOp("tsirm_srrsm").size());
    }
}
