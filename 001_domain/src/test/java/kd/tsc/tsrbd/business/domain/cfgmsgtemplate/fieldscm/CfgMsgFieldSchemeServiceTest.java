/*
 * Checks two parts of CfgMsgFieldSchemeService against an in-memory data store that each test
 * clears first. One part builds the field map of a message-template field scheme from its rows.
 * The other syncs the offer fields that a registered service returns for a message template type
 * into tsrbd_offerfield, linking them to rows of the field pool.
 */
package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.fieldscm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class CfgMsgFieldSchemeServiceTest {
    /**
     * Saves an offer field: its name is the value shown in the map and its bizfield is the key of
     * the map.
     */
    private static DynamicObject field(String name, String bizField) {
        DynamicObject field = BusinessDataServiceHelper.newDynamicObject("tsrbd_offerfield");
        field.set("name", name);
        field.set("bizfield", bizField);
        SaveServiceHelper.save(new DynamicObject[] {field});
        return field;
    }

    @Test
    void schemeRowsGiveFieldMapInRowOrder() {
        // Clearing the store keeps the other test's records out of this test's lookups and counts.
        DataStore.clear();
        DynamicObject scheme = BusinessDataServiceHelper.newDynamicObject("tsrbd_msgtempfldscm");
        // "Salary" and "Pay" share the bizfield salary, so the third row repeats the key of the
        // second.
        for (DynamicObject field : new DynamicObject[] {field("Start date", "startdate"), field("Salary", "salary"),
            field("Pay", "salary")}) {
            scheme.getDynamicObjectCollection("entryentity").addNew().set("offerfield", field);
        }
        SaveServiceHelper.save(new DynamicObject[] {scheme});

        // The scheme has an id to look up only after it has been saved.
        Map<String, String> fields = CfgMsgFieldSchemeService.getInstance().getMsgTempFieldMap(scheme.getLong("id"));
        // a repeated business field keeps its first place and takes the later name
        assertEquals(List.of("startdate", "salary"), new ArrayList<>(fields.keySet()));
        assertEquals(List.of("Start date", "Pay"), new ArrayList<>(fields.values()));
    }

    @Test
    void syncLinksNewOfferFieldToStoredPoolRow() {
        DataStore.clear();
        // The type id 1010 is the one passed to syncOfferField. Its single service row names cloud
        // tsc, app tsoc, service offer, method fields and the salary group.
        DynamicObject type = DataStore.newObject("tsrbd_msgtemptype");
        type.set("id", 1010L);
        DynamicObject service = type.getDynamicObjectCollection("entryentity").addNew();
        for (String[] value : new String[][] {{"fieldcloud", "tsc"}, {"fieldapp", "tsoc"}, {"fieldservice", "offer"},
            {"fieldmethod", "fields"}, {"groupkey", "salary"}, {"groupname", "Salary"}}) {
            service.set(value[0], value[1]);
        }
        DataStore.save(type);
        // The stub answers that call with one field, bonus named Bonus, so the sync has exactly
        // one field to add.
        DispatchServiceHelper.register("tsoc", "offer", "fields", args -> Map.of("bonus", "Bonus"));
        // A pool row with number and fieldkey bonus is stored before the sync, so the sync finds
        // this row and does not need to add one.
        DynamicObject pool = DataStore.newObject("tsrbd_fieldpool");
        pool.set("number", "bonus");
        pool.set("name", "Bonus");
        pool.set("fieldkey", "bonus");
        Object poolId = DataStore.save(pool);

        CfgMsgFieldSchemeService.getInstance().syncOfferField(1010L);
        // the pool row already stored is kept, and the new offer field refers to it
        List<DynamicObject> fields = DataStore.find("tsrbd_offerfield",
            new QFilter[] {new QFilter("number", "=", "bonus")}, null);
        // Exactly one offer field numbered bonus exists, and its fieldpool.id equals the id
        // returned when the pool row was saved.
        assertEquals(1, fields.size());
        assertEquals(poolId, fields.get(0).get("fieldpool.id"));
    }
}
