// Stand-in for the host platform: one item (id and text) of a list box control.
package kd.bos.entity;

public class ListboxItem {

    private final String id;
    private final String text;

    public ListboxItem(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
