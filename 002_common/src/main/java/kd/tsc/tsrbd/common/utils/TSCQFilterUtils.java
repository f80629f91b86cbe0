package kd.tsc.tsrbd.common.utils;

import kd.bos.orm.query.QFilter;

public class TSCQFilterUtils {

    public static QFilter cFalse() {
        // Compares the constant 1 with 1 by !=, a condition no row meets, so a query using this
        // filter returns nothing.
        return new QFilter("1", "!=", 1);
    }
}
