package lib.api.category;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lib.api.Api;
import lib.api.ApiError;
import lib.api.model.CheckinList;
import lib.api.model.GeocodeResult;
import lib.api.model.PhotoList;
import lib.api.model.Place;
import lib.api.model.PlaceList;
import lib.api.model.ReviewList;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main client of the app's server: places, their reviews, check-ins, likes, photos and
 * bookmarks, and the signed-in user's profile. Request methods return the answer as ApiResponse;
 * parse methods return null when the JSON does not parse.
 */
public class ApiClient {
  private static ApiClient instance = null;

  /** The order of a place list, sent as "sort". */
  public static enum SortOrder {
    DISTANCE, RECENT, POPULAR, TRENDINGPOPULARITY
  }

  /** The search radius of a place list, sent as "range". */
  public static enum DistanceRange {
    LESSTHAN_1KM, _2KM, _5KM, _25KM
  }

  private ApiClient() {
  }

  public static ApiClient getInstance() {
    if (instance == null) {
      instance = new ApiClient();
    }
    return instance;
  }

  /**
   * Puts "lat"/"lng" and, for a search around another point, "centerLat"/"centerLng". Null values
   * are left out.
   */
  public void addLocation(Bundle params, Double lat, Double lng, Double centerLat, Double centerLng) {
    put(params, "lat", lat);
    put(params, "lng", lng);
    put(params, "centerLat", centerLat);
    put(params, "centerLng", centerLng);
  }

  /**
   * Puts the list filters: "listType" (a list name such as "keywords", or a category id), "sort",
   * "range", "minPrice", "maxPrice" and "rating". Null values are left out.
   */
  public void addFilters(Bundle params, String listType, SortOrder sort, DistanceRange range,
      Integer minPrice, Integer maxPrice, Integer rating) {
    put(params, "listType", listType);
    put(params, "sort", sort);
    put(params, "range", range);
    put(params, "minPrice", minPrice);
    put(params, "maxPrice", maxPrice);
    put(params, "rating", rating);
  }

  private static void put(Bundle params, String key, Object value) {
    if (value != null) {
      params.putString(key, String.valueOf(value));
    }
  }

  /** Asks for a place with its details, stats and people (expandLevel 3). */
  public void addDefaultParams(Bundle params) {
    params.putString("expandLevel", String.valueOf(3));
  }

  /** Puts the ids of the places as "places", separated by commas. */
  public void putPlaces(Bundle params, List<Place> places) {
    StringBuilder ids = new StringBuilder();
    for (Place place : places) {
      ids.append(ids.length() > 0 ? "," : "").append(place.getId());
    }
    params.putString("places", ids.toString());
  }

  /** The bundle for addPlace: the new place as JSON under "place", plus "checkin" and "message". */
  public Bundle createPlaceParams(String checkin, String title, String address, String phone,
      String website, ArrayList<Integer> categories, Double latitude, Double longitude, String message) {
    JsonArray ids = new JsonArray();
    for (Integer id : categories) {
      JsonObject category = new JsonObject();
      category.addProperty("id", id);
      ids.add(category);
    }
    JsonObject holder = new JsonObject();
    holder.add("category", ids);
    JsonObject details = new JsonObject();
    details.addProperty("address", address);
    details.addProperty("phone", phone);
    details.addProperty("website", website);
    JsonObject place = new JsonObject();
    place.addProperty("title", title);
    place.addProperty("latitude", latitude);
    place.addProperty("longitude", longitude);
    place.add("details", details);
    place.add("categories", holder);
    Bundle params = new Bundle();
    params.putString("checkin", checkin);
    params.putString("message", message);
    params.putString("place", place.toString());
    return params;
  }

