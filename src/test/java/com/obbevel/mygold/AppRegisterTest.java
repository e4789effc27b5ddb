/*
 * Checks that a WeChat refresh broadcast makes the app answer with a register broadcast carrying
 * its app id URL and package name. A WeChat package is installed with the signature read by
 * reflection from the OpenSDK's private WX_APP_SIGNATURE field, so the SDK's signature check
 * accepts it. After the looper runs, the last recorded broadcast is the reply, because the refresh
 * sent by the test is recorded before it.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.util.List;

/** WeChat's refresh broadcast makes the app register its app id with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
    @Test
    public void refreshBroadcastRegistersAppWithWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);

        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // idle(0) lets the receiver run and send its reply before the recorded broadcasts are
        // read.
        idle(0);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent register = sent.get(sent.size() - 1);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
        assertEquals("weixin://registerapp?appid=YOUR_WX_APP_ID", register.getStringExtra("_mmessage_content"));
        assertEquals(app.getPackageName(), register.getStringExtra("_mmessage_appPackage"));
    }
}
