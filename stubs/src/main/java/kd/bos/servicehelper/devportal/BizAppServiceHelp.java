// Stand-in for the host platform: business application services. The forms of the design-time
// metadata are the store's "bos_formmeta" records ("number", "name", "bizappid", ...).
package kd.bos.servicehelper.devportal;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public final class BizAppServiceHelp {

    private BizAppServiceHelp() {
    }

    /** The ids of the forms that belong to the application. */
    public static List<String> getFormsIdByAppId(String appId) {
        return DataStore.find("bos_formmeta", new QFilter[] {new QFilter("bizappid", "=", appId)}, null).stream()
            .map(form -> String.valueOf(form.getPkValue())).collect(Collectors.toList());
    }
}
