/*
 * Fills extra display columns for each page of the security user list. There is one textfield
 * property per open function holding the user's level code for it, plus the user's main company
 * name and main job. Level entries come from a map keyed by user id, built from
 * querySecUserInfoList, and getLevel ties each property name to a function name through
 * SecuserLevelList.map.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.list;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecuserHelper;

public class SecListDataProvider extends ListDataProvider {


    @Override
    public DynamicObjectCollection getData(int start, int limit) {

        DynamicObjectCollection rows = super.getData(start, limit);

        // An empty page returns before any property is added to the type or any query runs.
        if (rows.isEmpty()) {
            return rows;
        }
        DynamicObject[] dynamicObjects = SecuserHelper.queryOpenFunction();

        //创建一个动态属性数组
        DynamicProperty[] properties = new DynamicProperty[dynamicObjects.length];

        // Property i is named textfield plus i, so properties line up with the open functions by
        // position.
        for (int i = 0; i < dynamicObjects.length; i++) {
            // 动态属性初始化
            properties[i] = new DynamicProperty();
            // 给动态属性设置属性名
            properties[i].setName("textfield" + i);
            // 给动态集合添加动态属性
            rows.getDynamicObjectType().addProperty(properties[i]);
        }


        DynamicProperty orgProperty = new DynamicProperty();
        DynamicProperty jobProperty = new DynamicProperty();
        orgProperty.setName("org");
        jobProperty.setName("job");
        rows.getDynamicObjectType().addProperty(orgProperty);
        rows.getDynamicObjectType().addProperty(jobProperty);

        // Maps each user id to its level entries. Rows look them up by their own userid.
        HashMap<Object, DynamicObjectCollection> map = new HashMap<>(16);
        DynamicObject[] userInfos = SecuserHelper.querySecUserInfoList();
        for (DynamicObject dynamicObject : userInfos) {
            map.put(dynamicObject.get("userid.id"), dynamicObject.getDynamicObjectCollection("tsrbd_levelentry"));
        }

        // Each property gets the level code from getLevel, or "-" when getLevel returns null.
        for (DynamicObject row : rows) {
            DynamicObjectCollection collection = map.get(row.get("userid.id"));

            for (DynamicProperty dynamicProperty : properties) {
                String proName = dynamicProperty.getName();

                String levelName = getLevel(collection, proName);
                if (levelName != null) {
                    row.set(proName, levelName);
                } else {
                    row.set(proName, "-");
                }
            }

           DynamicObject user = (DynamicObject) row.get("userid");


            if (user!= null) {
                DynamicObjectCollection objectCollection = user.getDynamicObjectCollection("entryentity");
                // Job and company are set only for users with at least one entryentity row. The
                // company name is written only when the lookup returns one, while the job is
                // written even when it is null.
                if (objectCollection.size() != 0) {
                    // 设置岗位
                    String userMainJob = UserServiceHelper.getUserMainJob(user.getLong("id"));
                    // 设置所属公司
                    long userMainOrgId = UserServiceHelper.getUserMainOrgId(user.getLong("id"));
                    Map<String, Object> companyfromOrg = OrgUnitServiceHelper.getCompanyfromOrg(userMainOrgId);
                    Object userMainOrg = companyfromOrg.get("name");
                    if (userMainOrg != null) {
                        row.set("org", userMainOrg.toString());
                    }
                    row.set("job", userMainJob);
                }
            }

        }

        return rows;
    }

    /**
     * Returns the level code of the first entry whose function name equals the name mapped to key.
     * It returns null when no entry matches, when the key has no mapped name, or when the matching
     * entry has no user level. For example, with textfield0 mapped to a function F and an entry
     * for F at level L1, it returns L1.
     */
    private String getLevel(DynamicObjectCollection levelEntries, String key) {

        String name = SecuserLevelList.map.get(key);

        for (DynamicObject dynamicObject : levelEntries) {

            String functionName = dynamicObject.getDynamicObject("functionlevel").getString("name");
            if (functionName.equals(name)) {
                return dynamicObject.getDynamicObject("userlevel") == null ? null : dynamicObject.getString("userlevel.codelevel");
            }
        }
        return null;
    }
}
