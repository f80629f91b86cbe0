// Stand-in for the host platform: base of the HR core bill edit plug-ins (the bill plug-in events).
package kd.hr.hbp.formplugin.web;

public class HRCoreBaseBillEdit extends HRDataBaseEdit {
}
