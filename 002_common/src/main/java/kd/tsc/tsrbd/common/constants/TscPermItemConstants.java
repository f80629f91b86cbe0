/*
 * Adds two permission item identifiers to those inherited from HRPermItemConst.
 */
package kd.tsc.tsrbd.common.constants;

import kd.hr.hbp.common.constants.HRPermItemConst;

public interface TscPermItemConstants extends HRPermItemConst {


    /**
     * 作废
     */
   String   ITEM_ABANDON = "0=KX5+QVF5+R";

    /**
     * 生效
     */
   String   ITEM_EFFECT = "0A3CBG6XWQC5";
}
