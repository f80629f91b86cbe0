package kd.tsc.tsrbd.business.domain.seclevel.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.TSRBDMetaDataConstants;
import kd.tsc.tsrbd.common.constants.seclevel.SeclevelConstants;

/**
 * 人员密级授权帮助类
 *
 * <p>A user's authorization (tsrbd_secuserlevel, one per user) gives the user a security level per
 * open function (rows tsrbd_levelentry); it counts while its status is effective.</p>
 */
public class SecuserHelper {

    /**
     * 私有化构造方法
     */
    private SecuserHelper() {

    }

    private static HRBaseServiceHelper userLevelHelper() {
        return ServiceHelperCache.getHrBaseServiceHelper(TSRBDMetaDataConstants.PAGE_TSRBD_SECUSERLEVEL);
    }

    /**
     * 已开启密级的功能
     *
     * @return the enabled function configurations, by id
     */
    public static DynamicObject[] queryOpenFunction() {
        return SecConfHelper.confHelper().loadDynamicObjectArray(new QFilter[] {
            new QFilter(SeclevelConstants.ENABLE, "=", SeclevelConstants.ENABLE_OPEN)}, SeclevelConstants.ID_ASC);
    }

    /**
     * 可授权的密级
     *
     * @return the enabled security levels, by index
     */
    public static DynamicObject[] getSecurityLevels() {
        return SecConfHelper.querySecLevel();
    }

    /**
     * @param levelId 密级id
     * @return that security level, or null
     */
    public static DynamicObject getSecurityLevel(Long levelId) {
        return SecConfHelper.levelHelper().loadSingle(levelId);
    }

    /**
     * 用户在某功能上生效的密级
     *
     * @param userId 用户id
     * @param functionId 功能配置id
     * @return the level of the user's effective authorization for that function, or null
     */
    public static DynamicObject queryUserSecurityLevel(long userId, Long functionId) {
        DynamicObject userInfo = userLevelHelper().loadDynamicObject(new QFilter[] {
            new QFilter(SeclevelConstants.USER_ID, "=", userId),
            new QFilter(SeclevelConstants.STATUS, "=", SeclevelConstants.STATUS_EFF)});
        if (userInfo == null) {
            return null;
        }
        for (DynamicObject row : userInfo.getDynamicObjectCollection(SeclevelConstants.TSRBD_LEVELENTRY)) {
            if (row.getLong(SeclevelConstants.FUNCTIONLEVEL + ".id") == functionId) {
                return row.getDynamicObject(SeclevelConstants.USER_LEVEL);
            }
        }
        return null;
    }

    /**
     * @param userId 用户id
     * @return the user's authorization, or null
     */
    public static DynamicObject queryOneSecUserInfo(Object userId) {
        return userLevelHelper().loadDynamicObject(new QFilter(SeclevelConstants.USER_ID, "=", userId));
    }

    /**
     * @return every user's authorization with its rows
     */
    public static DynamicObject[] querySecUserInfoList() {
        return userLevelHelper().loadDynamicObjectArray(null, SeclevelConstants.ID_ASC);
    }

    /**
     * @param userInfos 人员密级授权
     */
    public static void saveSecUserInfoList(DynamicObject[] userInfos) {
        userLevelHelper().save(userInfos);
    }
}
