package kd.tsc.tsrbd.business.domain.common.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.common.util.HRImageUrlUtil;

/**
 * 人员信息服务
 *
 * <p>Reads HR persons through the person service of the HR personnel application. A person's
 * information is a map with "company", "adminorg" and "position" (the names of the person's main
 * job) and "headsculpture" (the photo's path).</p>
 */
public class HRUserService {

    private static final String CLOUD_ID = "hrmp";

    private static final String APP_ID = "hrpi";

    private static final String PERSON_SERVICE = "IPersonService";

    /**
     * 私有化构造方法
     */
    private HRUserService() {

    }

    /**
     * @param userId 用户id
     * @return the id of the person linked to the user, or null when the user has none
     */
    public static Long getPersonIdByUserId(long userId) {
        return (Long) DispatchServiceHelper.invokeBizService(CLOUD_ID, APP_ID, PERSON_SERVICE, "getPersonIdByUserId",
            userId);
    }

    /**
     * @param personId 人员id
     * @return the person's information; empty when the service knows no such person
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getPersonInfo(Long personId) {
        Object person = DispatchServiceHelper.invokeBizService(CLOUD_ID, APP_ID, PERSON_SERVICE, "getPersonInfo",
            personId);
        return person == null ? new HashMap<>(0) : (Map<String, Object>) person;
    }

    /**
     * @return the full url of the person's photo, or null when the person has none
     */
    public static String getURL(Map<String, Object> person) {
        return HRImageUrlUtil.getImageFullUrl((String) person.get("headsculpture"));
    }

    public static Object getCompany(Map<String, Object> person) {
        return person.get("company");
    }

    public static Object getAdminorg(Map<String, Object> person) {
        return person.get("adminorg");
    }

    public static Object getPosition(Map<String, Object> person) {
        return person.get("position");
    }
}
