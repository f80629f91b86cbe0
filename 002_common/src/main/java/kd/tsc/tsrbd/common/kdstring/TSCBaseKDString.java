/*
 * Loads localized user-facing text: each method looks up a resource key under this project's name
 * and falls back to the embedded Chinese text.
 */
package kd.tsc.tsrbd.common.kdstring;

import kd.bos.dataentity.resource.ResManager;

public class TSCBaseKDString {

    private static final String PROJECT_NAME = "tsc-tsrbd-common";

    public static String dataChangedTip() {
        return ResManager.loadKDString("数据已发生变化，请刷新页面。","TSCBaseKDString_0", PROJECT_NAME);
    }
}
