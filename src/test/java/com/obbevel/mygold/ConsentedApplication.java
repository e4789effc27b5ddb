package com.obbevel.mygold;

import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A returning install: the privacy terms agreed and the backend's config stored in MMKV before the app starts. */
public class ConsentedApplication extends Application {
    @Override
    public void onCreate() {
        MMKV.initialize(this);
        MMKV kv = TestBackend.kv();
        kv.putInt("privacyAgreed", 1).commit();
        try (InputStream in = new URL(TestBackend.start().baseUrl() + "mychat/configs/public").openStream()) {
            kv.putString(AppServer.configKey, new String(in.readAllBytes(), StandardCharsets.UTF_8)).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
