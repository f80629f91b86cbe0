/*
 * Records, per user, which functions have been opened before, as rows of the first-open entity.
 * queryUserIfFirstOpen reports a first open when no row matches both the user and the function
 * type. addUserFirstOpen saves such a row, stamped with the current time.
 */
package kd.tsc.tsrbd.business.domain.config.service;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.FuncIsFirstOpenConstants;

/**
 * 功能是否首次打开：用户打开过的功能各记一行（用户、功能类型、创建时间）
 */
public class FuncIsFirstOpenHelper {

    private static final HRBaseServiceHelper HELPER =
        new HRBaseServiceHelper(FuncIsFirstOpenConstants.TSRBD_FUNCISFIRSTLOPEN);

    private FuncIsFirstOpenHelper() {
    }

    /**
     * @return whether the user has not opened the function yet
     */
    public static boolean queryUserIfFirstOpen(Long userId, String funcType) {
        // Both filters must match; a single row for the pair makes the result false.
        return !HELPER.isExists(new QFilter[] {
            new QFilter(FuncIsFirstOpenConstants.TSRBD_FUNCISFIRSTLOPEN_USER, "=", userId),
            new QFilter(FuncIsFirstOpenConstants.TSRBD_FUNCISFIRSTLOPEN_FUNCTYPE, "=", funcType)});
    }

    /**
     * 记录用户已打开功能
     */
    public static void addUserFirstOpen(Long userId, String funcType) {
        DynamicObject record = HELPER.generateEmptyDynamicObject();
        record.set(FuncIsFirstOpenConstants.TSRBD_FUNCISFIRSTLOPEN_USER, userId);
        record.set(FuncIsFirstOpenConstants.TSRBD_FUNCISFIRSTLOPEN_FUNCTYPE, funcType);
        // A repeated call adds another row for the same pair; queryUserIfFirstOpen stays false
        // either way.
        record.set(FuncIsFirstOpenConstants.TSRBD_FUNCISFIRSTLOPEN_CREATEDDATE, new Date());
        HELPER.saveOne(record);
    }
}
