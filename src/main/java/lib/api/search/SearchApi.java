package lib.api.search;

import android.content.Context;
import android.os.Bundle;

import lib.api.Api;
import lib.api.ApiError;
import lib.api.model.LocationSearchResultList;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches: keyword parameters for place lists, locations by name, and users by account, email or
 * Facebook friendship.
 */
public class SearchApi {
  private static SearchApi instance = null;

  private SearchApi() {
  }

  public static SearchApi getInstance() {
    if (instance == null) {
      instance = new SearchApi();
    }
    return instance;
  }

  /** Puts "keyword", "city", "district" and "address"; null values are left out. */
  public void putKeywords(Bundle params, String keyword, String city, String district, String address) {
    String[] keys = { "keyword", "city", "district", "address" };
    String[] values = { keyword, city, district, address };
    for (int i = 0; i < keys.length; i++) {
      if (values[i] != null) {
        params.putString(keys[i], values[i]);
      }
    }
  }

  /** Locations whose name matches "keyword": {"location":[...]}. */
  public ApiResponse searchPlaces(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "search/locations", params, null, authRequired));
  }

  /** The Facebook friends (by "authToken") who use the app: {"user":[...]}. */
  public ApiResponse findFacebookFriends(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "search/facebookFriends", params, null, authRequired));
  }

  /** Users whose account matches "q": {"user":[...]}. */
  public ApiResponse searchByAccount(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "search/users", params, null, authRequired));
  }

  /** Users by the MD5 hashes of their emails, posted as "emails": {"user":[...]}. */
  public ApiResponse searchByEmail(Context context, boolean authRequired, Bundle params, Bundle emails)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "search/users", params, emails, authRequired));
  }

  public LocationSearchResultList parseSearchResult(JSONObject json) {
    try {
      return new LocationSearchResultList(json);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }
}
