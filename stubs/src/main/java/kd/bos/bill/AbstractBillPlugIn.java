// Stand-in for the host platform: base of the plug-ins of bill and base data edit pages (the
// form plug-in events; bill events are added here as plug-ins need them).
package kd.bos.bill;

import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractBillPlugIn extends AbstractFormPlugin {
}
