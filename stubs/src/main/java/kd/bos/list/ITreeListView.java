// Stand-in for the host platform: a list page with a tree of groups beside its rows.
package kd.bos.list;

public interface ITreeListView extends IListView {
}
