/*
 * On every broadcast it receives, builds a WeChat API client for the app id and registers the app
 * with WeChat, ignoring the intent's content.
 */
package com.obbevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");
    }
}
