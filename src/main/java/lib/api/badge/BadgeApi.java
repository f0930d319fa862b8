/*
 * A singleton, created on the first getInstance call, whose two methods send GET requests through
 * Api.request and wrap the reply in ApiResponse; params go out as the query, and authRequired
 * decides whether the user's credentials are added.
 */
package lib.api.badge;

import android.content.Context;
import android.os.Bundle;

import lib.api.Api;
import lib.api.ApiError;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/** Badges. Both lists answer {"badgeaward":[...]}, read by User.BadgeList. */
public class BadgeApi {
  private static BadgeApi instance = null;

  private BadgeApi() {
  }

  public static BadgeApi getInstance() {
    if (instance == null) {
      instance = new BadgeApi();
    }
    return instance;
  }

  /** Every badge there is. */
  public ApiResponse getAllBadges(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "badges", params, null, authRequired));
  }

  /** The badges the user has earned. */
  public ApiResponse getUserBadges(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    // For user "42" the endpoint is users/42/badges, which Api appends to the base URL.
    return new ApiResponse(Api.request(context, "users/" + user + "/badges", params, null, authRequired));
  }
}
