/*
 * Base for run-once scheduled tasks that create a companion table with the suffix USEREG, along
 * with its primary key and indexes, for each table named by a subclass, on the database route the
 * subclass supplies. execute derives each new table name, skips blank names, names without a T_
 * prefix and tables that already exist, creates the table and then its indexes, and finally
 * disables its own job and schedule. Subclasses supply originalTableNames and dbRouteKey, and may
 * override pkName and colsOfIndexes.
 */
package kd.tsc.tsrbd.formplugin.web.task;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.ResultSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

public abstract class AbstractCreateUseRegUpgradeTask extends AbstractTask {

    private static final Log LOGGER = LogFactory.getLog(AbstractCreateUseRegUpgradeTask.class);

    /**
     * Two %s slots: the table name, then the primary-key constraint name; the key is the pair
     * (FDataID, FUseOrgID), so each FDataID can appear once per FUseOrgID.
     */
    private static final String CREATE_USE_REG_TABLE_SQL = "create table %s (" +
            "  FUseOrgID        bigint          not null," +
            "  FDataID          bigint          not null," +
            "  FCreateOrgID     bigint          null," +
            "  FAdminOrgID      bigint          null," +
            "  FCtrlStrategy    varchar(10)     null," +
            "  FIsAssign        char(1)         null," +
            "  FAssignOrgID     bigint          null," +
            "  FMASTERID          bigint          null," +
            "  constraint %s primary key (FDataID, FUseOrgID) " +
            ") ";

    /**
     * Formatted with the upper-case table name; any returned row means the table exists.
     */
    private static final String TABLE_IS_EXISTED_SQL = "SELECT * FROM KSQL_USERTABLES WHERE KSQL_TABNAME = '%s' ";

    /**
     * Four slots: the index name twice, then the table and the column list. The IF NOT EXISTS
     * guard makes a repeated run skip an index that is already present.
     */
    private static final String CREATE_INDEX_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_INDNAME = '%s') " +
            "CREATE INDEX %s ON %s (%s)";

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {

        String[] originalNames = originalTableNames();
        // With nothing to upgrade, the task still disables itself, so it does not run again.
        if (ArrayUtils.isEmpty(originalNames)) {
            disableTask();
            return;
        }
        for (String originalName : originalNames) {
            if (StringUtils.isBlank(originalName)) {
                continue;
            }
            // E.g. "t_tsrbd_cfgmsgtemplate" becomes "T_TSRBD_CFGMSGTEMPLATEUSEREG"; Locale.ROOT
            // keeps the upper-casing independent of the server locale.
            String tableName = originalName.toUpperCase(Locale.ROOT) + "USEREG";
            if (!tableName.startsWith("T_")) {
                continue;
            }
            // Dropping T_ gives the stem used for key and index names, e.g.
            // TSRBD_CFGMSGTEMPLATEUSEREG, giving PK_TSRBD_CFGMSGTEMPLATEUSEREG and
            // IDX_TSRBD_CFGMSGTEMPLATEUSEREG_1.
            String entityNameUp = tableName.substring(2);
            // An existing table is skipped entirely, so its indexes are neither checked nor
            // created here.
            if (tableIsExisted(tableName)) {
                continue;
            }
            String pkName = pkName(entityNameUp);
            // Indexes are attempted only after a successful create; a failed create has already
            // been logged, and the loop moves on.
            if (createTable(tableName, pkName)) {
                // 再创建索引
                Map<String, List<String>> colsOfIndexes = colsOfIndexes(entityNameUp);
                if (CollectionUtils.isEmpty(colsOfIndexes)) {
                    continue;
                }
                for (Map.Entry<String, List<String>> entry : colsOfIndexes.entrySet()) {
                    String indexName = entry.getKey();
                    List<String> value = entry.getValue();
                    // A multi-column entry becomes a comma list, e.g. ["FDataID ASC","FMASTERID
                    // ASC"] gives "FDataID ASC,FMASTERID ASC"; each createIndex result is ignored.
                    String columns = Joiner.on(',').join(value);
                    createIndex(indexName, tableName, columns);
                }
            }
        }

        // Disabling after the loop makes this a run-once upgrade, whatever the outcome for each
        // table.
        disableTask();
    }

    private boolean tableIsExisted(String tableName) {
        String tableExistSql = String.format(TABLE_IS_EXISTED_SQL, tableName);
        // ResultSet::next yields true when the query returns at least one row.
        return DB.query(DBRoute.of(dbRouteKey()), tableExistSql, null, ResultSet::next);
    }

    /**
     * Returns false after logging any exception, instead of propagating it.
     */
    private boolean createTable(String tableName, String pkName) {
        String createTableSql = String.format(CREATE_USE_REG_TABLE_SQL, tableName, pkName);
        try {
            DB.execute(DBRoute.of(dbRouteKey()), createTableSql, null);
            return true;
        } catch (Exception ex) {
            LOGGER.error("Error when create table " + tableName, ex);
            return false;
        }
    }

    /**
     * 建索引
     */
    protected boolean createIndex(String indexName, String tableName, String columns) {

        // Returns the result of DB.execute; any exception is logged and gives false.
        String createIndexSql = String.format(CREATE_INDEX_SQL, indexName, indexName, tableName, columns);
        try {
            return DB.execute(DBRoute.of(dbRouteKey()), createIndexSql, null);
        } catch (Exception ex) {
            LOGGER.error("Error when create table " + tableName, ex);
            return false;
        }
    }

    /**
     * 获取索引和列 每个子类可以重写该方法
     */
    protected Map<String, List<String>> colsOfIndexes(String entityNameUp) {
        // Three single-column ascending indexes, suffixed _1 to _3, on FDataID, FCREATEORGID and
        // FMASTERID; a subclass returning an empty map skips index creation.
        Map<String, List<String>> result = Maps.newHashMapWithExpectedSize(3);
        result.put("IDX_" + entityNameUp + "_1", Lists.newArrayList("FDataID ASC"));
        result.put("IDX_" + entityNameUp + "_2", Lists.newArrayList("FCREATEORGID ASC"));
        result.put("IDX_" + entityNameUp + "_3", Lists.newArrayList("FMASTERID ASC"));
        return result;
    }

    /**
     * Yields PK_ plus the stem, e.g. PK_TSRBD_CFGMSGTEMPLATEUSEREG.
     */
    protected String pkName(String entityNameUp) {
        return "PK_" + entityNameUp;
    }

    /**
     * 原始表名称
     */
    protected abstract String[] originalTableNames();

    /**
     * dataSource name
     */
    protected abstract String dbRouteKey();

    /**
     * Looks up this task's record through the inherited taskId and disables both its job and its
     * schedule.
     */
    private void disableTask() {

        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
        service.disableJob(taskInfo.getJobId());
        service.disableSchedule(taskInfo.getScheduleId());
    }
}
