// Replacement for mobile-ffmpeg's FFmpeg: executeAsync runs the system's "ffmpeg" binary with the
// same arguments on a background thread and reports its exit code on the main looper.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class FFmpeg {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private FFmpeg() {
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = NEXT_ID.getAndIncrement();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-hide_banner");
        command.addAll(Arrays.asList(arguments));
        new Thread(() -> {
            int code;
            try {
                Process process = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
                code = process.waitFor();
            } catch (IOException e) {
                code = 1;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                code = 255;
            }
            int returnCode = code;
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, returnCode));
        }, "ffmpeg-" + id).start();
        return id;
    }
}
