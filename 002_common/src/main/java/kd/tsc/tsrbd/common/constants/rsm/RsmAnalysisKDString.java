/*
 * Localized labels and messages for résumé analysis, served by static methods that each call
 * ResManager.loadKDString with a Chinese source text, a resource key and the shared resource
 * project name. The labels cover gender, political status, job status, marital and pregnancy
 * status, education level and form, company nature, work type, language and skill level, place
 * suffixes and durations. Message templates report add and parse results and invalid phone or
 * email input. Because these are methods rather than constants, every call performs a new lookup.
 * Several templates contain %s placeholders that the calling code must fill.
 */
package kd.tsc.tsrbd.common.constants.rsm;

import kd.bos.dataentity.resource.ResManager;

public class RsmAnalysisKDString {

    /**
     * Resource project name passed to every lookup in this class. Changing it points every method
     * at a different resource project at once.
     */
    private static final String PRONAME = "tsc-tsrbs-common";

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private RsmAnalysisKDString() {
    }

    /**
     * Returns the label 男 (male). The key, not the method name, identifies the translation, so
     * renaming the method is harmless but changing "RsmAnalysisKDString_0" detaches any existing
     * translations.
     */
    public static String genderM() {
        return ResManager.loadKDString("男", "RsmAnalysisKDString_0", PRONAME, new Object[0]);
    }

    public static String genderW() {
        return ResManager.loadKDString("女", "RsmAnalysisKDString_1", PRONAME, new Object[0]);
    }

    public static String genderN() {
        return ResManager.loadKDString("未知", "RsmAnalysisKDString_2", PRONAME, new Object[0]);
    }

    /**
     * Returns 其他 (other), which is separate from genderN's 未知 (unknown). The two keys differ, so
     * the two labels can be translated independently.
     */
    public static String genderO() {
        return ResManager.loadKDString("其他", "RsmAnalysisKDString_85", PRONAME, new Object[0]);
    }

    /**
     * The political-status labels run from here through pol1140S, with one key per method. Key
     * numbers follow resource entries, not method order; for example genderO uses _85 and pol1010
     * uses _3.
     */
    public static String pol1010() {
        return ResManager.loadKDString("群众", "RsmAnalysisKDString_3", PRONAME, new Object[0]);
    }

    public static String pol1020() {
        return ResManager.loadKDString("中共党员", "RsmAnalysisKDString_4", PRONAME, new Object[0]);
    }

    public static String pol1030() {
        return ResManager.loadKDString("预备党员", "RsmAnalysisKDString_5", PRONAME, new Object[0]);
    }

    public static String pol1040() {
        return ResManager.loadKDString("团员", "RsmAnalysisKDString_6", PRONAME, new Object[0]);
    }

    public static String pol1050() {
        return ResManager.loadKDString("民革会员", "RsmAnalysisKDString_7", PRONAME, new Object[0]);
    }

    public static String pol1060() {
        return ResManager.loadKDString("民盟盟员", "RsmAnalysisKDString_8", PRONAME, new Object[0]);
    }

    public static String pol1070() {
        return ResManager.loadKDString("民建会员", "RsmAnalysisKDString_9", PRONAME, new Object[0]);
    }

    public static String pol1080() {
        return ResManager.loadKDString("民进会员", "RsmAnalysisKDString_10", PRONAME, new Object[0]);
    }

    public static String pol1090() {
        return ResManager.loadKDString("农工党", "RsmAnalysisKDString_11", PRONAME, new Object[0]);
    }

    public static String pol1100() {
        return ResManager.loadKDString("致公党", "RsmAnalysisKDString_12", PRONAME, new Object[0]);
    }

    public static String pol1110() {
        return ResManager.loadKDString("九三学社", "RsmAnalysisKDString_13", PRONAME, new Object[0]);
    }

    public static String pol1120() {
        return ResManager.loadKDString("台盟盟员", "RsmAnalysisKDString_14", PRONAME, new Object[0]);
    }

    public static String pol1130() {
        return ResManager.loadKDString("无党派人士", "RsmAnalysisKDString_15", PRONAME, new Object[0]);
    }

    public static String pol1140() {
        return ResManager.loadKDString("党员", "RsmAnalysisKDString_16", PRONAME, new Object[0]);
    }

