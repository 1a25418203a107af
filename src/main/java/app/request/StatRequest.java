/*
 * Gateway request for statistics. It adds version 2.1, sets an encrypted bizType, sends to the
 * statUrl key, and keeps merchantId and extraInfo for toString.
 */
package app.request;

import app.util.CryptoUtils;

/**
 * 支撑打点的请求
 */
public class StatRequest extends ApiRequest {

    private String merchantId2;
    private String extraInfo;

    public StatRequest() {
        // Added after the base constructor has already added version 1.0 under the same key.
        addParam("version", "2.1");
        setBizType(CryptoUtils.encrypt("ca@1abcUserAccess", "@1abc"));
    }

    @Override
    public String getUrlKey() {
        return "statUrl";
    }

    @Override
    public void setMerchantId(String merchantId) {
        addParam("merchantId", merchantId);
        merchantId2 = merchantId;
    }

    public void setExtraInfo(String extraInfo) {
        addParam("extraInfo", extraInfo);
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null.
        return "[ merchantId: " + merchantId2 + ", extra: " + extraInfo + "]";
    }
}
