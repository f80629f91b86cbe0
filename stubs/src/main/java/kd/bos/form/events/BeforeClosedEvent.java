// Stand-in for the host platform: raised before a page closes; a cancel keeps it open.
package kd.bos.form.events;

public class BeforeClosedEvent extends CancelEventArgs {

    private static final long serialVersionUID = 1L;
    private boolean skipNoField;

    public BeforeClosedEvent(Object view) {
        super(view);
    }

    public boolean isSkipNoField() {
        return skipNoField;
    }

    public void setSkipNoField(boolean skipNoField) {
        this.skipNoField = skipNoField;
    }
}
