// Stand-in for the host platform: listens to a base-data field after a row was picked in its F7.
package kd.bos.form.field.events;

public interface AfterF7SelectListener {

    void afterF7Select(AfterF7SelectEvent event);
}
