// Stand-in for the host platform: a search box. It keeps the text it shows; when the user enters
// the text, its listeners search.
package kd.bos.form.control;

import java.util.List;

import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;

public class Search extends Control {

    private final List<SearchEnterListener> enterListeners = listeners();
    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void addEnterListener(SearchEnterListener listener) {
        if (!enterListeners.contains(listener)) {
            enterListeners.add(listener);
        }
    }

    /** The user enters text into the box (presses Enter): the listeners search. */
    public void enter(String text) {
        searchKey = text;
        SearchEnterEvent event = new SearchEnterEvent(this, text);
        raise(enterListeners, listener -> listener.search(event));
    }
}
