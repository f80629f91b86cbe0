/*
 * Page, entry and field keys for message field schemes, plus two fixed scheme numbers; as
 * interface fields they are all implicitly public, static and final.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 消息字段方案——常量
 */
public interface CfgMsgFieldSchemeConstants {
    String PAGE_MSGFIELD_SCHEME = "tsrbd_msgtempfldscm";
    String PAGE_MSGTEMP_TYPE = "tsrbd_msgtemptype";
    String PAGE_FIELD_POOL = "tsrbd_fieldpool";

    String FIELD_ENTRY = "entryentity";
    /**
     * The offerfield.* keys are dotted paths that start with FIELD_OFFERFIELD;
     * FIELD_OFFERFIELD_NUMBER reads offerfield.bizfield, and FIELD_OFFERFIELD_GROUP goes two
     * levels deeper to group.number.
     */
    String FIELD_OFFERFIELD_NAME = "offerfield.name";
    String FIELD_OFFERFIELD_NUMBER = "offerfield.bizfield";
    String FIELD_OFFERFIELD_GROUP = "offerfield.group.number";
    String FIELD_OFFERFIELD = "offerfield";
    String FIELD_FIELDCLOULD = "fieldcloud";
    String FIELD_FIELDAPP = "fieldapp";
    String FIELD_FIELDSERVICE = "fieldservice";
    String FIELD_FIELDMETHOD = "fieldmethod";
    String FIELD_GROUPKEY = "groupkey";
    String FIELD_GROUPNAME = "groupname";
    String FIELD_BIZ = "biz";
    String FIELD_GROUP = "group";
    String FIELD_FIELDKEY = "fieldkey";
    String FIELD_FIELDPOOL = "fieldpool";
    String FIELD_BIZFIELD = "bizfield";
    String FIELD_BIZRANGE = "bizrange";
    /**
     * 既定常量方案号
     */
    Long SCHEME_WTC = 1010L;
    /**
     * Both scheme numbers are boxed Long values outside the Long cache range of -128 to 127, so
     * compare them with equals rather than ==.
     */
    Long SCHEME_TSC = 1020L;

}
