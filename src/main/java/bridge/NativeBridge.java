package bridge;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.config.UrlBuilder;
import app.device.DeviceInfo;
import com.talnero.easysdk.web.util.SPWebHelper;

/**
 * Answers the page's invokeNative(appId) call with the native side's context as JSON: app id,
 * merchant, device, SDK version and build type.
 */
public class NativeBridge {
    private final SPWebHelper helper;

    public NativeBridge(SPWebHelper helper) {
        this.helper = helper;
    }

    public String invoke(String appId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appId", appId == null ? "" : appId);
        json.put("merchantId", DeviceInfo.getMerchantId());
        json.put("deviceId", DeviceInfo.getDeviceId());
        json.put("version", AppConfig.getInstance().getVersion());
        json.put("buildType", UrlBuilder.getBuildType());
        json.put("inPage", helper != null && helper.getActivity() != null);
        return json.toString();
    }
}
