/*
 * Parses a login answer into its User. The user object is required, and if it is absent,
 * JSONException is thrown.
 */
package lib.api.model;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a login: {"user":{...}}. */
public class LoginResponse {
    private User user;

    public LoginResponse(JSONObject json) throws JSONException, DateParseException {
        user = new User(json.getJSONObject("user"));
    }

    public User getUser() {
        return user;
    }
}
