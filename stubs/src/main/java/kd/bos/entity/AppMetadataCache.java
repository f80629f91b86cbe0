// Stand-in for the host platform: applications by number. The stand-in knows no separate app ids:
// an application's id is its number.
package kd.bos.entity;

public class AppMetadataCache {
    public static AppInfo getAppInfo(String appNumber) {
        return new AppInfo(appNumber, appNumber);
    }
}
