/*
 * Describes one node of a configuration-page menu as a name, key and datapageid, with childMenu
 * holding nested nodes, so a whole menu forms a tree of these objects.
 */
package kd.tsc.tsrbd.common.entity.bizconfig;

import java.util.List;

/**
 * config-page 业务配置-菜单结构
 */
public class ConfigMenuDTO {

    private String name;

    private String key;

    private String datapageid;

    /**
     * Neither constructor sets this, so it is null rather than empty until setChildMenu is called;
     * code that walks the tree must treat null as a leaf.
     */
    private List<ConfigMenuDTO> childMenu;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ConfigMenuDTO> getChildMenu() {
        return childMenu;
    }

    public void setChildMenu(List<ConfigMenuDTO> childMenu) {
        this.childMenu = childMenu;
    }

    public String getDatapageid() {

        return datapageid;
    }

    public void setDatapageid(String datapageid) {
        this.datapageid = datapageid;
    }

    public ConfigMenuDTO(String name, String key, String datapageid) {
        this.name = name;
        this.key = key;
        this.datapageid = datapageid;
    }

    public ConfigMenuDTO() {
    }
}
