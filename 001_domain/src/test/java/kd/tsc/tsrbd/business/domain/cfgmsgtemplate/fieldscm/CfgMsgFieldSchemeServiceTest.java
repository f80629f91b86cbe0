package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.fieldscm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class CfgMsgFieldSchemeServiceTest {
    private static DynamicObject field(String name, String bizField) {
        DynamicObject field = BusinessDataServiceHelper.newDynamicObject("tsrbd_offerfield");
        field.set("name", name);
        field.set("bizfield", bizField);
        SaveServiceHelper.save(new DynamicObject[] {field});
        return field;
    }

    @Test
    void schemeRowsGiveFieldMapInRowOrder() {
        DataStore.clear();
        DynamicObject scheme = BusinessDataServiceHelper.newDynamicObject("tsrbd_msgtempfldscm");
        for (DynamicObject field : new DynamicObject[] {field("Start date", "startdate"), field("Salary", "salary"),
            field("Pay", "salary")}) {
            scheme.getDynamicObjectCollection("entryentity").addNew().set("offerfield", field);
        }
        SaveServiceHelper.save(new DynamicObject[] {scheme});

        Map<String, String> fields = CfgMsgFieldSchemeService.getInstance().getMsgTempFieldMap(scheme.getLong("id"));
        // a repeated business field keeps its first place and takes the later name
        assertEquals(List.of("startdate", "salary"), new ArrayList<>(fields.keySet()));
        assertEquals(List.of("Start date", "Pay"), new ArrayList<>(fields.values()));
    }
}
