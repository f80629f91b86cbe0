// Stand-in for the host platform: listens to points picked on a map control.
package kd.bos.ext.form.control.events;

public interface MapSelectListener {

    void select(MapSelectEvent evt);
}
