package lib.api.friend;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lib.api.Api;
import lib.api.ApiError;
import lib.api.model.Place;
import lib.api.model.TripList;
import lib.api.model.UserList;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's own resources on the server (users/{user}/...): bookmarks, mayorships, check-ins,
 * reviews, trips, fans and followings, and the places the device viewed lately.
 */
public class FriendListApi {
  private static FriendListApi instance = null;
  /** The places viewed lately, newest first, and their ids; kept while the app runs. */
  private static List<Place> recentPlaces = new ArrayList<Place>();
  private static List<String> recentPlaceIds = new ArrayList<String>();

  private FriendListApi() {
  }

  public static FriendListApi getInstance() {
    if (instance == null) {
      instance = new FriendListApi();
    }
    return instance;
  }

  public static List<Place> getRecentPlaces() {
    return recentPlaces;
  }

  public static List<String> getRecentPlaceIds() {
    return recentPlaceIds;
  }

  public static void saveRecentPlaces(List<Place> places) {
    recentPlaces = places;
  }

  public static void saveRecentPlaceIds(List<String> placeIds) {
    recentPlaceIds = placeIds;
  }

  /** The user's bookmarked places, newest first: {"place":[...]}. */
  public ApiResponse getBookmarksByTime(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/bookmarks", params, null, authRequired));
  }

  /** The places the user is mayor of, newest first: {"place":[...]}. */
  public ApiResponse getMayorshipsByTime(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/mayorships", params, null, authRequired));
  }

  /** The user's check-ins, newest first: {"checkin":[...]}. */
  public ApiResponse getCheckinsByTime(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/checkins", params, null, authRequired));
  }

  /** The user's reviews, newest first: {"review":[...]}. */
  public ApiResponse getReviewsByTime(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/reviews", params, null, authRequired));
  }

  /** The user's trips, newest first, featured ones or not by "featured": {"trip":[...]}. */
  public ApiResponse getTripsByTime(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/trips", params, null, authRequired));
  }

  /** The body is the user itself, with an optional "coverPhoto":{"url":..}. */
  public ApiResponse getUser(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user, params, null, authRequired));
  }

  /** Removes the check-in whose id is in "ID". */
  public ApiResponse removeCheckin(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "users/" + user + "/checkins/" + params.getString("ID"), null, null, authRequired));
  }

  /** Removes the review whose id is in "ID". */
  public ApiResponse removeItem(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "users/" + user + "/reviews/" + params.getString("ID"), null, null, authRequired));
  }

  /** The user's followers: {"user":[...]}. */
  public ApiResponse getFans(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/followers", params, null, authRequired));
  }

  /** The users the user follows: {"user":[...]}. */
  public ApiResponse getFollowing(Context context, boolean authRequired, Bundle params, String user)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/following", params, null, authRequired));
  }

  /** The places of one of the user's trips: {"place":[...]}. */
  public ApiResponse getTripPlaces(Context context, boolean authRequired, Bundle params, String user, String tripId)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/trips/" + tripId + "/places", params, null, authRequired));
  }

  /** The photos of one of the user's trips: {"photo":[...]}. */
  public ApiResponse getTripPhotos(Context context, boolean authRequired, Bundle params, String user, String tripId)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/" + user + "/trips/" + tripId + "/photos", params, null, authRequired));
  }

  public ApiResponse likeTrip(Context context, boolean authRequired, String tripId)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "trips/" + tripId + "/like", null, null, authRequired));
  }

  public ApiResponse unlikeTrip(Context context, boolean authRequired, String tripId)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "trips/" + tripId + "/like", null, null, authRequired));
  }

  /** Removes a trip from the signed-in user's saved trips. */
  public ApiResponse removeTrip(Context context, boolean authRequired, String tripId)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "trips/" + tripId, null, null, authRequired));
  }

  public UserList parseUserList(JSONObject json) {
    try {
      return new UserList(json);
    } catch (JSONException | DateParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public TripList parseTrips(JSONObject json) {
    try {
      return new TripList(json);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }
}
