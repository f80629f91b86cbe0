// Stand-in for the host platform: the entry (table of rows) operations of a data model. An entry
// named in the form metadata is a row collection of the data entity; a subentry's rows are those
// of the current row of its parent entry.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IEntryOperate {

    DynamicObjectCollection getEntryEntity(String entryKey);

    /** The row at this index, or null when there is none. */
    DynamicObject getEntryRowEntity(String entryKey, int row);

    int getEntryRowCount(String entryKey);

    /** Appends a new row and returns its index. */
    int createNewEntryRow(String entryKey);

    /** Appends new rows and returns their indexes. */
    int[] batchCreateNewEntryRow(String entryKey, int count);

    void deleteEntryRow(String entryKey, int row);

    void deleteEntryRows(String entryKey, int[] rows);

    /** Removes every row of the entry. */
    void deleteEntryData(String entryKey);

    /** The focused row of the entry, -1 when it has no rows. */
    int getEntryCurrentRowIndex(String entryKey);

    void setEntryCurrentRowIndex(String entryKey, int row);
}
