package com.obbevel.mygold;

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
}
