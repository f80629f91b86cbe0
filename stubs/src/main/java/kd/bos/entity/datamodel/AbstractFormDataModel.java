// Stand-in for the host platform: the base of page data models; adds batch row creation from a
// TableValueSetter.
package kd.bos.entity.datamodel;

public abstract class AbstractFormDataModel implements IDataModel {

    /** Appends one row per row of the setter, with the setter's values, and returns their indexes. */
    public abstract int[] batchCreateNewEntryRow(String entryKey, TableValueSetter setter);
}
