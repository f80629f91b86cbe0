// Stand-in for the host platform: the current request's user, org, tenant and session, settable
// by the host (and by tests).
package kd.bos.context;

public class RequestContext {
    private static RequestContext current = new RequestContext();

    /**
     * These fixed starting values are kept here; on the platform they come from the signed-in
     * user's session.
     */
    private long currUserId = 1L;
    private long orgId = 100000L;
    private String userName = "administrator";
    private String tenantId = "tenant";
    private String globalSessionId = "session";

    public static RequestContext get() {
        return current;
    }

    public static void set(RequestContext context) {
        current = context;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }

    public String getUserId() {
        return String.valueOf(currUserId);
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getGlobalSessionId() {
        return globalSessionId;
    }

    public void setGlobalSessionId(String globalSessionId) {
        this.globalSessionId = globalSessionId;
    }
}
