package com.obbevel.mygold;

import com.tencent.mmkv.MMKV;

/**
 * A returning install: the user agreed to the privacy terms on an earlier launch, so
 * privacyAgreed is already stored when the host creates the Application.
 */
public class ConsentedApplication extends Application {
    @Override
    public void onCreate() {
        MMKV.initialize(this);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("privacyAgreed", 1).commit();
        super.onCreate();
    }
}
