package com.quateria.positivesuccess;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adminserver.AdminServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stubs/ admin server once per test JVM and waits on the app's background work. */
public final class AppTestSupport {
    /**
     * Public so tests can read the port. withServerDown replaces this instance.
     */
    public static AdminServer server;
    private static int port;

    public interface Step {
        void run() throws Exception;
    }

    private AppTestSupport() {
    }

    /** Points util.Constant's server setting at the stand-in; call before the app is used. */
    public static synchronized AdminServer startServer() throws Exception {
        // Only the first call starts a server. Later calls keep the port and the property
        // unchanged.
        if (server == null) {
            // Port 0 lets the system pick a free port. It is kept so a restart can reuse it.
            server = AdminServer.start(0);
            port = server.getPort();
            // Constant reads this property once, when it is first loaded. The property must
            // therefore be set before any app code touches Constant.
            System.setProperty("positivesuccess.server", "http://127.0.0.1:" + port + "/Application/PositiveSuccessAdmin/");
        }
        return server;
    }

    /** Runs the steps while the server is down, then starts it again on its port. */
    public static void withServerDown(Step steps) throws Exception {
        // startServer must have run first, or server is null here.
        server.stop();
        try {
            steps.run();
        } finally {
            // The restart is in finally, so a failing step still leaves a server up for later
            // tests. It reuses the same port that Constant's URLs already name.
            server = AdminServer.start(port);
        }
    }

    /** Runs the main looper, and its clock, until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advancing the paused main looper's clock lets posted and delayed work run, such as
            // onPostExecute. The sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Whether a TextView under the view shows the text, as a Snackbar's does. */
    public static boolean showsText(View view, String text) {
        // The whole text must match exactly. The recursion reaches nested layouts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The JPEGs saved under Pictures/Positive_Success. */
    public static File[] savedImages() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Positive_Success").listFiles();
        // listFiles gives null when the folder is missing or is a plain file. That counts as no
        // images.
        return files == null ? new File[0] : files;
    }

    public static String reportLog() throws Exception {
        Path log = server.getLog();
        // Empty until the server has logged something.
        return Files.exists(log) ? new String(Files.readAllBytes(log), "UTF-8") : "";
    }
}
