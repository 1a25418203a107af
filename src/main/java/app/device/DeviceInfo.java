package app.device;

import app.config.AppConfig;

import com.example.config.DeviceId;

/**
 * Device facts sent with gateway requests.
 */
public class DeviceInfo {

    private static String merchantId = "";

    public static String getDeviceId() {
        return DeviceId.INSTANCE.getDeviceId();
    }

    /** Version of the online config held, empty before one arrived. */
    public static String getConfigVersion() {
        return AppConfig.getInstance().getVersion();
    }

    public static void setMerchantId(String id) {
        merchantId = id == null ? "" : id;
    }

    public static String getMerchantId() {
        return merchantId;
    }
}
