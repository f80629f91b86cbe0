// Stand-in for the host platform: a property whose value is a collection of rows (entry, multi-select base data).
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public interface ICollectionProperty extends IDataEntityProperty {
    DynamicObjectType getDynamicCollectionItemPropertyType();
}
