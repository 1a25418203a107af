package app.net;

import app.config.UrlBuilder;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A gateway request: headers and params in insertion order, the HTTP method, and a URL made of
 * the base URL of its key plus its path. Subclasses turn the answer's JSON into their response.
 */
public abstract class BaseRequest {

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public abstract String getMethod();

    public abstract String getPath();

    protected String getUrlKey() {
        return "gatewayUrl";
    }

    public String getBaseUrl() {
        return UrlBuilder.getInstance().buildUrl(getUrlKey(), UrlBuilder.getEnvironment());
    }

    public String getUrl() {
        return getBaseUrl() + getPath();
    }

    protected abstract BaseResponse parseResponse(JSONObject json) throws Exception;
}
