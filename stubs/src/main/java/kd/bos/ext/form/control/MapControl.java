// Stand-in for the host platform: a map on a page. It keeps the points the page marked on it
// (selectPoint) and calls its select listeners when the user picks a point.
package kd.bos.ext.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.ext.form.control.events.MapSelectEvent;
import kd.bos.ext.form.control.events.MapSelectListener;
import kd.bos.ext.form.dto.MapSelectPointOption;
import kd.bos.form.control.Control;

public class MapControl extends Control {

    private final List<MapSelectListener> selectListeners = listeners();
    private final List<MapSelectPointOption> markedPoints = new ArrayList<>();

    public void addSelectListener(MapSelectListener listener) {
        selectListeners.add(listener);
    }

    public void selectPoint(MapSelectPointOption option) {
        markedPoints.add(option);
    }

    /** The points marked on the map, oldest first. */
    public List<MapSelectPointOption> getMarkedPoints() {
        return markedPoints;
    }

    /** The user picks a point: {"point":{"lng","lat"},"title","address","city", ...}. */
    public void pick(Map<String, Object> point) {
        MapSelectEvent event = new MapSelectEvent(this, point);
        raise(selectListeners, listener -> listener.select(event));
    }
}
