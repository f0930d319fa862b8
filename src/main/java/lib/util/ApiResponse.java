package lib.util;

import lib.api.ApiError;

import org.json.JSONObject;

/**
 * The answer to one API request, read from the lib.util.http envelope
 * {"code":status,"response":"OK"|"ERROR","entity":body}. A null envelope reads as no answer.
 */
public class ApiResponse {
  private final int statusCode;
  private final String body;

  public ApiResponse(JSONObject envelope) {
    statusCode = envelope == null ? 0 : envelope.optInt("code");
    body = envelope == null ? null : envelope.optString("entity", null);
  }

  /** The body text: the one line of JSON the server sent, or null. */
  public String getBody() {
    return body;
  }

  /** The HTTP status; 503 when the server could not be reached. */
  public int getStatusCode() {
    return statusCode;
  }

  /** True for status 200 only. 201 means "already done" and is not a success. */
  public boolean isSuccess() {
    return statusCode == 200;
  }

  /** Throws ApiError when the response is not a success. */
  public void checkError() {
    if (!isSuccess()) {
      throw new ApiError(statusCode + " " + body);
    }
  }

  @Override
  public String toString() {
    return body;
  }
}
