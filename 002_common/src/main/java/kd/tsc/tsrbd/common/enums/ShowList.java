/*
 * Names the base-data list pages that can be opened, each by its form identifier.
 */
package kd.tsc.tsrbd.common.enums;

public enum ShowList {

    FILTERTYPE("tsrbd_filtertype"),
    INTVMTHD("tsrbd_intvmthd"),
    INTVORGFRM("tsrbd_intvorgfrm"),
    INTVTYP("tsrbd_intvtyp"),
    INTVLINK("tsrbd_intvlink"),
    INTVEVLQUNR("tsrbd_intvevlqunr"),
    /**
     * INTVEVLQUNR1 has the same form id as INTVEVLQUNR, so finding a constant by its formId would
     * not be unique. COMMCON1 points at "tsrbd_autorules" rather than a commcon form.
     */
    INTVEVLQUNR1("tsrbd_intvevlqunr"),
    INTVERLEVEL("tsrbd_intverlevel"),
    OFFERSTATUS("tsrbd_offerstatus"),
    OFFERTEMPLATE("tsrbd_offertemplate"),
    RECRURSN("tsrbd_recrursn"),
    RECRUSTATNEW("tsrbd_recrustatnew"),
    RECRUSTGNEW("tsrbd_recrustgnew"),
    RECRUSTGTYP("tsrbd_recrustgtyp"),
    RQMTPROC("tsrbd_rqmtproc"),
    CFGMAIL("tsrbd_cfgmail"),
    COMMTHEME("tsrbd_commtheme"),
    COMMCON("tsrbd_commcon"),
    COMMCON1("tsrbd_autorules"),
    FIELDSCM("tsrbd_msgtempfldscm");

    public final String formId;

    ShowList(String formId) {
        this.formId = formId;
    }
}
