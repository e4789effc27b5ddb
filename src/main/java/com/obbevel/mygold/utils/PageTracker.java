/*
 * Page enter/exit telemetry, and running an action once the user is logged in.
 */
package com.obbevel.mygold.utils;

import android.app.Activity;

import com.obbevel.mygold.base.EventBusHelper;
import com.obbevel.mygold.service.AppServer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import common.app.core.event.LoginResultEvent;

public class PageTracker {
    private static final Map<String, Long> enterTimes = new HashMap<>();
    /** The one action waiting for a login; a newer call replaces it. */
    private static Runnable pending;
    private static final LoginWaiter loginSubscriber = new LoginWaiter();

    /** Public so EventBus can call it by reflection. */
    public static final class LoginWaiter {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoginResult(LoginResultEvent event) {
            if (event.isSuccess() && pending != null) {
                Runnable action = pending;
                pending = null;
                action.run();
            }
        }
    }

    public static void trackEnter(Activity activity, String name) {
        long now = TimeUtils.now();
        enterTimes.put(name, now);
        Reporter.report(name, activity.getClass().getName(), now, now, "pageEnter", name, null);
    }

    /** Reports the time since the matching trackEnter (now when there was none). */
    public static void trackExit(Activity activity, String name) {
        long now = TimeUtils.now();
        Long enter = enterTimes.remove(name);
        Reporter.report(name, activity.getClass().getName(), enter == null ? now : enter, now, "pageExit", name, null);
    }

    /** Runs the action now when logged in; otherwise after the next successful LoginResultEvent. */
    public static void runWhenLoggedIn(Activity activity, Runnable action) {
        if (AppServer.hasBaseLogged()) {
            action.run();
            return;
        }
        pending = action;
        EventBusHelper.register(loginSubscriber);
    }
}
