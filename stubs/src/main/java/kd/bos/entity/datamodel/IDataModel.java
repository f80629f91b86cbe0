// Stand-in for the host platform: the data model behind a page (its data entity and field
// values). The form runtime (kd.bos.mvc.form.FormDataModel) implements it; setValue raises
// propertyChanged on the page's plug-ins.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {

    DynamicObject getDataEntity();

    DynamicObject getDataEntity(boolean includeEntry);

    Object getValue(String name);

    void setValue(String name, Object value);

    void updateCache();
}
