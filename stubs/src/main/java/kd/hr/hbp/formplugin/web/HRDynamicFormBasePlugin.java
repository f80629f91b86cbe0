// Stand-in for the host platform: base of the HR dynamic form plug-ins (the form plug-in events).
package kd.hr.hbp.formplugin.web;

import kd.bos.form.plugin.AbstractFormPlugin;

public class HRDynamicFormBasePlugin extends AbstractFormPlugin {
}
