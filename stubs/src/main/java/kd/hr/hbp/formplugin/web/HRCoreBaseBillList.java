// Stand-in for the host platform: base of the HR core bill list plug-ins (the list plug-in events).
package kd.hr.hbp.formplugin.web;

public class HRCoreBaseBillList extends HRDataBaseList {
}
