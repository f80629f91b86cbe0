// Stand-in for the host platform: the data model of a list page: the result of its last query
// (the list view holds the rows).
package kd.bos.entity.datamodel;

import kd.bos.entity.list.QueryResult;

public interface IListModel {

    QueryResult getQueryResult();
}
