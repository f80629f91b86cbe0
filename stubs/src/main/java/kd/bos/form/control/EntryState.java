// Stand-in for the host platform: what the user sees selected in an entry grid: the selected
// rows and the focus row (-1 when none).
package kd.bos.form.control;

public class EntryState {

    private int[] selectedRows = new int[0];
    private int focusRow = -1;

    public int[] getSelectedRows() {
        return selectedRows.clone();
    }

    public int getFocusRow() {
        return focusRow;
    }

    void select(int[] rows, int focusRow) {
        this.selectedRows = rows.clone();
        this.focusRow = focusRow;
    }
}
