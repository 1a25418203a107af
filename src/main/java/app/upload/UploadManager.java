/*
 * Queues media files for object-storage upload under temporary credentials and turns client events
 * into results for an UploadCallback. startUpload must come first: it stores the credentials, host
 * and bucket that addImage and addVideo check before queueing, and starts the client with a
 * listener. That listener builds the public URL on success, reports and tracks failures, attaches
 * Base64 credential and file parameters when each task starts, and forwards progress and expiry.
 * refreshToken swaps in new credentials; pause, resume and stop pass straight to the client.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.example.config.DeviceId;
import com.example.config.LogUtil;
import com.example.config.StringUtil;
import com.example.config.ToastUtil;
import com.example.config.log.umeng.log.SensorsLogConst.Tasks;
import com.example.config.model.GetAliTokenResult;

import app.analytics.EventTracker;

import app.uploader.UploadClient;
import app.uploader.UploadListener;

import app.uploadtask.UploadTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    /**
     * Shared instance for getInstance. newInstance bypasses it, so each such caller has its own
     * client, credentials and host settings.
     */
    private static UploadManager instance = null;
    private Context context;
    private UploadClient uploadClient;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    /**
     * Final and true, so the debug logs in addImage and addVideo always run.
     */
    private final boolean enabled = true;

    // defaults, replaced by the server's values when it returns non-empty ones
    private String ossHost = "oss-ap-southeast-1.aliyuncs.com";
    private String bucket = "topfunny";
    private String keyPrefix = "topfunny_";

    /**
     * Appended to every object key; onSucceeded looks for them to tell video results from image
     * results.
     */
    private final String videoSuffix = ".mp4";
    private final String imageSuffix = ".jpg";

    /**
     * onExpired signals that the credentials need refreshing; callers answer with refreshToken, as
     * UploadService does.
     */
    public interface UploadCallback {
        void onVideoUploaded(String vid);
        void onImageUploaded(String imgUrl);
        void onFailed(String message);
        void onProgress(long progress, long size);
        void onExpired();
    }

    /**
     * Lazily created on first call; the context from that first call is kept and later contexts
     * are ignored.
     */
    public static UploadManager getInstance(Context context){
        if (instance == null){
            instance = new UploadManager(context);
        }
        return instance;
    }

    public static UploadManager newInstance(Context context) {
        return new UploadManager(context);
    }

    private UploadManager(Context context) {
        this.context = context;
        uploadClient = new UploadClient(context);
    }

    public UploadManager addImage(String imagePath) {
        // The credentials come from startUpload or refreshToken and are null before either runs.
        // In that case the file is not queued, a toast is shown, and this is still returned so a
        // chain of calls continues.
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(securityToken)
                || TextUtils.isEmpty(expiration) || TextUtils.isEmpty(ossHost) || TextUtils.isEmpty(bucket)
                || TextUtils.isEmpty(imagePath)) {
            ToastUtil.INSTANCE.show2("error auth");
            return this;
        }
        // The key hashes prefix, device id and path together, then adds the current time and the
        // suffix, giving for example "<digest>_12345.jpg". The same file queued twice therefore
        // gets two keys unless both calls fall in the same millisecond.
        String objectKey = StringUtil.digest(keyPrefix + DeviceId.INSTANCE.getDeviceId() + imagePath) + "_" + System.currentTimeMillis() + imageSuffix;
        uploadClient.addFile(imagePath, ossHost, bucket, objectKey);
        if (enabled)
            LogUtil.logDebug("upload", "添加了一个图片文件：" + imagePath);

        return this;
    }

    public UploadManager addVideo(String videoPath) {
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(securityToken)
                || TextUtils.isEmpty(expiration) || TextUtils.isEmpty(ossHost) || TextUtils.isEmpty(bucket)
                || TextUtils.isEmpty(videoPath)) {
            ToastUtil.INSTANCE.show2("error auth");
            return this;
        }
        // Same key scheme as addImage, with the video suffix.
        String objectKey = StringUtil.digest(keyPrefix + DeviceId.INSTANCE.getDeviceId() + videoPath) + "_" + System.currentTimeMillis() + videoSuffix;
        uploadClient.addFile(videoPath, ossHost, bucket, objectKey);
        if (enabled)
            LogUtil.logDebug("upload", "添加了一个视频文件：" + videoPath);
        return this;
    }

    /**
     * Removes the first queued task whose file path matches exactly.
     */
    public void removeItem(String mFilePath) {

        // Any Throwable from the lookup or the removal is swallowed, so the caller never learns
        // whether a task was removed.
        try {
            if (uploadClient == null || mFilePath == null || mFilePath.isEmpty()){
                return;
            }
            // If no task matches, index stays -1 and that value is passed to removeAt.
            int index  = -1;
            List<UploadTask> uploadTasks = uploadClient.getUploadTasks();
            for (int i = 0; i < uploadTasks.size(); i++) {
                if (uploadTasks.get(i).getFilePath().equals(mFilePath)) {
                    index = i;
                    break;
                }
            }
            LogUtil.logDebug("upload", "index" + index + mFilePath);
            uploadClient.removeAt(index);
        } catch (Throwable throwable) {

        }
    }

    public void stopUploads() {
        if (uploadClient != null) {
            uploadClient.stop();
        }
    }

    /**
     * 保存STS凭证并启动上传客户端
     * @param accessKeyId 用户临时AK
     * @param accessKeySecret 用户临时SK
     * @param securityToken 用户临时secretToken
     * @param expiration 用户临时有效期
     * @param mResult OSS地址与bucket，非空时覆盖默认值
     * @param callback  上传回调
     */
    public void startUpload(String accessKeyId, String accessKeySecret, String securityToken, String expiration, GetAliTokenResult mResult, final UploadCallback callback) {

        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;

        // Server values override the defaults and persist on this instance for later uploads. An
        // empty value keeps the previous host or bucket.
        if (!TextUtils.isEmpty(mResult.getOssHostUrl())) {
            ossHost = mResult.getOssHostUrl();
        }

        if (!TextUtils.isEmpty(mResult.getOssBucket())) {
            bucket = mResult.getOssBucket();
        }

        // The listener reads ossHost, bucket and the credential fields when each event fires, not
        // when it is built. A later startUpload or refreshToken therefore changes what in-flight
        // tasks see.
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void onSucceeded(UploadTask task) {
                LogUtil.logDebug("upload", "onsucceed ------------------"+task.getFilePath());
                // An OSS host given as a full URL (a local server) is the bucket's base URL.
                String objectUrl = ossHost.startsWith("http") ? ossHost + task.getObjectName()
                        : "https://" + bucket + "." +ossHost+  "/" + task.getObjectName();
                // The result type is chosen by the suffix in the object name; a name with neither
                // suffix produces no success callback.
                if (task.getObjectName() != null && task.getObjectName().contains(videoSuffix)) {
                    if (callback != null) {
                        callback.onVideoUploaded(objectUrl);
                    }
                } else if (task.getObjectName() != null && task.getObjectName().contains(imageSuffix)) {
                    if (callback != null) {
                        callback.onImageUploaded(objectUrl);
                    }
                }
            }

            @Override
            public void onFailed(UploadTask task, String code, String message) {
                LogUtil.logInfo("upload", "onfailed ------------------ " + task.getFilePath() + " " + code + " " + message);
                if(callback != null){
                    callback.onFailed(code + ":" + message);
                }

                // Failures are also tracked as an analytics event with code, path and message; a
                // JSON error skips the event.
                JSONObject args = new JSONObject();
                try {
                    args.put("code", code);
                    args.put("path", task.getFilePath());
                    args.put("msg", message);
                    EventTracker.Companion.getInstance().trackTask(Tasks.UPLOAD_MEDIA_FAILED,args);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(UploadTask task, long currentSize, long totalSize) {
                LogUtil.logDebug("upload", "onProgress ------------------ "+task.getFilePath() + " " + currentSize + " "+ totalSize);
                if (callback != null)
                    callback.onProgress(currentSize, totalSize);
            }

            @Override
            public void onStarted(UploadTask task) {
                JSONObject callbackParam = new JSONObject();
                JSONObject callbackVars = new JSONObject();
                try {
                    // putOpt skips null values, so unset fields are simply absent from the JSON.
                    callbackParam.putOpt("AccessKeyId", UploadManager.this.accessKeyId);
                    callbackParam.putOpt("AccessKeySecret", UploadManager.this.accessKeySecret);
                    callbackParam.putOpt("SecurityToken", UploadManager.this.securityToken);
                    callbackParam.putOpt("Expiration", UploadManager.this.expiration);

                    callbackVars.putOpt("Endpoint", ossHost);
                    callbackVars.putOpt("Bucket", bucket);
                    callbackVars.putOpt("FileName", task.getObjectName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Base64.DEFAULT inserts line breaks into long output, unlike the NO_WRAP used in
                // RequestSigner.
                String callbackBase64 = Base64.encodeToString(callbackParam.toString().getBytes(), Base64.DEFAULT);
                String callbackVarsBase64 = Base64.encodeToString(callbackVars.toString().getBytes(), Base64.DEFAULT);
                // Both encoded strings are attached to this task through the client.
                uploadClient.setCallbackParams(task, callbackBase64, callbackVarsBase64);
                LogUtil.logInfo("upload", "onUploadStarted ------------- ");
                LogUtil.logInfo("upload", "file path:"+task.getFilePath() + ", endpoint: " + task.getEndpoint() + ", bucket:"
                        +task.getBucket() + ", object:" + task.getObjectName()+", status:"+task.getStatus());
            }

            @Override
            public void onExpired() {
                LogUtil.logInfo("upload", "onExpired ------------- ");
                if (callback != null)
                    callback.onExpired();
            }
        };

        // The client is started only when all four credentials are present; otherwise only a long
        // toast is shown.
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(securityToken)
                || TextUtils.isEmpty(expiration)) {
            Toast.makeText(context, "OSS上传请务必保证STS(accessKeyId/accessKeySecret/secretToken" +
                    "expireTime)信息不为空！", Toast.LENGTH_LONG).show();
        } else {
            uploadClient.upload(accessKeyId, accessKeySecret, securityToken, expiration, uploadListener);
        }
    }

    /**
     * Updates the fields read by the add guards and by onStarted, then passes the same values to
     * the client.
     */
    public void refreshToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
        if (uploadClient != null) {
            uploadClient.refreshToken(accessKeyId, accessKeySecret, securityToken, expiration);
        }
    }

    /**
     * Pause and resume delegate to the client and do nothing if it is null.
     */
    public void pauseUploads() {
        if (uploadClient != null) {
            uploadClient.pause();
        }
    }

    public void resumeUploads() {
        if (uploadClient != null) {
            uploadClient.resume();
        }
    }
}
