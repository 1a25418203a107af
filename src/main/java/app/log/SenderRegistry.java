/*
 * Caches one LogSender per log name. On first request each sender gets its own HandlerWorker
 * thread named after the log and is initialised with the context. The enabled flag, true and never
 * changed here, gates both lookups.
 */
package app.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SenderRegistry {

    private static Map<String, LogSender> senders = new HashMap<>();

    private static boolean enabled = true;

    public static boolean isEnabled(){
        return enabled;
    }

    public static LogSender get(String name){
        if(!enabled) return null;

       return senders.get(name);
    }

    public static LogSender getOrCreate(Context context, String logName){
        if(enabled == false) return null;

        LogSender sender = senders.get(logName);
        if(sender != null ) return sender;

        sender = new LogSender(new HandlerWorker(logName));
        sender.init(context);
        senders.put(logName,sender);
        return sender;
    }

}
