package lib.api.account;

import android.content.Context;
import android.os.Bundle;

import lib.api.Api;
import lib.api.ApiError;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/** Creating an account of the app. */
public class SignupService {
  private static SignupService instance = null;

  private SignupService() {
  }

  public static SignupService getInstance() {
    if (instance == null) {
      instance = new SignupService();
    }
    return instance;
  }

  /**
   * Creates the account from email, password, username, gender, birthday, hometown and
   * uploadedPictureId.
   */
  public ApiResponse createAccount(Context context, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "users", null, params, false));
  }
}