  /** The body is the place itself. With authRequired it carries the user's bookmark. */
  public ApiResponse fetchPlace(Context context, boolean authRequired, int placeId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "places/" + placeId, params, null, authRequired));
  }

  /** A page of places, filtered by the params; answers {"place":[...]}. */
  public ApiResponse loadPlaces(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "places", params, null, authRequired));
  }

  /** A page of a place's reviews: {"review":[...]}. */
  public ApiResponse getReviews(Context context, int placeId, Bundle params, boolean authRequired)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "places/" + placeId + "/reviews", params, null, authRequired));
  }

  /** One review, as a list of one: {"review":[...]}. */
  public ApiResponse fetchReviews(Context context, int reviewId, Bundle params, boolean authRequired)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "reviews/" + reviewId, params, null, authRequired));
  }

  /** A page of a place's check-ins: {"checkin":[...]}. */
  public ApiResponse requestCheckins(Context context, int placeId, Bundle params, boolean authRequired)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "places/" + placeId + "/checkins", params, null, authRequired));
  }

  /** Status 201 means the place was already liked. */
  public ApiResponse likePlace(Context context, int placeId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "places/" + placeId + "/like", null, params, true));
  }

  /** Status 201 means the place was not liked. */
  public ApiResponse unlikePlace(Context context, int placeId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "places/" + placeId + "/like", null, params, true));
  }

  /** Status 201 means the review was already liked. */
  public ApiResponse likeReview(Context context, int reviewId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "reviews/" + reviewId + "/like", null, params, true));
  }

  /** Status 201 means the review was not liked. */
  public ApiResponse unlikeReview(Context context, int reviewId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "reviews/" + reviewId + "/like", null, params, true));
  }

  /** The user's marks on a photo: {"canBeLiked":..,"canBeFlagged":..}. */
  public ApiResponse getImageStatus(Context context, String imageName, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "photos/" + imageName, params, null, true));
  }

  /** Status 201 means the photo was already liked. */
  public ApiResponse likeImage(Context context, String imageName, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "photos/" + imageName + "/like", null, params, true));
  }

  public ApiResponse unlikeImage(Context context, String imageName, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "photos/" + imageName + "/like", null, params, true));
  }

  /** Status 201 means the photo was already flagged. */
  public ApiResponse flagImage(Context context, String imageName, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "photos/" + imageName + "/flag", null, params, true));
  }

  public ApiResponse unflagImage(Context context, String imageName, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "photos/" + imageName + "/flag", null, params, true));
  }

  /**
   * Answers {"checkin":{..},"message":..,"mayor":{..},"reward":{"badges":{"badge":..}}}, or
   * {"error":{"message":..}}.
   */
  public ApiResponse checkin(Context context, int placeId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "places/" + placeId + "/checkins", null, params, true));
  }

  /** Answers {"review":{..},"reward":{..}}, or {"error":{"message":..}}. */
  public ApiResponse postReview(Context context, int placeId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "places/" + placeId + "/reviews", null, params, true));
  }

  /** Sends a new place (JSON under "place"); answers {"place":{..},"message":..}. */
  public ApiResponse addPlace(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "places", null, params, authRequired));
  }

  /** Reports a problem with a place; answers {"message":..}. */
  public ApiResponse reportProblem(Context context, int placeId, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "places/" + placeId + "/report", null, params, true));
  }

  /**
   * Bookmarks the places whose ids are in "places"; answers {"place":{..}} with the bookmark of
   * the first.
   */
  public ApiResponse requestBookmarks(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "bookmarks", null, params, authRequired));
  }

  public ApiResponse removeBookmark(Context context, boolean authRequired, int bookmarkId)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "bookmarks/" + bookmarkId, null, null, authRequired));
  }

  /** The body is the signed-in user itself. */
  public ApiResponse fetchUserProfile(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "me", params, null, authRequired));
  }

  /** Answers {"user":{..}}. */
  public ApiResponse uploadUserPhoto(Context context, MultipartEntity upload, boolean authRequired)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.upload(context, "me/photo", upload, authRequired));
  }

  /** Answers {"user":{..}}. */
  public ApiResponse uploadCoverPhoto(Context context, MultipartEntity upload, boolean authRequired)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.upload(context, "me/coverPhoto", upload, authRequired));
  }

  public Place parsePlace(JSONObject json) {
    try {
      return new Place(json);
    } catch (JSONException | DateParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public PlaceList parsePlaces(JSONObject json) {
    try {
      return new PlaceList(json);
    } catch (JSONException | DateParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public CheckinList parseCheckins(JSONObject json) {
    try {
      return new CheckinList(json);
    } catch (JSONException | DateParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public ReviewList parseReviews(JSONObject json) {
    try {
      return new ReviewList(json);
    } catch (JSONException | DateParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public PhotoList parsePhotos(JSONObject json) {
    try {
      return new PhotoList(json);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /** Reads a geocoding answer {"results":[{"address_components":[..]}]}. */
  public static GeocodeResult parseGeocodeResult(JSONObject json) {
    try {
      return new GeocodeResult(json);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }
}
