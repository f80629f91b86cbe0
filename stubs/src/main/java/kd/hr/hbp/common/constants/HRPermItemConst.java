// Stand-in for the host platform: permission item ids that the project's own constants extend.
// The project reads none of the inherited values, so it holds none.
package kd.hr.hbp.common.constants;

public interface HRPermItemConst {
}
