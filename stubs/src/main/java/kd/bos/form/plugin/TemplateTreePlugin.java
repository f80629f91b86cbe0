// Stand-in for the host platform: base of the plug-ins of template tree lists (a tree of
// classified records beside the rows); the tree events as the standard tree list has them.
package kd.bos.form.plugin;

import kd.bos.list.plugin.StandardTreeListPlugin;

public class TemplateTreePlugin extends StandardTreeListPlugin {
}
