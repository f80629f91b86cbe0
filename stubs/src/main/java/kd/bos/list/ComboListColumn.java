// Stand-in for the host platform: a list column on a combo field.
package kd.bos.list;

public class ComboListColumn extends ListColumn {
}
