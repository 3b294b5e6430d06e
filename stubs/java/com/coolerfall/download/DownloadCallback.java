// Replacement for the coolerfall downloader's DownloadCallback: told of a download's progress
// and outcome, on the main looper.
package com.coolerfall.download;

public interface DownloadCallback {
    void onStart(int downloadId, long totalBytes);

    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onFailure(int downloadId, int statusCode, String errMsg);
}
