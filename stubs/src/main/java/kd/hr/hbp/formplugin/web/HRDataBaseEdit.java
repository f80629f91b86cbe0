// Stand-in for the host platform: base of the HR base data edit plug-ins (the bill plug-in events).
package kd.hr.hbp.formplugin.web;

import kd.bos.bill.AbstractBillPlugIn;

public class HRDataBaseEdit extends AbstractBillPlugIn {
}
