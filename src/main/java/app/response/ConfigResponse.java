package app.response;

import app.net.BaseResponse;

/**
 * Answer of the online config request; the config is its data.
 */
public class ConfigResponse extends BaseResponse {
}
