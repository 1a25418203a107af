package app.config;

import android.text.TextUtils;

import app.network.ApiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base URLs of the gateway per URL key ("configUrl", "statUrl", ...) and the build type in use
 * ("Prod", "Test" or "Mock"). Production uses the app's server; a scene added with addHost has
 * its own test host and preload host.
 */
public class UrlBuilder {

    private static final UrlBuilder INSTANCE = new UrlBuilder();
    private static String buildType = "Prod";

    private final Map<String, String> testHosts = new HashMap<>();
    private final Map<String, String> preloadHosts = new HashMap<>();

    public static UrlBuilder getInstance() {
        return INSTANCE;
    }

    public static String getBuildType() {
        return buildType;
    }

    public static void setBuildType(String type) {
        if (!TextUtils.isEmpty(type)) buildType = type;
    }

    public static String getEnvironment() {
        return buildType;
    }

    public static boolean isProd() {
        return "Prod".equals(buildType);
    }

    public void addHost(String scene, String test, String preload) {
        if (!TextUtils.isEmpty(test)) testHosts.put(scene, test);
        if (!TextUtils.isEmpty(preload)) preloadHosts.put(scene, preload);
    }

    /** Pages are preloaded once some scene has a preload host. */
    public boolean isPreload() {
        return !preloadHosts.isEmpty();
    }

    /** Delay (ms) before the SDK's init task runs when the caller gives none. */
    public int getInterval() {
        return 3000;
    }

    /**
     * The base URL, ending in "/", of a key in an environment; env may also be a host URL, which
     * is used as it is.
     */
    public String buildUrl(String key, String env) {
        String host;
        if (env != null && env.startsWith("http")) {
            host = env;
        } else if (!"Prod".equals(env) && testHosts.containsKey(key)) {
            host = testHosts.get(key);
        } else {
            host = ApiManager.INSTANCE.getBaseUrl();
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
