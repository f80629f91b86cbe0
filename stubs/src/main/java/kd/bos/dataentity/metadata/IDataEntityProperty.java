// Stand-in for the host platform: a property of an entity type, reading its value from a DynamicObject.
package kd.bos.dataentity.metadata;

import java.util.Collection;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty {
    String getName();

    int getOrdinal();

    Object getValueFast(Object dataEntity);

    default Object getValue(Object dataEntity) {
        return getValueFast(dataEntity);
    }

    /** No value, blank text or no rows. */
    default boolean isEmpty(Object dataEntity) {
        Object value = getValueFast(dataEntity);
        if (value instanceof ILocaleString) {
            value = ((ILocaleString) value).getLocaleValue();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        return value == null || value.toString().trim().isEmpty();
    }

    /** The caption of the property; the form metadata gives none, so it is the property name. */
    default LocaleString getDisplayName() {
        return new LocaleString(getName());
    }
}
