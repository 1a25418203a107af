/*
 * Gateway request for collecting device information, with the userAccessDevice bizType and a
 * token. Its setters only add params. A configKey, when set, changes how the URL is built.
 */
package app.request;

import app.config.UrlBuilder;

/**
 * 设备信息收集的请求
 */
public class UserAccessRequest extends ApiRequest {

    private String configKey;

    public UserAccessRequest() {
        setBizType("userAccessDevice");
        setToken("YOUR_GATEWAY_TOKEN");
    }

    @Override
    public String getUrl() {
        // Without a configKey, the parent's URL is returned unchanged.
        String url = super.getUrl();
        if (configKey != null) {
            // With a configKey, the URL is built from the url key and configKey, followed by the
            // path; in the Mock environment the bizType param is also added as a last path
            // segment.
            url = UrlBuilder.getInstance().buildUrl(getUrlKey(), configKey) + getPath();
            if ("Mock".equals(UrlBuilder.getEnvironment())) {
                if (getParams() != null)
                    url += "/" + getParams().get("bizType");
            }
        }
        return url;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public void setMerchantId(String merchantId) {
        // Only adds the param; unlike the parent version, it does not store the value in a field.
        addParam("merchantId", merchantId);
    }

    public void setDeviceInfo(String deviceInfo) {
        addParam("deviceInfo", deviceInfo);
    }

    public void setExceptionInfo(String exceptionInfo) {
        addParam("exceptionInfo", exceptionInfo);
    }

    /**
     * 设置用户语言
     */
    public void setLanguage(String language) {
        addParam("language", language);
    }

    public void setUserInfo(String userInfo) {
        addParam("userInfo", userInfo);
    }
}
