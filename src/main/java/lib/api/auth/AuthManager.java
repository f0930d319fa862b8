package lib.api.auth;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import lib.api.Api;
import lib.api.ApiError;
import lib.api.model.LoginResponse;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/** Signing in to the app's own account. */
public class AuthManager {
  private static AuthManager instance = null;

  /** A sign-in that was refused. Unchecked. */
  public static class AuthException extends RuntimeException {
    private static final long serialVersionUID = 1L;
  }

  private AuthManager() {
  }

  public static AuthManager getInstance() {
    if (instance == null) {
      instance = new AuthManager();
    }
    return instance;
  }

  /**
   * Signs in with a username or email and a password; the answer is {"user":{...}}. On success the
   * user's username and the password are stored, and later requests go as that user.
   */
  public ApiResponse login(Context context, String user, String password)
      throws ApiError, ApiException, JSONException, DateParseException, IOException {
    Bundle params = new Bundle();
    params.putString("username", user);
    params.putString("password", password);
    ApiResponse response = new ApiResponse(Api.request(context, "login", params, null, false));
    if (response.isSuccess()) {
      LoginResponse login = new LoginResponse(new JSONObject(response.getBody()));
      ConnectedServicesHelper.setUsername(context, login.getUser().getUsername());
      ConnectedServicesHelper.setPassword(context, password);
    }
    return response;
  }

  /**
   * Signs out: "DELETE login" with the user's credentials. On success the stored login is cleared,
   * as the menu's sign-out does; a Facebook link stays on the server.
   */
  public ApiResponse logout(Context context)
      throws ApiError, ApiException, JSONException, DateParseException, IOException {
    ApiResponse response = new ApiResponse(Api.request(context, "DELETE", "login", null, null, true));
    if (response.isSuccess()) {
      ConnectedServicesHelper.clearLogin(context);
    }
    return response;
  }

  /** Mails a password reset to the account named by "identifier" (an email). */
  public ApiResponse requestPasswordReset(Context context, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "POST", "password/reset", null, params, false));
  }
}
