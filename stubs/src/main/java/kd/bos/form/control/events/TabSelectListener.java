// Stand-in for the host platform: listens to tab selection on a tab control.
package kd.bos.form.control.events;

public interface TabSelectListener {

    void tabSelected(TabSelectEvent evt);
}
