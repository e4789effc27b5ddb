package com.obbevel.mygold;

import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A returning install: on an earlier launch the user agreed to the privacy terms and the app stored
 * the backend's config, so both are in MMKV when the host creates the Application.
 */
public class ConsentedApplication extends Application {
    @Override
    public void onCreate() {
        MMKV.initialize(this);
        MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        kv.putInt("privacyAgreed", 1).commit();
        try (InputStream in = new URL(TestBackend.start().baseUrl() + "mychat/configs/public").openStream()) {
            kv.putString(AppServer.configKey, new String(in.readAllBytes(), StandardCharsets.UTF_8)).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
