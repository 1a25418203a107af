package app.net;

import org.json.JSONObject;

/**
 * A gateway answer: {"code": 0, "msg": "...", "data": {...}}; code 0 is success.
 */
public class BaseResponse {

    private int code = -1;
    private String msg;
    private JSONObject data;

    public void parse(JSONObject json) throws Exception {
        code = json.optInt("code", -1);
        msg = json.optString("msg", json.optString("message"));
        data = json.optJSONObject("data");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
