/*
 * Base for requests sent to the gateway. They are POSTed as JSON to the api/gateway path and
 * parsed into a BaseResponse. The constructor adds the version, timestamp and accessWay params and
 * the content-type header, and the setters add their params as well.
 */
package app.request;

import app.net.BaseRequest;
import app.net.BaseResponse;

import org.json.JSONObject;

/**
 * 所有请求 Gateway 的请求
 */
public abstract class ApiRequest extends BaseRequest {
    private String version = "1.0";
    private String timestamp;
    private String accessWay;

    private String bizType;
    private String merchantId;

    public ApiRequest() {
        accessWay = "WEB";
        // Fixed at construction as epoch milliseconds, so a reused instance keeps sending its
        // creation time.
        timestamp = "" + System.currentTimeMillis();
        addHeader("Content-Type", "application/json; charset=UTF-8");
        addParam("version", version);
        addParam("timestamp", timestamp);
        addParam("accessWay", accessWay);
    }

    @Override
    protected BaseResponse parseResponse(JSONObject json) throws Exception {
        BaseResponse apiResponse = new BaseResponse();
        apiResponse.parse(json);
        return apiResponse;
    }

    public void setBizType(String bizType) {
        // Adds the param and also keeps the value in a field.
        addParam("bizType", bizType);
        this.bizType = bizType;
    }

    public void setMerchantId(String merchantId) {
        addParam("merchantId", merchantId);
        this.merchantId = merchantId;
    }

    public void setToken(String token) {
        addHeader("token", token);
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPath() {
        return "api/gateway";
    }
}
