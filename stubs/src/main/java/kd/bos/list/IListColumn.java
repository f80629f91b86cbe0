// Stand-in for the host platform: a column of a list: caption, key and the field it shows.
package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;

public interface IListColumn {

    String getKey();

    LocaleString getCaption();

    String getFieldName();
}
