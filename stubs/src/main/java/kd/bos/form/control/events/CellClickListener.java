// Stand-in for the host platform: listens to (double) clicks on entry grid cells.
package kd.bos.form.control.events;

public interface CellClickListener {

    default void cellClick(CellClickEvent evt) {
    }

    default void cellDoubleClick(CellClickEvent evt) {
    }
}
