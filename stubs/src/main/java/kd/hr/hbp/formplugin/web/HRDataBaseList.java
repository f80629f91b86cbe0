// Stand-in for the host platform: base of the HR base data list plug-ins (the list plug-in events).
package kd.hr.hbp.formplugin.web;

import kd.bos.list.plugin.AbstractListPlugin;

public class HRDataBaseList extends AbstractListPlugin {
}
