// Stand-in for the host platform: raised on a list's plug-ins when a hyperlink cell is clicked; a
// cancel stops the list from opening the row's record.
package kd.bos.form.events;

public class HyperLinkClickArgs extends CancelEventArgs {

    private static final long serialVersionUID = 1L;
    private final HyperLinkClickEvent hyperLinkClickEvent;

    public HyperLinkClickArgs(HyperLinkClickEvent hyperLinkClickEvent) {
        super(hyperLinkClickEvent.getSource());
        this.hyperLinkClickEvent = hyperLinkClickEvent;
    }

    public HyperLinkClickEvent getHyperLinkClickEvent() {
        return hyperLinkClickEvent;
    }

    public String getFieldName() {
        return hyperLinkClickEvent.getFieldName();
    }
}
