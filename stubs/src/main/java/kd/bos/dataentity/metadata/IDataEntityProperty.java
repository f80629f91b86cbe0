// Stand-in for the host platform: a property of an entity type, reading its value from a DynamicObject.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
    String getName();

    int getOrdinal();

    Object getValueFast(Object dataEntity);
}
