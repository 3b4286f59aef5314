package com.quateria.positivesuccess;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adminserver.AdminServer;

import java.util.function.BooleanSupplier;

/** Starts the stubs/ admin server once per test JVM and waits on the app's background work. */
public final class AppTestSupport {
    public static AdminServer server;

    private AppTestSupport() {
    }

    /** Points util.Constant's server setting at the stand-in; call before the app is used. */
    public static synchronized AdminServer startServer() throws Exception {
        if (server == null) {
            server = AdminServer.start(0);
            System.setProperty("positivesuccess.server", "http://127.0.0.1:" + server.getPort() + "/Application/PositiveSuccessAdmin/");
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
