// Replacement for the coolerfall downloader's DownloadRequest: what to fetch, where to write it,
// how often to retry and report, and whom to tell.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {
    final String url;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final String destinationFilePath;
    final DownloadCallback callback;

    private DownloadRequest(Builder b) {
        url = b.url;
        retryTime = b.retryTime;
        retryIntervalMillis = b.retryIntervalMillis;
        progressIntervalMillis = b.progressIntervalMillis;
        destinationFilePath = b.destinationFilePath;
        callback = b.callback;
    }

    public static final class Builder {
        private String url;
        private int retryTime;
        private long retryIntervalMillis;
        private long progressIntervalMillis;
        private String destinationFilePath;
        private DownloadCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            this.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            this.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /**
         * Priority is ignored here. In the library it decides which queued request runs first.
         */
        public Builder priority(Priority priority) {
            return this;
        }

        /**
         * Network types are ignored here, whereas the library downloads only over the allowed
         * types.
         */
        public Builder allowedNetworkTypes(int types) {
            return this;
        }

        public Builder destinationFilePath(String path) {
            this.destinationFilePath = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
