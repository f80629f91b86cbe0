// Stand-in for the host platform: design metadata of a flex panel built in code.
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;

public class FlexPanelAp extends ContainerAp {
    private Boolean lazyLoad;
    private Integer grow;
    private String radius;
    private LocaleString height;
    private String alignItems;
    private String alignContent;

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setHeight(LocaleString height) {
        this.height = height;
    }

    public void setAlignItems(String alignItems) {
        this.alignItems = alignItems;
    }

    public void setAlignContent(String alignContent) {
        this.alignContent = alignContent;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        put(control, "lazyLoad", lazyLoad);
        put(control, "grow", grow);
        put(control, "radius", radius);
        put(control, "height", height == null ? null : height.toString());
        put(control, "alignItems", alignItems);
        put(control, "alignContent", alignContent);
        return control;
    }
}
