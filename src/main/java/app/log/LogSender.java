package app.log;

import android.content.Context;

/**
 * Sender of one log: its work runs on the log's own worker thread.
 */
public class LogSender {

    private final HandlerWorker worker;
    private Context context;

    public LogSender(HandlerWorker worker) {
        this.worker = worker;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
