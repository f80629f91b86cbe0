// Stand-in for the host platform: the control editing an organization (base-data) field.
package kd.bos.form.field;

public class OrgEdit extends BasedataEdit {

    public OrgEdit(String baseEntityId) {
        super(baseEntityId);
    }
}
