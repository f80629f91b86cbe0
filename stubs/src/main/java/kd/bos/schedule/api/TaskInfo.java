// Stand-in for the host platform: one run of a scheduled job: its task id, the job and the schedule
// that started it.
package kd.bos.schedule.api;

public class TaskInfo {
    private final String id;
    private final String jobId;
    private final String scheduleId;

    public TaskInfo(String id, String jobId, String scheduleId) {
        this.id = id;
        this.jobId = jobId;
        this.scheduleId = scheduleId;
    }

    public String getId() {
        return id;
    }

    public String getJobId() {
        return jobId;
    }

    public String getScheduleId() {
        return scheduleId;
    }
}
