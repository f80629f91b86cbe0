/*
 * Shortcuts that read the current user's id and name, and the organization id, from the current
 * request context.
 */
package kd.tsc.tsrbd.common.utils;

import kd.bos.context.RequestContext;

public class TSCRequestContext {

    public static long getUserId() {
        return RequestContext.get().getCurrUserId();
    }

    public static long getOrgId() {
        return RequestContext.get().getOrgId();
    }

    public static String getUserName(){return RequestContext.get().getUserName();}
}
