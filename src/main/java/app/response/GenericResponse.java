package app.response;

import app.net.BaseResponse;

/**
 * Answer of a generic gateway request.
 */
public class GenericResponse extends BaseResponse {
}
