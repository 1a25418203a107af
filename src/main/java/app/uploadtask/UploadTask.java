package app.uploadtask;

/**
 * One queued file of the UploadClient: where it goes (endpoint, bucket, object name), the OSS
 * callback parameters set when it starts, and its state.
 */
public class UploadTask {

    public enum Status { READY, UPLOADING, SUCCESS, FAILED, CANCELED }

    private final String filePath;
    private final String endpoint;
    private final String bucket;
    private final String objectName;
    private volatile Status status = Status.READY;
    private String callback;
    private String callbackVars;

    public UploadTask(String filePath, String endpoint, String bucket, String objectName) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.objectName = objectName;
    }

    public String getFilePath() { return filePath; }
    public String getEndpoint() { return endpoint; }
    public String getBucket() { return bucket; }
    public String getObjectName() { return objectName; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public String getCallback() { return callback; }
    public String getCallbackVars() { return callbackVars; }

    public void setCallbackParams(String callback, String callbackVars) {
        this.callback = callback;
        this.callbackVars = callbackVars;
    }
}
