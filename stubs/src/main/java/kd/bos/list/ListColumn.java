// Stand-in for the host platform: a list column that shows one field (key, caption, field,
// position and visibility as the list's column creation gives them).
package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;

public class ListColumn implements IListColumn {

    private String key;
    private LocaleString caption;
    private String listFieldKey;
    private String fieldName;
    private int seq;
    private int visible = 1;

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public void setListFieldKey(String listFieldKey) {
        this.listFieldKey = listFieldKey;
    }

    /** The field the column shows (that of its list field key when none was set). */
    @Override
    public String getFieldName() {
        return fieldName == null ? listFieldKey : fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
