package kd.tsc.tsrbd.example;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.mvc.FormHost;
import kd.bos.servicehelper.DataStore;

/**
 * The example: does the host's part through the stand-in host in stubs/. It puts a country and a
 * city in the store, opens the work address form, picks a point on its map and prints what the
 * form then shows.
 */
public class WorkAddressExample {
    public static void main(String[] args) {
        DynamicObject china = DataStore.newObject("bd_country");
        china.set("name", "China");
        DataStore.save(china);
        DynamicObject city = DataStore.newObject("bd_admindivision");
        city.set("name", "Shenzhen");
        city.set("country", china);
        city.set("iscity", "1");
        DataStore.save(city);

        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("tsrbd_workaddr");
        parameter.setStatus(OperationStatus.ADDNEW);
        IFormView view = FormHost.open(parameter);

        FormHost.pickPoint(view, "mapcontrolap", Map.of("point",
            Map.of("lng", new BigDecimal("114.0579"), "lat", new BigDecimal("22.5431")),
            "title", "Tower", "address", "1 Sea Road", "city", "Shenzhen"));

        DynamicObject shown = view.getModel().getDataEntity();
        for (String field : new String[] {"workaddrname", "detailedaddr", "country.name", "city.name", "longitude",
            "latitude"}) {
            System.out.println(field + ": " + shown.get(field));
        }
    }
}
