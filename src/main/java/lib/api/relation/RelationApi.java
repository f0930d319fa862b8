package lib.api.relation;

import android.content.Context;
import android.os.Bundle;

import lib.api.Api;
import lib.api.ApiError;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/** Following other users. */
public class RelationApi {
  private static RelationApi instance = null;

  private RelationApi() {
  }

  public static RelationApi getInstance() {
    if (instance == null) {
      instance = new RelationApi();
    }
    return instance;
  }

  /** The signed-in user follows the user named in "username". */
  public ApiResponse follow(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "relations/" + params.getString("username"), null, null, authRequired));
  }

  /** The signed-in user stops following the user named in "username". */
  public ApiResponse unfollow(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "DELETE", "relations/" + params.getString("username"), null, null, authRequired));
  }

  /** Whether "source" follows "target": {"following":true|false}. */
  public ApiResponse getRelationship(Context context, boolean authRequired, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "relations", params, null, authRequired));
  }
}