    /**
     * Returns 无党派民主人士, a label distinct from pol1130's 无党派人士 and from pol1140's 党员. Each has its
     * own key.
     */
    public static String pol1140S() {
        return ResManager.loadKDString("无党派民主人士", "RsmAnalysisKDString_17", PRONAME, new Object[0]);
    }

    public static String jobStatusOn() {
        return ResManager.loadKDString("在职", "RsmAnalysisKDString_18", PRONAME, new Object[0]);
    }

    public static String jobStatusOff() {
        return ResManager.loadKDString("离职", "RsmAnalysisKDString_19", PRONAME, new Object[0]);
    }

    public static String jobStatusFind() {
        return ResManager.loadKDString("正在找工作", "RsmAnalysisKDString_20", PRONAME, new Object[0]);
    }

    public static String married() {
        return ResManager.loadKDString("已婚", "RsmAnalysisKDString_21", PRONAME, new Object[0]);
    }

    public static String unMarried() {
        return ResManager.loadKDString("未婚", "RsmAnalysisKDString_22", PRONAME, new Object[0]);
    }

    public static String divorce() {
        return ResManager.loadKDString("离异", "RsmAnalysisKDString_23", PRONAME, new Object[0]);
    }

    public static String notPregnant() {
        return ResManager.loadKDString("未孕", "RsmAnalysisKDString_24", PRONAME, new Object[0]);
    }

    public static String pregnant() {
        return ResManager.loadKDString("已孕", "RsmAnalysisKDString_25", PRONAME, new Object[0]);
    }

    /**
     * Returns only the single character 族, not a full ethnic-group name.
     */
    public static String nation() {
        return ResManager.loadKDString("族", "RsmAnalysisKDString_26", PRONAME, new Object[0]);
    }

    /**
     * Returns 至今 ("to date"), a text value rather than a date.
     */
    public static String nowDay() {
        return ResManager.loadKDString("至今", "RsmAnalysisKDString_27", PRONAME, new Object[0]);
    }

    public static String otherSchool() {
        return ResManager.loadKDString("其他院校", "RsmAnalysisKDString_28", PRONAME, new Object[0]);
    }

    /**
     * The education-level labels run from here through edu1100S. Each method uses its own key, _29
     * through _39 in order.
     */
    public static String edu1010() {
        return ResManager.loadKDString("博士", "RsmAnalysisKDString_29", PRONAME, new Object[0]);
    }

    public static String edu1020() {
        return ResManager.loadKDString("研究生", "RsmAnalysisKDString_30", PRONAME, new Object[0]);
    }

    public static String edu1030() {
        return ResManager.loadKDString("本科", "RsmAnalysisKDString_31", PRONAME, new Object[0]);
    }

    public static String edu1040() {
        return ResManager.loadKDString("大专", "RsmAnalysisKDString_32", PRONAME, new Object[0]);
    }

    public static String edu1050() {
        return ResManager.loadKDString("中专", "RsmAnalysisKDString_33", PRONAME, new Object[0]);
    }

    public static String edu1060() {
        return ResManager.loadKDString("中技", "RsmAnalysisKDString_34", PRONAME, new Object[0]);
    }

    public static String edu1070() {
        return ResManager.loadKDString("高中", "RsmAnalysisKDString_35", PRONAME, new Object[0]);
    }

    public static String edu1080() {
        return ResManager.loadKDString("初中", "RsmAnalysisKDString_36", PRONAME, new Object[0]);
    }

    public static String edu1090() {
        return ResManager.loadKDString("小学", "RsmAnalysisKDString_37", PRONAME, new Object[0]);
    }

    public static String edu1100() {
        return ResManager.loadKDString("技校", "RsmAnalysisKDString_38", PRONAME, new Object[0]);
    }

    public static String edu1100S() {
        return ResManager.loadKDString("大学", "RsmAnalysisKDString_39", PRONAME, new Object[0]);
    }

    public static String eduForm1020() {
        return ResManager.loadKDString("自考", "RsmAnalysisKDString_40", PRONAME, new Object[0]);
    }

    public static String eduForm1010() {
        return ResManager.loadKDString("统招", "RsmAnalysisKDString_41", PRONAME, new Object[0]);
    }

    public static String companyNature1070() {
        return ResManager.loadKDString("外资", "RsmAnalysisKDString_42", PRONAME, new Object[0]);
    }

