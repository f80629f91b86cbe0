/*
 * Names the configuration forms that can be opened, each by its form identifier.
 */
package kd.tsc.tsrbd.common.enums;

public enum ShowForm {
    OFFERCONFIG("tsrbd_offerconfig"),
    ADCONFIG("tsrbd_adconfig"),
    QRCODE("tssrm_qrcode"),
    PROCESSTEMPLATE("tsrbd_processtemplate"),
    APPLYPROGRESS("tsrbd_appprgs_config");

    public final String formId;

    ShowForm(String formId) {
        this.formId = formId;
    }
}
