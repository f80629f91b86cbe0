package kd.tsc.tsrbd.formplugin.web.positiontype;

/**
 * 职位分类树
 */
public interface PositionTypeTree {

    /** 树按钮容器 */
    String FLEXPANEL_TREEBTN_TAG = "flexpanel_treebtn";

    /** 仅显示现行 */
    String ISCONTAINOW_TAG = "iscontainnow";

    /** 树视图控件 */
    String TREE_VIEW_TAG = "treeview";

    /** 树状缓存节点 */
    String CLICK_NODE_KEY_CACHE = "clickNode";

    /**
     * 长编码的字段名
     */
    String LONG_NUMBER_FILTER = "longnumber";

}
