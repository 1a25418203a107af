package app.uploader;

import app.uploadtask.UploadTask;

/**
 * Events of an UploadClient, called on its worker thread.
 */
public interface UploadListener {
    void onSucceeded(UploadTask task);
    void onFailed(UploadTask task, String code, String message);
    void onProgress(UploadTask task, long currentSize, long totalSize);
    void onStarted(UploadTask task);
    /** The server refused the credentials; the task stays queued until refreshToken. */
    void onExpired();
}
