/*
 * Shared helper for the test classes. start launches the Python server once per JVM and then polls
 * its port, and stop ends the server. waitUntil pumps the Robolectric main looper so that
 * callbacks posted by Volley run while a test waits.
 */
package com.bridatec.course;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Starts and stops the backend stand-in (stubs/server.py), and waits on the app's main looper. */
public class Backend {
    private static Process process;

    private static boolean isUp() {
        Uri link = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_backend_link));
        // The server counts as up when a TCP connection to the host and port in
        // server_backend_link succeeds. The socket closes right away.
        try (Socket socket = new Socket(link.getHost(), link.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void start() throws Exception {
        // Later calls reuse the running process and only wait for the port.
        if (process == null) {
            process = new ProcessBuilder("python3", "stubs/server.py")
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // The hook ends the server when the JVM exits, even if no test calls stop.
            Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
        }
        // Polls up to 100 times at 100 ms intervals, about 10 s in all. It then returns without
        // error even if the server never came up.
        for (int i = 0; i < 100 && !isUp(); i++) {
            Thread.sleep(100);
        }
    }

    public static void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }

    /** Runs the main looper until the condition holds, as the app's thread would; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Volley delivers responses by posting to the main looper, which Robolectric's paused
            // looper runs only when told to.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
