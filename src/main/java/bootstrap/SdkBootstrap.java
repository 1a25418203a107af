package bootstrap;

import app.config.UrlBuilder;
import logging.SdkLogger;

/** First step of the pay SDK's init: records that init ran and for which build type. */
public class SdkBootstrap {
    private static boolean prepared;

    public static void prepare() {
        prepared = true;
        SdkLogger.log("SdkBootstrap", "prepare, build type " + UrlBuilder.getBuildType());
    }

    public static boolean isPrepared() {
        return prepared;
    }
}
