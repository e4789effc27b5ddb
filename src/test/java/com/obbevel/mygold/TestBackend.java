package com.obbevel.mygold;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.mygold.base.EventBusHelper;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.stub.BackendServer;
import common.app.core.util.ActivityTracker;

/** Starts the backend stand-in once per test JVM on a free loopback port and points the app at it; shared test helpers. */
public final class TestBackend {
    private static BackendServer server;
    /** Requests answered by servers from serve(). */
    static final AtomicInteger hits = new AtomicInteger();

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("mygold.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until done holds (answers from the backend arrive on it), at most 5 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the looper, clock moving, until cond holds. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(cond.getAsBoolean());
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Posts e on the bus and runs what it started. */
    static void send(Object e) {
        EventBus.getDefault().post(e);
        idle(0);
    }

    /** Drops sticky events and takes activities of earlier tests (never destroyed) off the bus and the tracker. */
    static void clean() {
        EventBus.getDefault().removeAllStickyEvents();
        for (Activity x : new ArrayList<>(ActivityTracker.getInstance().getActivities())) {
            EventBusHelper.unregister(x);
            ActivityTracker.getInstance().remove(x);
        }
    }

    static ActivityController<MainActivityV2> main() {
        return Robolectric.buildActivity(MainActivityV2.class).setup();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The ad page the app just started. */
    static Activity page() {
        idle(0);
        Intent ad = next();
        assertEquals(Stub_Standard_Portrait_Activity.class.getName(), ad.getComponent().getClassName());
        return Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class, ad).setup().get();
    }

    /** The topmost view over the activity's content (popups are added there). */
    static View top(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The topmost popup of the type over the activity's content, or null. */
    static <T extends View> T popup(Activity a, Class<T> type) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view under v showing text, or null. */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static MMKV kv() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    }

    /** The last Reporter record matching each "key=regex" given, or null. */
    static String log(String... fields) {
        return ShadowLog.getLogsForTag("Reporter").stream().map(l -> l.msg)
                .filter(m -> Arrays.stream(fields).allMatch(f -> m.matches(".*\\b" + f + "[,}].*")))
                .reduce((a, b) -> b).orElse(null);
    }

    static boolean reported(String action) {
        return log("action=" + action) != null;
    }

    /** Points the app at a loopback server answering code and body (-1: the stand-in, 0: a closed port) until closed. */
    static AutoCloseable serve(int code, String body) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            ex.sendResponseHeaders(code, body.isEmpty() ? -1 : body.length());
            ex.getResponseBody().write(body.getBytes());
            ex.close();
            hits.incrementAndGet();
        });
        s.start();
        int port = code < 0 ? start().port() : code == 0 ? 1 : s.getAddress().getPort();
        System.setProperty("mygold.baseUrl", "http://127.0.0.1:" + port + "/");
        return () -> {
            s.stop(0);
            System.setProperty("mygold.baseUrl", start().baseUrl());
        };
    }
}
