/*
 * Bundles a currency DynamicObject with the exptmonsal and curmonsal amounts, all set by the one
 * constructor and read back through getters; the fields are also public, so callers can read them
 * directly.
 */
package kd.tsc.tsrbd.common.entity.appfile;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * description: 薪资介绍传递参数实体
 */
public class SalaryInfoParam {

    public DynamicObject currency;

    public BigDecimal exptmonsal;

    public BigDecimal curmonsal;
    
    public SalaryInfoParam(DynamicObject currency, BigDecimal exptmonsal, BigDecimal curmonsal) {
        this.currency = currency;
        this.exptmonsal = exptmonsal;
        this.curmonsal = curmonsal;
    }

    public DynamicObject getCurrency() {
        return currency;
    }

    public BigDecimal getExptmonsal() {
        return exptmonsal;
    }

    public BigDecimal getCurmonsal() {
        return curmonsal;
    }
}
