// Stand-in for the host platform: a search box. It keeps the text it shows; when the user types,
// its listeners give the suggestions shown; when the user enters the text, they search.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;

public class Search extends Control {

    private final List<SearchEnterListener> enterListeners = new ArrayList<>();
    private String searchKey;
    private List<String> suggestions = new ArrayList<>();

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /** The suggestions shown under the box for the text last typed. */
    public List<String> getSuggestions() {
        return suggestions;
    }

    public void addEnterListener(SearchEnterListener listener) {
        if (!enterListeners.contains(listener)) {
            enterListeners.add(listener);
        }
    }

    /** The user types text into the box: the listeners' suggestions are shown. */
    public void type(String text) {
        searchKey = text;
        SearchEnterEvent event = new SearchEnterEvent(this, text);
        suggestions = new ArrayList<>();
        for (SearchEnterListener listener : new ArrayList<>(enterListeners)) {
            List<String> found = listener.getSearchList(event);
            if (found != null) {
                suggestions.addAll(found);
            }
        }
    }

    /** The user enters text into the box (presses Enter): the listeners search. */
    public void enter(String text) {
        searchKey = text;
        SearchEnterEvent event = new SearchEnterEvent(this, text);
        new ArrayList<>(enterListeners).forEach(listener -> listener.search(event));
    }
}
