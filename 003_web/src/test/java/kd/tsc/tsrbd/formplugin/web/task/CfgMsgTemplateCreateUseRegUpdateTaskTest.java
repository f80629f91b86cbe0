/*
 * Checks the scheduled upgrade job for the message-template use-range table. When the table is
 * missing, one run creates it with three indexes and disables the job so it does not run again.
 * When the table already exists, the job still runs once and disables itself but adds no indexes.
 * The schedule is reset before each phase so the job is due again.
 */
package kd.tsc.tsrbd.formplugin.web.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

class CfgMsgTemplateCreateUseRegUpdateTaskTest {
    private static final String JOB = "tsrbd_cfgmsgtemplate_usereg_upgrade";
    private static final String TABLE = "T_TSRBD_CFGMSGTEMPLATEUSEREG";
    private static final DBRoute TSC = DBRoute.of("tsc");

    /**
     * Runs every due job and reports whether this upgrade job was among them.
     */
    private static boolean ran() {
        return ScheduleServiceHelper.runDueJobs().stream().map(TaskInfo::getJobId).anyMatch(JOB::equals);
    }

    private static List<String> names(String sql) {
        return DB.query(TSC, sql, null, rs -> {
            List<String> names = new ArrayList<>();
            while (rs.next()) {
                names.add(rs.getString(1));
            }
            return names;
        });
    }

    private static List<String> indexes() {
        // Index names come from the KSQL_INDEXES catalog, sorted, so the list can be compared
        // exactly.
        return names("SELECT KSQL_INDNAME FROM KSQL_INDEXES WHERE KSQL_INDNAME LIKE 'IDX_TSRBD_CFGMSGTEMPLATEUSEREG%' "
            + "ORDER BY KSQL_INDNAME");
    }

    @Test
    void createsTheUseRangeTableOnceAndDisablesItsJob() {
        ScheduleServiceHelper.reset();
        DB.execute(TSC, "DROP TABLE IF EXISTS " + TABLE, null);
        assertTrue(ran());
        assertEquals(List.of(TABLE),
            names("SELECT KSQL_TABNAME FROM KSQL_USERTABLES WHERE KSQL_TABNAME = '" + TABLE + "'"));
        assertEquals(List.of("IDX_TSRBD_CFGMSGTEMPLATEUSEREG_1", "IDX_TSRBD_CFGMSGTEMPLATEUSEREG_2",
            "IDX_TSRBD_CFGMSGTEMPLATEUSEREG_3"), indexes());
        // With ||, ran() is evaluated only if the job already reports disabled; the assertion
        // requires it disabled and not picked up by a second run.
        assertFalse(ScheduleServiceHelper.isJobEnabled(JOB) || ran());

        ScheduleServiceHelper.reset();
        DB.execute(TSC, "DROP TABLE " + TABLE, null);
        // A one-column table already in place makes the job skip creation, so no indexes appear.
        DB.execute(TSC, "CREATE TABLE " + TABLE + " (FDataID bigint)", null);
        assertTrue(ran());
        assertEquals(List.of(), indexes());
        assertFalse(ScheduleServiceHelper.isJobEnabled(JOB));
    }
}
