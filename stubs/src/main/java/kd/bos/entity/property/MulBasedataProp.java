// Stand-in for the host platform: a multi-select base-data field; each row refers to one object
// of the base entity through its "fbasedataid" field.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MulBasedataProp extends DynamicProperty implements ICollectionProperty {
    private static final long serialVersionUID = 1L;
    private final DynamicObjectType itemType;
    private final String baseEntityId;

    public MulBasedataProp(String name, String baseEntityId) {
        super(name);
        this.baseEntityId = baseEntityId;
        this.itemType = new DynamicObjectType(name);
        itemType.registerProperty(new BasedataProp("fbasedataid", baseEntityId));
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    @Override
    public DynamicObjectType getDynamicCollectionItemPropertyType() {
        return itemType;
    }
}
