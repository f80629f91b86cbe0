/*
 * Gives the base upgrade task T_TSRBD_CFGMSGTEMPLATE and the "tsc" route, so it creates
 * T_TSRBD_CFGMSGTEMPLATEUSEREG once.
 */
package kd.tsc.tsrbd.formplugin.web.task;

public class CfgMsgTemplateCreateUseRegUpdateTask extends AbstractCreateUseRegUpgradeTask {

    @Override
    protected String[] originalTableNames() {
        return new String[] {"T_TSRBD_CFGMSGTEMPLATE"};
    }

    @Override
    protected String dbRouteKey() {
        return "tsc";
    }
}
