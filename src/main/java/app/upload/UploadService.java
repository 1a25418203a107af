/*
 * Fetches temporary upload credentials from the API, starts an UploadManager with them, queues one
 * file or a cover and a video, and relays results to a caller-supplied TaskCallback. The callback
 * lives in one field that every forwarding method reads when the event fires, so a new upload call
 * or stop redirects or silences events from earlier uploads. When the manager reports expiry, a
 * fresh token is fetched and passed to refreshToken; fetch errors reach onFailed. getInstance
 * shares the singleton UploadManager, while newInstance gets its own.
 */
package app.upload;

import android.text.TextUtils;

import com.example.config.AppManager;
import com.example.config.FileUtil;
import com.example.config.model.GetAliTokenModel;
import com.example.config.model.GetAliTokenResult;

import app.network.ApiManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UploadService {

    /**
     * Used by getInstance only; newInstance creates a separate service that does not touch this
     * field.
     */
    private static UploadService instance = null;
    private UploadManager uploadManager;

    /**
     * There is no expiry method here; expiry is handled inside this class by refreshing the token.
     */
    public interface TaskCallback {
        void onFailed(String message);
        void onVideoUploaded(String videoUrl);
        void onImageUploaded(String imageUrl);
        void onProgress(long progress, long total);
    }

    /**
     * A single slot, replaced by each upload call and cleared by stop. All forwarding code
     * null-checks it, so events arriving after stop are dropped.
     */
    private TaskCallback callback = null;


    /**
     * Lazily created; the first call also binds the service to the shared UploadManager.
     */
    public static UploadService getInstance() {
        if (instance == null) {
            instance = new UploadService();
        }
        return instance;
    }

    /**
     * Each new service gets its own UploadManager and client, so its credentials and queue are
     * separate from the shared ones.
     */
    public static UploadService newInstance() {
        return new UploadService(true);
    }

    /**
     * isNew picks a fresh UploadManager over the singleton one; both use the application context.
     */
    private void init(boolean isNew) {
        if (isNew) {
            uploadManager = UploadManager.newInstance(AppManager.INSTANCE.getAppContext());
        } else {
            uploadManager = UploadManager.getInstance(AppManager.INSTANCE.getAppContext());
        }
    }

    private UploadService(boolean isNew) {
        init(isNew);
    }

    private UploadService() {
        init(false);
    }

    /**
     * Delegates to UploadManager.removeItem, which removes the first queued task with this exact
     * path and ignores errors.
     */
    public void removeFile(String filePath) {
        if (uploadManager != null) {
            uploadManager.removeItem(filePath);
        }
    }

    /**
     * Pauses the manager's queue instead of stopping it, and detaches the callback so that
     * progress or results still arriving go nowhere.
     */
    public void stop() {
        if (uploadManager != null) {
            uploadManager.pauseUploads();
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Stops the manager's uploads without clearing the callback; both constructors set
     * uploadManager through init.
     */
    public void release() {
        uploadManager.stopUploads();
    }

    /**
     * Tells the current callback, if any, that no usable upload token came back.
     */
    private void reportTokenFailure() {
        if (callback != null) {
            callback.onFailed("Failed to get upload token");
        }
    }

    /**
     * videoPath decides the file type. An empty videoPath means an image upload of imagePath;
     * otherwise the video is uploaded and imagePath is ignored. For example, ("", "/x/cover.jpg")
     * queues only the image and reports its size as the total.
     */
    public void uploadMedia(String videoPath, String imagePath, TaskCallback callback) {
        // Set before the token request so that failures of that request reach this callback.
        this.callback = callback;
        // The size of the queued file is reported as the total in onProgress, in place of the
        // size from the client.
        long totalSize = videoPath.isEmpty() ? FileUtil.Companion.getFileSize(imagePath) : FileUtil.Companion.getFileSize(videoPath);
        // Both the request and its handling run on io threads, so accept, including startUpload
        // and the queueing, runs off the main thread.
        ApiManager.INSTANCE.getApi().queryAliToken()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetAliTokenModel>() {
                    @Override
                    public void accept(GetAliTokenModel tokenModel) throws Exception {
                        // A non-zero code or any empty credential ends the call and reports
                        // onFailed.
                        if (tokenModel.getCode() != 0) {
                            // reportTokenFailure does nothing if stop cleared the callback in the
                            // meantime.
                            reportTokenFailure();
                            return;
                        }
                        // The data is read only once the code is zero.
                        GetAliTokenResult tokenInfo = tokenModel.getData();

                        if (TextUtils.isEmpty(tokenInfo.getAccessKeyId()) || TextUtils.isEmpty(tokenInfo.getAccessKeySecret()) || TextUtils.isEmpty(tokenInfo.getSecurityToken())
                                || TextUtils.isEmpty(tokenInfo.getExpiration())) {
                            reportTokenFailure();
                            return;
                        }

                        // The whole token result is passed so the manager can pick up the server's
                        // host and bucket. startUpload must come before the add calls below, since
                        // they check the credentials it stores.
                        uploadManager.startUpload(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                                tokenInfo.getSecurityToken(), tokenInfo.getSecurityToken(), tokenInfo, new UploadManager.UploadCallback() {
                                    @Override
                                    public void onVideoUploaded(String vid) {
                                        if (UploadService.this.callback != null) {
                                            UploadService.this.callback.onVideoUploaded(vid);
                                        }
                                    }

                                    @Override
                                    public void onImageUploaded(String imgUrl) {
                                        if (UploadService.this.callback != null) {
                                            UploadService.this.callback.onImageUploaded(imgUrl);
                                        }

                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        if (UploadService.this.callback != null) {
                                            UploadService.this.callback.onFailed(message);
                                        }
                                    }

                                    @Override
                                    public void onProgress(long progress, long size) {
                                        if (UploadService.this.callback != null) {
                                            // totalSize is captured from the enclosing method. A
                                            // 5000000-byte video gives onProgress(1000, 5000000),
                                            // then (2000, 5000000) and so on, whatever size the
                                            // manager passes.
                                            UploadService.this.callback.onProgress(progress, totalSize);
                                        }
                                    }

                                    // Expiry triggers a second token request observed on the main
                                    // thread. It checks no response code, and empty credentials
                                    // end it silently with no callback.
                                    @Override
                                    public void onExpired() {
                                        // get new auth
                                        ApiManager.INSTANCE.getApi().queryAliToken()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(new Consumer<GetAliTokenModel>() {
                                                    @Override
                                                    public void accept(GetAliTokenModel tokenModel) throws Exception {
                                                        GetAliTokenResult tokenInfo = tokenModel.getData();
                                                        if (TextUtils.isEmpty(tokenInfo.getAccessKeyId()) || TextUtils.isEmpty(tokenInfo.getAccessKeySecret()) || TextUtils.isEmpty(tokenInfo.getSecurityToken())
                                                                || TextUtils.isEmpty(tokenInfo.getExpiration())) {
                                                            // Returning here leaves the manager on its old
                                                            // credentials and tells the caller nothing.
                                                            return;
                                                        }

                                                        // The manager stores the new credentials and passes
                                                        // them to its client; the upload itself is not
                                                        // restarted here.
                                                        uploadManager.refreshToken(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(), tokenInfo.getSecurityToken(), tokenInfo.getSecurityToken());
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    // A failed refresh request reaches the caller as
                                                    // onFailed with the throwable's message, which may
                                                    // be null.
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        if (UploadService.this.callback != null) {
                                                            UploadService.this.callback.onFailed(throwable.getMessage());
                                                        }

                                                    }
                                                });
                                    }
                                });

                        // The file is queued and the queue paused in one chain: the running client
                        // uploads the file; files added later wait until resumeUploads.
                        if (videoPath.isEmpty()) {
                            uploadManager.addImage(imagePath).pauseUploads();
                        } else {
                            uploadManager.addVideo(videoPath).pauseUploads();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the first token request go to onFailed with the throwable's
                    // message, and nothing is queued.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (UploadService.this.callback != null) {
                            UploadService.this.callback.onFailed(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Uploads a cover image and a video under one token; each success arrives as its own callback,
     * onImageUploaded or onVideoUploaded.
     */
    public void uploadVideoWithCover(String videoPath, String coverPath, TaskCallback callback) {
        this.callback = callback;
        ApiManager.INSTANCE.getApi().queryAliToken()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetAliTokenModel>() {
                    @Override
                    public void accept(GetAliTokenModel tokenModel) throws Exception {
                        // Same as in uploadMedia: a non-zero code or any empty credential ends the
                        // call and reports onFailed.
                        if (tokenModel.getCode() != 0) {
                            reportTokenFailure();
                            return;
                        }
                        GetAliTokenResult tokenInfo = tokenModel.getData();

                        if (TextUtils.isEmpty(tokenInfo.getAccessKeyId()) || TextUtils.isEmpty(tokenInfo.getAccessKeySecret()) || TextUtils.isEmpty(tokenInfo.getSecurityToken())
                                || TextUtils.isEmpty(tokenInfo.getExpiration())) {
                            reportTokenFailure();
                            return;
                        }

                        // Same setup as uploadMedia; only the progress forwarding differs.
                        uploadManager.startUpload(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                                tokenInfo.getSecurityToken(), tokenInfo.getSecurityToken(), tokenInfo, new UploadManager.UploadCallback() {
                                    @Override
                                    public void onVideoUploaded(String vid) {
                                        if (UploadService.this.callback != null) {
                                            UploadService.this.callback.onVideoUploaded(vid);
                                        }
                                    }

                                    @Override
                                    public void onImageUploaded(String imgUrl) {
                                        if (UploadService.this.callback != null) {
                                            UploadService.this.callback.onImageUploaded(imgUrl);
                                        }

                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        if (UploadService.this.callback != null) {
                                            UploadService.this.callback.onFailed(message);
                                        }
                                    }

                                    @Override
                                    public void onProgress(long progress, long size) {
                                        if (UploadService.this.callback != null) {
                                            // Here the size reported by the manager is forwarded
                                            // unchanged, unlike uploadMedia, which substitutes the
                                            // queued file's size.
                                            UploadService.this.callback.onProgress(progress, size);
                                        }
                                    }

                                    // Expiry handling matches uploadMedia: the refresh is observed
                                    // on the main thread, empty credentials are ignored, and
                                    // request errors are reported as onFailed.
                                    @Override
                                    public void onExpired() {
                                        // get new auth
                                        ApiManager.INSTANCE.getApi().queryAliToken()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(new Consumer<GetAliTokenModel>() {
                                                    @Override
                                                    public void accept(GetAliTokenModel tokenModel) throws Exception {
                                                        GetAliTokenResult tokenInfo = tokenModel.getData();
                                                        if (TextUtils.isEmpty(tokenInfo.getAccessKeyId()) || TextUtils.isEmpty(tokenInfo.getAccessKeySecret()) || TextUtils.isEmpty(tokenInfo.getSecurityToken())
                                                                || TextUtils.isEmpty(tokenInfo.getExpiration())) {
                                                            return;
                                                        }

                                                        uploadManager.refreshToken(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(), tokenInfo.getSecurityToken(), tokenInfo.getSecurityToken());
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        if (UploadService.this.callback != null) {
                                                            UploadService.this.callback.onFailed(throwable.getMessage());
                                                        }

                                                    }
                                                });
                                    }
                                });

                        // The cover is added before the video, then the queue is paused: both
                        // upload, files added later wait until resumed.
                        uploadManager.addImage(coverPath).addVideo(videoPath).pauseUploads();
                    }
                }, new Consumer<Throwable>() {
                    // As in uploadMedia, token request errors end the call here and neither file
                    // is queued.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (UploadService.this.callback != null) {
                            UploadService.this.callback.onFailed(throwable.getMessage());
                        }
                    }
                });
    }
}
