// Stand-in for the host platform: history-model field names that the project's own constants extend.
// The project reads none of the inherited values, so it holds none.
package kd.hr.hbp.common.constants.newhismodel;

public interface HisFieldNameConstants {
}
