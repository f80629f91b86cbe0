/*
 * Links form page identifiers to a numeric key for the two page groups: position pages and talent
 * pool pages.
 */
package kd.tsc.tsrbd.common.enums;

import kd.hr.hbp.common.util.HRStringUtils;

public enum SecConfPageEnum {

    POSITION("tssrm_positionmanage", 1010L),
    POSITION_VIEW("tssrm_positionmanageview", 1010L),

    TALENT("tstpm_talentpoolmgt", 1020L),
    TALENT_PRI("tstpm_talentpoolmgt_pri", 1020L),
    TALENT_PUB("tstpm_talentpoolmgt_pub", 1020L);

    private String name;
    private Long pkId;

    SecConfPageEnum(String name, Long pkId) {
        this.name = name;
        this.pkId = pkId;
    }

    public String getName() {
        return name;
    }

    public Long getPkId() {
        return pkId;
    }

    /**
     * An empty name and an unknown name both return 0L, so callers cannot tell the two apart.
     * Several pages share a key: "tssrm_positionmanage" and its view both give 1010.
     */
    public static Long getPkIdByName(String name) {
        if (HRStringUtils.isEmpty(name)) {
            return 0L;
        }
        for (SecConfPageEnum page : SecConfPageEnum.values()) {
            if (page.getName().equals(name)) {
                return page.getPkId();
            }
        }
        return 0L;
    }
}
