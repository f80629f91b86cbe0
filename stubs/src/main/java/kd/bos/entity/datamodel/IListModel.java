// Stand-in for the host platform: the data model of a list page (the list view holds the rows).
package kd.bos.entity.datamodel;

public interface IListModel {
}
