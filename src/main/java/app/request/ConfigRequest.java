/*
 * Requests the online host configuration from the gateway. The constructor sets bizType to
 * hostConfig, adds the config and SDK versions and a token, and uses the device id as merchantId.
 * The base URL comes from the configUrl key and either the given host or the current environment,
 * and replies are parsed as ConfigResponse.
 */
package app.request;

import android.text.TextUtils;

import app.response.ConfigResponse;
import app.config.AppConfig;
import app.config.UrlBuilder;
import app.device.DeviceInfo;

import app.net.BaseResponse;

import org.json.JSONObject;

/**
 * 获取在线配置的请求
 */
public class ConfigRequest extends ApiRequest {

    /**
     * Null or empty means getBaseUrl falls back to UrlBuilder's current environment.
     */
    private String hostUrl = null;

    public ConfigRequest(String hostUrl) {
        this.hostUrl = hostUrl;
        setBizType("hostConfig");
        addParam("configVersion",  AppConfig.getInstance().getVersion());
        addParam("sdkVersion", "1.0.08");
        setToken("YOUR_GATEWAY_TOKEN");
        // The merchantId param carries the device id.
        setMerchantId(DeviceInfo.getDeviceId());
    }

    @Override
    protected String getUrlKey() {
        return "configUrl";
    }

    @Override
    public String getPath() {
        return "api/gateway/config";
    }

    /**
     * 自定义 url，未设置 hostUrl 时使用当前环境
     */
    @Override
    public String getBaseUrl() {
        return UrlBuilder.getInstance().buildUrl(getUrlKey(), TextUtils.isEmpty(hostUrl) ? UrlBuilder.getEnvironment() : hostUrl);
    }

    @Override
    protected BaseResponse parseResponse(JSONObject json) throws Exception {
        ConfigResponse response = new ConfigResponse();
        response.parse(json);
        return response;
    }

    /**
     * 设置当前使用的 app
     */
    public void setAppId(String appId) {
        addParam("appId", appId);
    }

    /**
     * 设置当前 app 的版本
     */
    public void setAppVerName(String appVerName) {
        addParam("appVerName", appVerName);
    }
}
