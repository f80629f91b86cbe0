// Stand-in for the host platform: the type of a DynamicObject. Properties declared by the form
// metadata are known up front; a value set under any other name adds a plain property.
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType implements IDataEntityType, Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    /** The caption of the type; without one in the metadata it is the type's name. */
    public LocaleString getDisplayName() {
        return new LocaleString(name);
    }

    public IDataEntityProperty getProperty(String name) {
        return properties.get(name);
    }

    public synchronized IDataEntityProperty registerProperty(IDataEntityProperty property) {
        IDataEntityProperty old = properties.get(property.getName());
        if (old != null) {
            return old;
        }
        if (property instanceof DynamicProperty) {
            ((DynamicProperty) property).setOrdinal(properties.size());
        }
        properties.add(property);
        return property;
    }

    /** Registers a simple property (a property of the same name already there is kept). */
    public DynamicSimpleProperty registerSimpleProperty(DynamicSimpleProperty property) {
        registerProperty(property);
        return property;
    }

    /** Adds a property (a property of the same name already there is kept). */
    public void addProperty(DynamicProperty property) {
        registerProperty(property);
    }

    public Object createInstance() {
        return new DynamicObject(this);
    }
}
