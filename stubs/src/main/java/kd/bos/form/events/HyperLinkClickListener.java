// Stand-in for the host platform: listens to hyperlink clicks in a grid or list.
package kd.bos.form.events;

public interface HyperLinkClickListener {

    default void hyperLinkClick(HyperLinkClickEvent evt) {
    }
}
