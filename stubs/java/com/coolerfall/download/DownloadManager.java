// Replacement for the coolerfall downloader's DownloadManager: downloads each request with the
// OkHttpClient on a thread pool into a ".tmp" sibling, renames it over the destination, retries
// on failure and reports to the request's callback on the main looper.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadManager {
    private final OkHttpClient client;
    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();

    private static final class Job {
        volatile boolean cancelled;
        volatile Call call;
        Future<?> future;
    }

    private DownloadManager(OkHttpClient client, int threadPoolSize) {
        this.client = client;
        this.pool = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread t = new Thread(r, "download");
            t.setDaemon(true);
            return t;
        });
    }

    public int add(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        Job job = new Job();
        jobs.put(id, job);
        job.future = pool.submit(() -> run(id, request, job));
        return id;
    }

    public boolean cancel(int id) {
        Job job = jobs.remove(id);
        if (job == null) return false;
        job.cancelled = true;
        Call call = job.call;
        if (call != null) call.cancel();
        if (job.future != null) job.future.cancel(true);
        return true;
    }

    public void release() {
        for (Integer id : jobs.keySet()) cancel(id);
        pool.shutdownNow();
    }

    private void post(Job job, Runnable r) {
        mainHandler.post(() -> {
            if (!job.cancelled) r.run();
        });
    }

    private void run(int id, DownloadRequest req, Job job) {
        DownloadCallback cb = req.callback;
        File dest = new File(req.destinationFilePath);
        File tmp = new File(dest.getPath() + ".tmp");
        boolean started = false;
        for (int attempt = 0; ; attempt++) {
            int code = 1;
            try {
                job.call = client.newCall(new Request.Builder().url(req.url).build());
                try (Response resp = job.call.execute()) {
                    if (!resp.isSuccessful()) {
                        code = resp.code();
                        throw new IOException("HTTP " + code + " " + resp.message());
                    }
                    long total = resp.body().contentLength();
                    if (!started) {
                        started = true;
                        post(job, () -> cb.onStart(id, total));
                    }
                    if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
                    long written = 0;
                    long lastReport = System.currentTimeMillis();
                    try (InputStream in = resp.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            if (job.cancelled) throw new IOException("cancelled");
                            out.write(buf, 0, n);
                            written += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= req.progressIntervalMillis && written < total) {
                                lastReport = now;
                                long w = written;
                                post(job, () -> cb.onProgress(id, w, total));
                            }
                        }
                    }
                }
                if (!tmp.renameTo(dest) && !(dest.delete() && tmp.renameTo(dest))) {
                    throw new IOException("cannot move " + tmp + " to " + dest);
                }
                jobs.remove(id);
                post(job, () -> cb.onSuccess(id, dest.getPath()));
                return;
            } catch (IOException e) {
                tmp.delete();
                if (job.cancelled) return;
                if (attempt >= req.retryTime) {
                    jobs.remove(id);
                    int status = code;
                    post(job, () -> cb.onFailure(id, status, String.valueOf(e.getMessage())));
                    return;
                }
                post(job, () -> cb.onRetry(id));
                try {
                    Thread.sleep(req.retryIntervalMillis);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    public static final class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        /**
         * The context is ignored here, whereas the library's builder keeps it.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(downloader.client, threadPoolSize);
        }
    }
}
