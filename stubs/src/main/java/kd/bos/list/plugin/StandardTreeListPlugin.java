// Stand-in for the host platform: base of the plug-ins of the standard tree lists (groups beside
// the rows); the tree events as AbstractTreeListPlugin has them.
package kd.bos.list.plugin;

public class StandardTreeListPlugin extends AbstractTreeListPlugin {
}
