/*
 * Compares the server config's goldVer with this app's versionName and tells the user, in a
 * one-button message dialog, when a newer version is out.
 */
package com.app.core.update;

import android.app.Activity;

import com.kongzue.dialog.v3.MessageDialog;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;

public class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Shows "new version" when goldVer is newer than the installed version; with showNoUpdate,
     * says the app is up to date otherwise.
     */
    public void check(Activity activity, boolean showNoUpdate) {
        AppServerBackend.Config config = AppServer.getConfig(activity);
        String latest = config == null ? null : config.goldVer;
        String current;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            current = null;
        }
        if (compare(latest, current) > 0) {
            MessageDialog.show(activity, "发现新版本", "新版本 " + latest + " 已发布，请前往应用商店更新", "确定");
        } else if (showNoUpdate) {
            MessageDialog.show(activity, "提示", "当前已是最新版本", "确定");
        }
    }

    /** Compares dotted versions part by part as numbers; missing or non-numeric parts count as 0. */
    static int compare(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
