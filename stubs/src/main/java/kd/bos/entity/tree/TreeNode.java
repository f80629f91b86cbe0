// Stand-in for the host platform: a node of a tree control: id, parent id, text, custom data,
// long number, opened/checkable flags and its child nodes. Nodes are found by id below a node.
package kd.bos.entity.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private String parentid;
    private String id;
    private String text;
    private Object data;
    private String longNumber;
    private boolean isOpened;
    private boolean checkable = true;
    private List<TreeNode> children;

    public TreeNode() {
    }

    public TreeNode(String parentid, String id, String text) {
        this.parentid = parentid;
        this.id = id;
        this.text = text;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public void addChildren(List<TreeNode> nodes) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.addAll(nodes);
    }

    /** This node or the node with the id at most maxLevel levels below it, else null. */
    public TreeNode getTreeNode(String nodeId, int maxLevel) {
        if (nodeId == null) {
            return null;
        }
        if (nodeId.equals(id)) {
            return this;
        }
        if (maxLevel <= 0 || children == null) {
            return null;
        }
        for (TreeNode child : children) {
            TreeNode found = child.getTreeNode(nodeId, maxLevel - 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The level of the node with the id, counting this node as level; -1 when it is not below. */
    public int getNodeLevel(String nodeId, int level) {
        if (nodeId != null && nodeId.equals(id)) {
            return level;
        }
        if (children != null) {
            for (TreeNode child : children) {
                int found = child.getNodeLevel(nodeId, level + 1);
                if (found >= 0) {
                    return found;
                }
            }
        }
        return -1;
    }
}
