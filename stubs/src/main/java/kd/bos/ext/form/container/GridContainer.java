// Stand-in for the host platform: a grid of cards on a home page; keeps the cards added (each a
// map describing the card), in order.
package kd.bos.ext.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.form.container.Container;

public class GridContainer extends Container {

    private final List<Map<String, Object>> cards = new ArrayList<>();

    public void addCards(List<Map<String, Object>> cards) {
        this.cards.addAll(cards);
    }

    public List<Map<String, Object>> getCards() {
        return cards;
    }
}
