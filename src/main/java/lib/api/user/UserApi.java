package lib.api.user;

import android.content.Context;
import android.os.Bundle;

import lib.api.Api;
import lib.api.ApiError;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/** The signed-in user's profile. */
public class UserApi {
  private static UserApi instance = null;

  private UserApi() {
  }

  public static UserApi getInstance() {
    if (instance == null) {
      instance = new UserApi();
    }
    return instance;
  }

  /**
   * Saves the profile fields that are in params (username, fullName, birthday, gender, hometown,
   * facebookPictureUrl, facebookCoverUrl); answers {"user":{...}}.
   */
  public ApiResponse updateProfile(Context context, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "PUT", "me", null, params, true));
  }
}
