// Stand-in for the host platform: the description of a list column as the list fills its cells:
// the column key and the field it shows.
package kd.bos.entity.list.column;

public class AbstractColumnDesc {

    private final String key;
    private final String fieldKey;

    public AbstractColumnDesc(String key, String fieldKey) {
        this.key = key;
        this.fieldKey = fieldKey;
    }

    public String getKey() {
        return key;
    }

    public String getFieldKey() {
        return fieldKey;
    }
}
