// Stand-in for the host platform: the data model behind a form (its data entity and field values).
// Only the members the project's shared code calls; the form runtime implements it.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {

    DynamicObject getDataEntity(boolean includeEntry);

    Object getValue(String name);

    void updateCache();
}
