// Stand-in for the host platform: the data model behind a page (its data entity, field values and
// entry rows). The form runtime (kd.bos.mvc.form.FormDataModel) implements it; setValue raises
// propertyChanged on the page's plug-ins, except between beginInit and endInit.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;

public interface IDataModel extends IEntryOperate {

    DynamicObject getDataEntity();

    DynamicObject getDataEntity(boolean includeEntry);

    MainEntityType getDataEntityType();

    Object getValue(String name);

    /** The value of a field of an entry row (a header field when the name is not an entry field). */
    Object getValue(String name, int row);

    void setValue(String name, Object value);

    void setValue(String name, Object value, int row);

    /** Starts initializing: value and row changes raise no events and mark nothing changed. */
    void beginInit();

    void endInit();

    /** Whether the user changed the data since it was created, loaded or last marked unchanged. */
    boolean getDataChanged();

    void setDataChanged(boolean changed);

    /** The names of the changed fields and entries, comma separated. */
    String getChangeDesc();

    /** Takes these rows as the rows of the entry whose rows they are. */
    void updateEntryCache(DynamicObjectCollection rows);

    void updateCache();
}
