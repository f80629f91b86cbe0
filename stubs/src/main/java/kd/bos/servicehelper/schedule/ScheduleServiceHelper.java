// Stand-in for the host platform: the scheduler. runJob runs a task now as a run of a job and a
// schedule (unless either was disabled) and records the run; the scheduler's management service
// (MANAGER, also handed out by ServiceFactory) disables jobs and schedules. runDueJobs runs every
// job that the project's metadata registers (every "schedules.json" on the class path):
//   {jobId: {"task": "<AbstractTask class>", "schedule": "<scheduleId>"}}
package kd.bos.servicehelper.schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;

public final class ScheduleServiceHelper {
    private static final Map<String, TaskInfo> TASKS = new ConcurrentHashMap<>();
    private static final Set<String> DISABLED_JOBS = ConcurrentHashMap.newKeySet();
    private static final Set<String> DISABLED_SCHEDULES = ConcurrentHashMap.newKeySet();

    public static final ScheduleManager MANAGER = new ScheduleManager() {
        @Override
        public void disableJob(String jobId) {
            DISABLED_JOBS.add(jobId);
        }

        @Override
        public void disableSchedule(String scheduleId) {
            DISABLED_SCHEDULES.add(scheduleId);
        }
    };

    private ScheduleServiceHelper() {
    }

    /** Runs the task as a run of the job and schedule; null (nothing run) when either is disabled. */
    public static TaskInfo runJob(String jobId, String scheduleId, AbstractTask task, Map<String, Object> params) {
        if (!isJobEnabled(jobId) || !isScheduleEnabled(scheduleId)) {
            return null;
        }
        TaskInfo info = new TaskInfo(UUID.randomUUID().toString(), jobId, scheduleId);
        TASKS.put(info.getId(), info);
        task.setTaskId(info.getId());
        task.execute(RequestContext.get(), params);
        return info;
    }

    /** Runs every registered job whose job and schedule are enabled, each with a new task; returns the runs. */
    public static List<TaskInfo> runDueJobs() {
        List<TaskInfo> ran = new ArrayList<>();
        JSONObject jobs = EntityMetadataCache.loadProjectMetadata("schedules.json");
        for (String jobId : jobs.keySet()) {
            JSONObject job = jobs.getJSONObject(jobId);
            String scheduleId = job.getString("schedule");
            if (!isJobEnabled(jobId) || !isScheduleEnabled(scheduleId)) {
                continue;
            }
            try {
                AbstractTask task = (AbstractTask) Class.forName(job.getString("task")).getDeclaredConstructor()
                    .newInstance();
                ran.add(runJob(jobId, scheduleId, task, new HashMap<>()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create task of job " + jobId, e);
            }
        }
        return ran;
    }

    public static TaskInfo queryTask(String taskId) {
        return TASKS.get(taskId);
    }

    public static boolean isJobEnabled(String jobId) {
        return !DISABLED_JOBS.contains(jobId);
    }

    public static boolean isScheduleEnabled(String scheduleId) {
        return !DISABLED_SCHEDULES.contains(scheduleId);
    }

    /** Back to the start: every job and schedule enabled, no runs recorded. */
    public static void reset() {
        TASKS.clear();
        DISABLED_JOBS.clear();
        DISABLED_SCHEDULES.clear();
    }
}
