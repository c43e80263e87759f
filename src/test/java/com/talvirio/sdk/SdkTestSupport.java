package com.talvirio.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.adserver.AdServer;

/**
 * Starts the stand-in ad server once per test JVM, points the SDK at it and inits the SDK with the
 * server's app key and token. Each test class runs in a JVM of its own (see the pom).
 */
public final class SdkTestSupport {

    public static AdServer server;

    private SdkTestSupport() {
    }

    public static AdServer server() {
        if (server == null) {
            try {
                server = AdServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("talvirio.server", server.baseUrl());
        }
        return server;
    }

    /**
     * A resumed activity, with the SDK started on it.
     */
    public static Activity startSdk() {
        server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An installed app is signed (the Facebook adapter reads the signatures); Robolectric's
        // package info has none.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        if (!Telnono.getInstance().isSDKAvailable()) {
            Telnono.getInstance().init(activity, "demo-token", "demo-app-key");
        }
        return activity;
    }

    /**
     * Runs the main looper until the condition holds; fails after 15 s.
     */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the server received a request whose path contains the given text.
     */
    public static boolean received(String pathPart) {
        for (AdServer.Received r : server().received()) {
            if (r.path.contains(pathPart)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the server received a request whose path contains pathPart and whose query or body
     * contains the given text.
     */
    public static boolean received(String pathPart, String text) {
        for (AdServer.Received r : server().received()) {
            if (r.path.contains(pathPart) && ((r.query != null && r.query.contains(text)) || r.body.contains(text))) {
                return true;
            }
        }
        return false;
    }
}
