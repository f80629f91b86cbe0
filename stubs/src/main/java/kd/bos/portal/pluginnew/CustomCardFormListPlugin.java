// Stand-in for the host platform: base of the plug-ins of the list that picks the form of a custom
// card (a list of the store's "bos_formmeta" records); the form plug-in events only.
package kd.bos.portal.pluginnew;

import kd.bos.form.plugin.AbstractFormPlugin;

public class CustomCardFormListPlugin extends AbstractFormPlugin {
}
