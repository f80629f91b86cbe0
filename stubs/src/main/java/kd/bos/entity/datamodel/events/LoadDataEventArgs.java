// Stand-in for the host platform: raised by the data model when it loads a stored object (the
// primary key it loads).
package kd.bos.entity.datamodel.events;

import java.util.EventObject;

public class LoadDataEventArgs extends EventObject {

    private static final long serialVersionUID = 1L;
    private final Object pkValue;

    public LoadDataEventArgs(Object source, Object pkValue) {
        super(source);
        this.pkValue = pkValue;
    }

    public Object getPkValue() {
        return pkValue;
    }
}
