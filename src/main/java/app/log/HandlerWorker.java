/*
 * Runs posted tasks one after another on a dedicated named background thread, started in the
 * constructor, whose looper backs the handler.
 */
package app.log;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerWorker {

    private Handler handler;
    private HandlerThread thread;

    public HandlerWorker(String threadName){
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable r){
        handler.post(r);
    }
}
