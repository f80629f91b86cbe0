// Stand-in for the host platform: base of the HR common base data edit plug-ins (the bill plug-in events).
package kd.hr.hbp.formplugin.web;

public class HRBaseDataCommonEdit extends HRDataBaseEdit {
}
