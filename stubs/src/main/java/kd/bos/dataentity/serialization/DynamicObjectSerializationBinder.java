// Stand-in for the host platform: says which type a DcJsonSerializer reads and writes, and how.
// The stand-in serializer follows the object it is given and writes every value it holds, so the
// binder keeps neither the type nor the options.
package kd.bos.dataentity.serialization;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectSerializationBinder {

    public DynamicObjectSerializationBinder(DynamicObjectType type) {
    }

    public void setOnlyDbProperty(boolean onlyDbProperty) {
    }

    public void setSerializeDefaultValue(boolean serializeDefaultValue) {
    }
}
