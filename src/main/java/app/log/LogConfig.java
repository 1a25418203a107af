/*
 * Holds process-wide logging settings: device model and OS version read once from the platform,
 * mutable credential and network fields, and a regional endpoint builder.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;

public class LogConfig {

    public final static String deviceModel = Build.MODEL;
    public final static String osVersion = Build.VERSION.RELEASE;

    public static String accessKeyId;
    public static String accessKeySecret;
    public static String securityToken;
    public static String networkType = "WiFi";

    public final static String buildEndpoint(String region) {
        // TextUtils.isEmpty treats null as empty, so a null region also falls back to the default.
        if (TextUtils.isEmpty(region)) {
            region = "cn-hangzhou";
        }
        return "https://videocloud."+region+".log.aliyuncs.com/logstores/";
    }

}
