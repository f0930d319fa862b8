package lib.api.account;

import android.content.Context;
import android.os.Bundle;

import lib.api.Api;
import lib.api.ApiError;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/** Looks up accounts of the app. */
public class AccountService {
  private static AccountService instance = null;

  private AccountService() {
  }

  public static AccountService getInstance() {
    if (instance == null) {
      instance = new AccountService();
    }
    return instance;
  }

  /** Whether an account with the "username" or "email" exists: the server answers 200 if so. */
  public boolean exists(Context context, Bundle params) throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "users/exists", params, null, false)).isSuccess();
  }
}
