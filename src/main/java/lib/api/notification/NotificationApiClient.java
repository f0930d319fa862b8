/*
 * Fetches the signed-in user's notifications and turns a JSON body into a NotificationList.
 * Callers use the one instance from getInstance, which creates it on first use, then call
 * fetchNotifications and pass the parsed body to parseNotifications.
 */
package lib.api.notification;

import android.content.Context;
import android.os.Bundle;

import lib.api.Api;
import lib.api.ApiError;
import lib.api.model.NotificationList;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's notifications. */
public class NotificationApiClient {
  private static NotificationApiClient instance = null;

  private NotificationApiClient() {
  }

  public static NotificationApiClient getInstance() {
    if (instance == null) {
      instance = new NotificationApiClient();
    }
    return instance;
  }

  /** A page of notifications, newest first, or those after "since": {"notification":[...]}. */
  public ApiResponse fetchNotifications(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    // The params bundle is passed to the "notifications" endpoint unchanged, and the raw result is
    // wrapped in an ApiResponse.
    return new ApiResponse(Api.request(context, "notifications", params, null, authRequired));
  }

  public NotificationList parseNotifications(JSONObject json) {
    try {
      // A parse failure is printed and turned into null, so callers must check for null before
      // using the list.
      return new NotificationList(json);
    } catch (JSONException | DateParseException e) {
      e.printStackTrace();
      return null;
    }
  }
}
