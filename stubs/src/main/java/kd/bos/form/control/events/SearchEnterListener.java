// Stand-in for the host platform: listens to a search box: search runs when the user enters the
// text, getSearchList gives the suggestions for the text being typed.
package kd.bos.form.control.events;

import java.util.Collections;
import java.util.List;

public interface SearchEnterListener {

    default void search(SearchEnterEvent evt) {
    }

    default List<String> getSearchList(SearchEnterEvent evt) {
        return Collections.emptyList();
    }
}
