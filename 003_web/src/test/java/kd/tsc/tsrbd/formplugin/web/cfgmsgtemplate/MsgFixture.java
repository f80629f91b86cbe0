/*
 * Seeds a cleared DataStore with what the message-template tests rely on: two channels, and three
 * categories holding five scenes. It adds the candidate-name variable for every scene plus an
 * offer-link variable for 1080, two receiver types and one user. Scene ids double as their
 * numbers, and channel ids are fixed so tests can build channel lists and compare stored channel
 * rows.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import static kd.tsc.tsrbd.formplugin.web.TestSupport.saved;

import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.servicehelper.DataStore;

/** Message channels, push scenes, receiver types and template variables in the store. */
public final class MsgFixture {
    public static final long EMAIL = 475773782250774528L;
    public static final long SMS = 475773159430184960L;
    /**
     * Channel lists are ids wrapped in commas at both ends, email before SMS.
     */
    public static final String CHANNELS = "," + EMAIL + "," + SMS + ",";

    private MsgFixture() {
    }

    /** Scenes 1020 and 1040 (interviews), 1050, 1080 (offer) and 1100 (talent pool) in three categories. */
    public static void setUp() {
        // Clearing first makes setUp replace, not add to, any earlier data.
        DataStore.clear();
        saved("msg_channel", "id", EMAIL, "name", new OrmLocaleValue("电子邮件"), "category", "email", "enable", "1");
        saved("msg_channel", "id", SMS, "name", new OrmLocaleValue("短信"), "category", "shortMsg", "enable", "1");
        saved("tsrbd_cfgmsgcat", "id", 10L, "number", "1", "name", "面试");
        saved("tsrbd_cfgmsgcat", "id", 20L, "number", "2", "name", "录用");
        saved("tsrbd_cfgmsgcat", "id", 30L, "number", "3", "name", "人才库盘活");
        Object[][] scenes = {{1020L, "安排面试", 10L}, {1040L, "取消面试", 10L}, {1050L, "录用推荐", 20L},
            {1080L, "发送offer通知", 20L}, {1100L, "人才库盘活", 30L}};
        for (Object[] scene : scenes) {
            saved("tsrbd_cfgmsgscene", "id", scene[0], "number", scene[0].toString(), "name", scene[1],
                "group", scene[2]);
            saved("tsrbd_cfgmsgtempfd", "name", "候选人姓名", "fieldname", "candidatename", "msgscene", scene[0],
                "msgreceiver", 1030L);
        }
        saved("tsrbd_cfgmsgtempfd", "name", "录用链接", "fieldname", "offerurl", "msgscene", 1080L, "msgreceiver", 1030L);
        // Receiver 1030 covers all five scenes, while 1050 covers only the two interview scenes;
        // the receiver F7 filters depend on this split.
        saved("tsrbd_cfgmsgrecvtype", "id", 1030L, "name", "候选人", "pushmsgscene",
            new Object[] {1020L, 1040L, 1050L, 1080L, 1100L}, "enable", "1");
        saved("tsrbd_cfgmsgrecvtype", "id", 1050L, "name", "抄送人", "pushmsgscene", new Object[] {1020L, 1040L},
            "enable", "1");
        saved("bos_user", "id", 1L, "name", new OrmLocaleValue("管理员"), "email", "admin@hr.test");
    }
}
