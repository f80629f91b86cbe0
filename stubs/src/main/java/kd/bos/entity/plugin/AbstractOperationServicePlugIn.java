// Stand-in for the host platform: the base of an operation's server plug-in. The form metadata
// lists the plug-ins of an operation key ("opPlugins"); when a page runs that operation, each one
// gets the operation's options and, before the operation's own work, the records it works on.
package kd.bos.entity.plugin;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public abstract class AbstractOperationServicePlugIn {
    private OperateOption option;

    public OperateOption getOption() {
        return option;
    }

    public void setOption(OperateOption option) {
        this.option = option;
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
    }
}
