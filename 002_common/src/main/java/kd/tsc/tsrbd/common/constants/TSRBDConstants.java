/*
 * Collects short string keys for field and control identifiers used by form code, each a
 * compile-time constant.
 */
package kd.tsc.tsrbd.common.constants;

public interface TSRBDConstants {
    String ORG_VIEW_NUMBER="orgviewnumber";
    String EXPIRETIME="expiretime";

    /**
     * 职位模板字段
     */
    String  KEY_CHARGE = "charge_listtype";
    String  KEY_TASKRADIOGROUP = "taskradiogroup";

    String  KEY_JUMPMOBILEPAGE = "jumpmobilepage";
}
