package app.config;

/**
 * The gateway app set up by init: its merchant id, environment (0 is production) and the
 * version of the online config it holds.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private String merchantId = "";
    private int env = 0;
    private String version = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The merchant id of the app that is running, empty before init.
     */
    public static String getCurrent() {
        return INSTANCE.merchantId;
    }

    public void init(String merchantId, int env) {
        this.merchantId = merchantId == null ? "" : merchantId;
        this.env = env;
    }

    public String getVersion() {
        return version;
    }
}
