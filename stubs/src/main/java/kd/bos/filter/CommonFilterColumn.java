// Stand-in for the host platform: a common filter column (shown on the filter panel of a list)
// with its caption and whether several values may be chosen.
package kd.bos.filter;

import kd.bos.dataentity.entity.LocaleString;

public class CommonFilterColumn extends FilterColumn {

    private LocaleString caption;
    private boolean multi;

    public CommonFilterColumn(String fieldName) {
        super(fieldName);
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }
}
