/*
 * Gateway request whose URL and HTTP method are set by the caller. The constructor adds a token
 * and the device id as merchantId, plus configVersion when the device has one. Replies are parsed
 * as GenericResponse.
 */
package app.request;

import android.text.TextUtils;

import app.response.GenericResponse;
import app.net.BaseResponse;
import app.device.DeviceInfo;

import org.json.JSONObject;

/**
 * 泛型请求
 */
public class GenericRequest extends ApiRequest {

    private String method = "GET";
    private String body;

    public GenericRequest() {
        String configVersion = DeviceInfo.getConfigVersion();
        // An empty or missing configVersion is left out instead of being sent blank.
        if (!TextUtils.isEmpty(configVersion)) {
            addParam("configVersion", configVersion);
        }
        setToken("YOUR_GATEWAY_TOKEN");
        setMerchantId(DeviceInfo.getDeviceId());
    }

    @Override
    protected BaseResponse parseResponse(JSONObject json) throws Exception {
        GenericResponse genericResponse = new GenericResponse();
        genericResponse.parse(json);
        return genericResponse;
    }

    @Override
    public String getUrl() {
        // The URL is whatever was passed to setBody; it stays null until setBody is called.
        return body;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        // Null or empty leaves the current method as it is; otherwise the check ignores case. For
        // example, "Post" gives POST, while "put" gives GET.
        if (!TextUtils.isEmpty(method)) {
            if (method.toLowerCase().equals("post")) {
                this.method = "POST";
            } else {
                this.method = "GET";
            }
        }
    }

    public void setBody(String body) {
        this.body = body;
    }
}
