// Stand-in for the host platform: base of the plug-ins of the org unit tree list (the tree list
// plug-in events).
package kd.bos.orgview.orgunit;

import kd.bos.list.plugin.StandardTreeListPlugin;

public class OrgUnitTreeListPlugin extends StandardTreeListPlugin {
}
