// Stand-in for the host platform: listens to item clicks on a list box.
package kd.bos.form.control.events;

public interface ListboxClickListener {

    void listboxClick(ListboxEvent evt);
}
