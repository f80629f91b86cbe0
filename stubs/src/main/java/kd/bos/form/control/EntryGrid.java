// Stand-in for the host platform: the grid showing an entry (its key is the entry's key) of the
// page's data. It keeps the selected rows and the focus row; a changed selection and the user's
// row clicks make the focus row the entry's current row in the page's data and call its row click
// listeners, the user's cell clicks its cell click listeners, hyperlink clicks its hyperlink listeners.
package kd.bos.form.control;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class EntryGrid extends Control {

    private final List<RowClickEventListener> rowClickListeners = listeners();
    private final List<CellClickListener> cellClickListeners = listeners();
    private final List<HyperLinkClickListener> hyperClickListeners = listeners();
    private final EntryState entryState = new EntryState();

    public String getEntryKey() {
        return getKey();
    }

    /** The rows shown: the entry's rows in the page's data. */
    public EntryData getEntryData() {
        return new EntryData(getView().getModel().getDataEntity(true).getDynamicObjectCollection(getEntryKey())
            .toArray(new DynamicObject[0]));
    }

    public EntryState getEntryState() {
        return entryState;
    }

    public int[] getSelectRows() {
        return entryState.getSelectedRows();
    }

    public void selectRows(int row) {
        selectRows(new int[] {row}, row);
    }

    /** Selects these rows with the focus on one of them; a changed selection calls the row click listeners. */
    public void selectRows(int[] rows, int focusRow) {
        if (Arrays.equals(rows, entryState.getSelectedRows()) && focusRow == entryState.getFocusRow()) {
            return;
        }
        entryState.select(rows, focusRow);
        fireRowClick(focusRow);
    }

    /** Nothing selected any more. */
    public void clearEntryState() {
        entryState.select(new int[0], -1);
    }

    public void addRowClickListener(RowClickEventListener listener) {
        if (!rowClickListeners.contains(listener)) {
            rowClickListeners.add(listener);
        }
    }

    public void addCellClickListener(CellClickListener listener) {
        if (!cellClickListeners.contains(listener)) {
            cellClickListeners.add(listener);
        }
    }

    public void addHyperClickListener(HyperLinkClickListener listener) {
        if (!hyperClickListeners.contains(listener)) {
            hyperClickListeners.add(listener);
        }
    }

    /** The user clicks a row: it becomes the only selected row and the row click listeners run. */
    public void rowClick(int row) {
        entryState.select(new int[] {row}, row);
        fireRowClick(row);
    }

    /** The user clicks a cell (row and field). */
    public void cellClick(int row, String fieldKey) {
        CellClickEvent event = new CellClickEvent(this, row, fieldKey);
        raise(cellClickListeners, listener -> listener.cellClick(event));
    }

    /** The user double-clicks a cell (row and field). */
    public void cellDoubleClick(int row, String fieldKey) {
        CellClickEvent event = new CellClickEvent(this, row, fieldKey);
        raise(cellClickListeners, listener -> listener.cellDoubleClick(event));
    }

    /** The user clicks the hyperlink of a field in a row. */
    public void hyperLinkClick(String fieldKey, int row) {
        HyperLinkClickEvent event = new HyperLinkClickEvent(this, fieldKey, row);
        raise(hyperClickListeners, listener -> listener.hyperLinkClick(event));
    }

    private void fireRowClick(int row) {
        getView().getModel().setEntryCurrentRowIndex(getKey(), row);
        RowClickEvent event = new RowClickEvent(this, row);
        raise(rowClickListeners, listener -> listener.entryRowClick(event));
    }
}
