// Stand-in for the host platform: raised before a list exports its rows to a file; a cancel stops it.
package kd.bos.form.events;

public class BeforeExportFileEvent extends CancelEventArgs {

    private static final long serialVersionUID = 1L;

    public BeforeExportFileEvent(Object source) {
        super(source);
    }
}
