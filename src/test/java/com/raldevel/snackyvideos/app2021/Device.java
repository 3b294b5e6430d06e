/*
 * Test helper: starts the stand-in server of stubs/server once, presents the device as a phone
 * would (mounted external storage with free space), pumps the main looper while waiting, and
 * starts the activity that the app asked for, as Android would.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Device {
    private static final String SERVER = "device.server";

    /** Starts the stand-in server once for the whole test run and points the app at it. */
    public static String backend() throws Exception {
        if (System.getProperty(SERVER) == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process server = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; i < 100; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            System.setProperty(SERVER, "http://127.0.0.1:" + port + "/");
        }
        System.setProperty("backend.url", System.getProperty(SERVER));
        return System.getProperty(SERVER);
    }

    /** Runs the app's start-up against the stand-in server until its login has opened the tutorial. */
    public static void login() throws Exception {
        backend();
        LySplashActivity splash = Robolectric.buildActivity(LySplashActivity.class).setup().get();
        waitFor("login", splash::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Mounted external storage with the given free space, as on a phone. */
    public static void storage(long freeBytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (freeBytes / 4096) + 1,
                (int) (freeBytes / 4096), (int) (freeBytes / 4096));
    }

    /** Runs the main looper, advancing its clock, until the condition holds or 60 s have passed. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The activity the app asked to start, checked to be of the given class, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
