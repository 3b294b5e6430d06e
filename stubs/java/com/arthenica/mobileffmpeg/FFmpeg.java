// Replacement for mobile-ffmpeg's FFmpeg: executeAsync runs the system's "ffmpeg" binary with the
// same arguments on a background thread and reports its exit code on the main looper; cancel()
// stops every running command, which then reports 255.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class FFmpeg {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Execution> RUNNING = new ConcurrentHashMap<>();

    private static final class Execution {
        boolean cancelled;
        Process process;
    }

    private FFmpeg() {
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = NEXT_ID.getAndIncrement();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-hide_banner");
        command.addAll(Arrays.asList(arguments));
        Execution execution = new Execution();
        RUNNING.put(id, execution);
        new Thread(() -> {
            int code;
            try {
                Process process;
                synchronized (execution) {
                    if (execution.cancelled) throw new InterruptedException();
                    // Starts the ffmpeg program installed on this machine as a separate process.
                    // mobile-ffmpeg instead runs its bundled native code inside the app, so here a
                    // missing binary fails with return code 1.
                    process = new ProcessBuilder(command)
                            .redirectErrorStream(true)
                            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                            .start();
                    execution.process = process;
                }
                code = process.waitFor();
            } catch (IOException e) {
                code = 1;
            } catch (InterruptedException e) {
                code = 255;
            }
            RUNNING.remove(id);
            synchronized (execution) {
                if (execution.cancelled) code = 255;
            }
            int returnCode = code;
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, returnCode));
        }, "ffmpeg-" + id).start();
        return id;
    }

    public static void cancel() {
        for (Execution execution : RUNNING.values()) {
            synchronized (execution) {
                execution.cancelled = true;
                if (execution.process != null) execution.process.destroy();
            }
        }
    }
}
