/*
 * Stand-in for the Aliyun device-security SDK (a device service). init() succeeds (code 10000) when
 * the device has a Settings.Secure.ANDROID_ID, and the session is then a UUID derived from it. Before
 * a successful init, or without an ANDROID_ID, the code is -1 and there is no session.
 */
package net.security.device.api;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SecurityDevice {
    public static final int SUCCESS = 10000;
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    private String session;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    /** Calls the listener before returning. appKey is not checked. */
    public void init(Context context, String appKey, SecurityInitListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        session = TextUtils.isEmpty(androidId) ? null
                : UUID.nameUUIDFromBytes(("session:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        if (listener != null) {
            listener.onInitFinish(session != null ? SUCCESS : -1);
        }
    }

    public SecuritySession getSession() {
        SecuritySession result = new SecuritySession();
        result.code = session != null ? SUCCESS : -1;
        result.session = session;
        return result;
    }
}
