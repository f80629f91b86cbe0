// Stand-in for the host platform: base-data control by organization. Base data here is under no
// control strategy: an org sees the data it created and the data created by no org, and no org
// controls an entity's base data.
package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {

    public static QFilter getBaseDataFilter(String entityName, Long orgId) {
        return new QFilter("createorg", "=", orgId).or(new QFilter("createorg", "is null", null));
    }

    public static List<Long> getBdCtrlOrgs(String entityName) {
        return new ArrayList<>();
    }
}
