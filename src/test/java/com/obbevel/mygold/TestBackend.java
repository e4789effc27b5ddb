package com.obbevel.mygold;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.stub.BackendServer;

/** Starts the backend stand-in once per test JVM on a free loopback port and points the app at it. */
public final class TestBackend {
    private static BackendServer server;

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
}
