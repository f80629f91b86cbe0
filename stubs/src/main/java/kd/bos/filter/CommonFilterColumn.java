// Stand-in for the host platform: a common filter column (shown on the filter panel of a list).
package kd.bos.filter;

public class CommonFilterColumn extends FilterColumn {

    public CommonFilterColumn(String fieldName) {
        super(fieldName);
    }
}
