// Stand-in for the host platform: raised before a page closes; a cancel keeps it open. A plug-in
// may also say whether unsaved changes are to be checked.
package kd.bos.form.events;

public class BeforeClosedEvent extends CancelEventArgs {

    private static final long serialVersionUID = 1L;
    private boolean skipNoField;
    private boolean checkDataChange = true;

    public BeforeClosedEvent(Object view) {
        super(view);
    }

    public boolean isCheckDataChange() {
        return checkDataChange;
    }

    public void setCheckDataChange(boolean checkDataChange) {
        this.checkDataChange = checkDataChange;
    }

    public void setSkipNoField(boolean skipNoField) {
        this.skipNoField = skipNoField;
    }
}