    public static String companyNature1010() {
        return ResManager.loadKDString("国企", "RsmAnalysisKDString_43", PRONAME, new Object[0]);
    }

    public static String companyNature1030() {
        return ResManager.loadKDString("私营", "RsmAnalysisKDString_44", PRONAME, new Object[0]);
    }

    public static String companyNature1040() {
        return ResManager.loadKDString("股份制", "RsmAnalysisKDString_45", PRONAME, new Object[0]);
    }

    public static String workType1010() {
        return ResManager.loadKDString("全职", "RsmAnalysisKDString_46", PRONAME, new Object[0]);
    }

    public static String workType1020() {
        return ResManager.loadKDString("实习", "RsmAnalysisKDString_47", PRONAME, new Object[0]);
    }

    /**
     * The language labels do not take keys in sequence: 1010 uses _55, 1020 uses _48 and 1030 uses
     * _86. Adding a language needs a key no other method in this class uses.
     */
    public static String langType1010() {
        return ResManager.loadKDString("汉语", "RsmAnalysisKDString_55", PRONAME, new Object[0]);
    }

    public static String langType1020() {
        return ResManager.loadKDString("英语", "RsmAnalysisKDString_48", PRONAME, new Object[0]);
    }

    public static String langType1030() {
        return ResManager.loadKDString("日语", "RsmAnalysisKDString_86", PRONAME, new Object[0]);
    }

    public static String langType1040() {
        return ResManager.loadKDString("法语", "RsmAnalysisKDString_50", PRONAME, new Object[0]);
    }

    public static String langType1050() {
        return ResManager.loadKDString("德语", "RsmAnalysisKDString_52", PRONAME, new Object[0]);
    }

    public static String langType1060() {
        return ResManager.loadKDString("西班牙语", "RsmAnalysisKDString_53", PRONAME, new Object[0]);
    }

    public static String langType1070() {
        return ResManager.loadKDString("俄语", "RsmAnalysisKDString_54", PRONAME, new Object[0]);
    }

    /**
     * The skill labels come in pairs that share a number. For example, 1010 gives 较差 and 1010Y
     * gives 一般; each method has its own key, _58 through _66.
     */
    public static String skilled1010() {
        return ResManager.loadKDString("较差", "RsmAnalysisKDString_58", PRONAME, new Object[0]);
    }

    public static String skilled1010Y() {
        return ResManager.loadKDString("一般", "RsmAnalysisKDString_59", PRONAME, new Object[0]);
    }

    public static String skilled1020() {
        return ResManager.loadKDString("良好", "RsmAnalysisKDString_60", PRONAME, new Object[0]);
    }

    public static String skilled1020J() {
        return ResManager.loadKDString("较好", "RsmAnalysisKDString_61", PRONAME, new Object[0]);
    }

    public static String skilled1030() {
        return ResManager.loadKDString("熟练", "RsmAnalysisKDString_62", PRONAME, new Object[0]);
    }

    public static String skilled1030L() {
        return ResManager.loadKDString("流利", "RsmAnalysisKDString_63", PRONAME, new Object[0]);
    }

    public static String skilled1030Y() {
        return ResManager.loadKDString("优秀", "RsmAnalysisKDString_64", PRONAME, new Object[0]);
    }

    public static String skilled1040() {
        return ResManager.loadKDString("精通", "RsmAnalysisKDString_65", PRONAME, new Object[0]);
    }

    public static String skilled1040M() {
        return ResManager.loadKDString("母语", "RsmAnalysisKDString_66", PRONAME, new Object[0]);
    }

    public static String resultAddFail() {
        return ResManager.loadKDString("新增失败", "RsmAnalysisKDString_67", PRONAME, new Object[0]);
    }

    public static String resultAddSuccess() {
        return ResManager.loadKDString("新增成功", "RsmAnalysisKDString_68", PRONAME, new Object[0]);
    }

    /**
     * Same outcome as resultAddSuccess, with an added note that the candidate is already on the
     * blacklist. It uses key _84.
     */
    public static String resultAddSuccessBlackList() {
        return ResManager.loadKDString("新增成功，候选人已存在黑名单中", "RsmAnalysisKDString_84", PRONAME, new Object[0]);
    }

