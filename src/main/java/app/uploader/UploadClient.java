package app.uploader;

import android.content.Context;
import android.util.Base64;

import app.uploadtask.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Object-storage upload client: a queue of files PUT one at a time, on one worker thread, to
 * endpoint/bucket/object with STS credentials (OSS header signature). A file added while the
 * client runs is handed to the worker at once; pause() holds the files added after it (and those
 * refused for expired credentials) until resume() or refreshToken(). stop() cancels the transfers
 * not finished yet. An endpoint that is a full URL ("http://host:port/path/") is used as the
 * bucket's base URL as it is.
 */
public class UploadClient {

    private static final int CHUNK = 64 * 1024;

    private final List<UploadTask> tasks = new CopyOnWriteArrayList<>();
    private ExecutorService worker;
    private volatile String accessKeyId;
    private volatile String accessKeySecret;
    private volatile String securityToken;
    private volatile UploadListener listener;
    private volatile boolean started;
    private volatile boolean paused;

    public UploadClient(Context context) {
    }

    public void addFile(String filePath, String endpoint, String bucket, String objectName) {
        UploadTask task = new UploadTask(filePath, endpoint, bucket, objectName);
        tasks.add(task);
        if (started && !paused) handOver(task);
    }

    public List<UploadTask> getUploadTasks() {
        return tasks;
    }

    /** Out-of-range indexes (-1 for "not queued") do nothing. */
    public void removeAt(int index) {
        if (index < 0 || index >= tasks.size()) return;
        tasks.remove(index).setStatus(UploadTask.Status.CANCELED);
    }

    public synchronized void upload(String accessKeyId, String accessKeySecret, String securityToken, String expiration, UploadListener listener) {
        this.listener = listener;
        started = true;
        paused = false;
        refreshToken(accessKeyId, accessKeySecret, securityToken, expiration);
    }

    public synchronized void refreshToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        handOverReady();
    }

    public void setCallbackParams(UploadTask task, String callback, String callbackVars) {
        task.setCallbackParams(callback, callbackVars);
    }

    public void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        handOverReady();
    }

    public synchronized void stop() {
        started = false;
        for (UploadTask task : tasks) {
            if (task.getStatus() == UploadTask.Status.UPLOADING) task.setStatus(UploadTask.Status.CANCELED);
        }
    }

    private void handOverReady() {
        if (!started || paused) return;
        for (UploadTask task : tasks) {
            if (task.getStatus() == UploadTask.Status.READY) handOver(task);
        }
    }

    private synchronized void handOver(final UploadTask task) {
        task.setStatus(UploadTask.Status.UPLOADING);
        if (worker == null) worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "upload");
            t.setDaemon(true);
            return t;
        });
        worker.execute(() -> transfer(task));
    }

    private void transfer(UploadTask task) {
        UploadListener l = listener;
        if (task.getStatus() != UploadTask.Status.UPLOADING || l == null) return;
        l.onStarted(task);
        File file = new File(task.getFilePath());
        HttpURLConnection conn = null;
        try {
            String endpoint = task.getEndpoint();
            String url = endpoint.startsWith("http")
                    ? (endpoint.endsWith("/") ? endpoint : endpoint + "/") + task.getObjectName()
                    : "https://" + task.getBucket() + "." + endpoint + "/" + task.getObjectName();
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String type = "application/octet-stream";
            // Signed headers in name order, as the OSS signature wants them.
            StringBuilder ossHeaders = new StringBuilder();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Line-wrapped Base64 is joined: a header value holds no line breaks.
            if (task.getCallback() != null) {
                String callback = task.getCallback().replaceAll("\\s", "");
                conn.setRequestProperty("x-oss-callback", callback);
                ossHeaders.append("x-oss-callback:").append(callback).append('\n');
            }
            if (task.getCallbackVars() != null) {
                String vars = task.getCallbackVars().replaceAll("\\s", "");
                conn.setRequestProperty("x-oss-callback-var", vars);
                ossHeaders.append("x-oss-callback-var:").append(vars).append('\n');
            }
            conn.setRequestProperty("x-oss-security-token", securityToken);
            ossHeaders.append("x-oss-security-token:").append(securityToken).append('\n');
            String toSign = "PUT\n\n" + type + "\n" + date + "\n" + ossHeaders + "/" + task.getBucket() + "/" + task.getObjectName();
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Content-Type", type);
            conn.setRequestProperty("Authorization", "OSS " + accessKeyId + ":" + signature);
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[CHUNK];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.getStatus() != UploadTask.Status.UPLOADING) return;
                    out.write(buf, 0, n);
                    sent += n;
                    l.onProgress(task, sent, total);
                }
            }
            int code = conn.getResponseCode();
            if (task.getStatus() != UploadTask.Status.UPLOADING) return;
            if (code >= 200 && code < 300) {
                task.setStatus(UploadTask.Status.SUCCESS);
                l.onSucceeded(task);
            } else if (code == 403) {
                // Refused credentials: the file waits for refreshToken.
                task.setStatus(UploadTask.Status.READY);
                l.onExpired();
            } else {
                task.setStatus(UploadTask.Status.FAILED);
                l.onFailed(task, String.valueOf(code), conn.getResponseMessage());
            }
        } catch (Exception e) {
            if (task.getStatus() != UploadTask.Status.UPLOADING) return;
            task.setStatus(UploadTask.Status.FAILED);
            l.onFailed(task, e.getClass().getSimpleName(), e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
