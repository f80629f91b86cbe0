// Stand-in for the host platform: a multi-select base-data field control; its F7 look-up list
// lets the user pick several rows, whose primary keys all become the field's value.
package kd.bos.form.field;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;

public class MulBasedataEdit extends BasedataEdit {

    public MulBasedataEdit(String baseEntityId) {
        super(baseEntityId);
    }

    @Override
    protected boolean isMultiSelect() {
        return true;
    }

    @Override
    protected void setPickedValue(ListSelectedRowCollection rows) {
        getView().getModel().setValue(getKey(), rows.stream().map(ListSelectedRow::getPrimaryKeyValue).toArray());
    }
}