    public static String resultAnaNotfull() {
        return ResManager.loadKDString("解析不完整，需要补充关键信息", "RsmAnalysisKDString_69", PRONAME, new Object[0]);
    }

    public static String resultAnaSuccess() {
        return ResManager.loadKDString("解析成功，待提交", "RsmAnalysisKDString_70", PRONAME, new Object[0]);
    }

    public static String resultAnaFail() {
        return ResManager.loadKDString("解析失败", "RsmAnalysisKDString_71", PRONAME, new Object[0]);
    }

    /**
     * This template holds three %s placeholders, and this call passes no arguments for them. For
     * example, String.format(failAndContact(), "解析失败", "X", "") yields 解析失败，请联系管理员处理，错误代码{X}。 so
     * the second value appears inside the braces. Passing fewer than three values to String.format
     * throws MissingFormatArgumentException.
     */
    public static String failAndContact() {
        return ResManager.loadKDString("%s，请联系管理员处理，错误代码{%s}。%s", "RsmAnalysisKDString_72", PRONAME,
            new Object[0]);
    }

    /**
     * Returns only the one-character suffix 省. city and county below likewise return 市 and 县.
     */
    public static String province() {
        return ResManager.loadKDString("省", "RsmAnalysisKDString_73", PRONAME, new Object[0]);
    }

    public static String city() {
        return ResManager.loadKDString("市", "RsmAnalysisKDString_74", PRONAME, new Object[0]);
    }

    public static String county() {
        return ResManager.loadKDString("县", "RsmAnalysisKDString_75", PRONAME, new Object[0]);
    }

    /**
     * Returns 请输入 ("please enter") with no field name attached.
     */
    public static String pleaseInput() {
        return ResManager.loadKDString("请输入", "RsmAnalysisKDString_76", PRONAME, new Object[0]);
    }

    /**
     * This is a one-placeholder duration template. For example, String.format(regMonth(), 5) gives
     * "5个月" (5 months).
     */
    public static String regMonth() {
        return ResManager.loadKDString("%s个月", "RsmAnalysisKDString_77", PRONAME, new Object[0]);
    }

    /**
     * With one placeholder, String.format(regYear(), 3) gives "3年" (3 years).
     */
    public static String regYear() {
        return ResManager.loadKDString("%s年", "RsmAnalysisKDString_78", PRONAME, new Object[0]);
    }

    /**
     * The year value comes first and the month value second. For example,
     * String.format(regYearMonth(), 2, 3) gives "2年3个月" (2 years 3 months). Swapping the arguments
     * swaps the units.
     */
    public static String regYearMonth() {
        return ResManager.loadKDString("%s年%s个月", "RsmAnalysisKDString_79", PRONAME, new Object[0]);
    }

    /**
     * This label takes no placeholder; it is the fixed text 不足1月 ("less than one month").
     */
    public static String regInsMonth() {
        return ResManager.loadKDString("不足1月", "RsmAnalysisKDString_83", PRONAME, new Object[0]);
    }

    /**
     * The text contains no fixed limit; the maximum number of résumés per submission fills the %s.
     * For example, String.format(rsmMost20(), 20) gives 一次投递中上传的简历数量不能超过20份。
     */
    public static String rsmMost20() {
        return ResManager.loadKDString("一次投递中上传的简历数量不能超过%s份。", "RsmAnalysisKDString_87", PRONAME, new Object[0]);
    }

    /**
     * The single %s comes before 手机号有误 ("phone number is invalid"), so any label the caller fills
     * in appears as a prefix.
     */
    public static String errorCPhone() {
        return ResManager.loadKDString("%s手机号有误", "RsmAnalysisKDString_80", PRONAME, new Object[0]);
    }

    /**
     * Same prefix pattern as errorCPhone, but the message says the email address is invalid.
     */
    public static String errorCEmail() {
        return ResManager.loadKDString("%s邮箱有误", "RsmAnalysisKDString_81", PRONAME, new Object[0]);
    }

    /**
     * This is the combined form for when both the phone number and the email address are invalid.
     * It has one %s prefix and its own key, _82.
     */
    public static String errorCPhoneEmail() {
        return ResManager.loadKDString("%s手机号、邮箱有误", "RsmAnalysisKDString_82", PRONAME, new Object[0]);
    }
}
