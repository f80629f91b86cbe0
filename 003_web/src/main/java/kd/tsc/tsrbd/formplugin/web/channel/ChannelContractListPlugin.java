/*
 * Formats the rate column of a list for display: each row's stored decimal is shown without
 * trailing zeros and with a percent sign, or as a dash when it is zero.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class ChannelContractListPlugin extends HRDataBaseList {

    @Override
    public void packageData(PackageDataEvent packageDataEvent) {
        AbstractColumnDesc source = (AbstractColumnDesc) packageDataEvent.getSource();
        String fieldKey = source.getKey();

        if(HRStringUtils.equals(fieldKey, "rate")){
            DynamicObject data = packageDataEvent.getRowData();
            BigDecimal rate = data.getBigDecimal("rate");
            // stripTrailingZeros with toPlainString turns 12.50 into "12.5", 100 into "100" rather
            // than "1E+2", and a zero of any scale into "0", so every zero rate reaches the dash
            // branch.
            String rateStr = rate.stripTrailingZeros().toPlainString();
            if (HRStringUtils.equals(rateStr,"0")) {
                packageDataEvent.setFormatValue("-");
            }else {
                packageDataEvent.setFormatValue(rateStr+"%");
            }
        }
    }

}
