/*
 * Parses one leaderboard row: the user's names, the score and an optional Photo.
 * LeaderboardApi.LeaderboardList builds one for each entry.
 */
package lib.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One row of a leaderboard. The image may be null. */
public class LeaderboardUser {
    private String username;
    private String realname;
    private int score;
    private Photo image;

    public LeaderboardUser(JSONObject json) throws JSONException {
        username = json.optString("username", null);
        realname = json.optString("realname", null);
        // A missing score reads as 0.
        score = json.optInt("score");
        // The Photo is built only when the key exists, and a present value that is not an object
        // throws JSONException.
        image = json.has("image") ? new Photo(json.getJSONObject("image")) : null;
    }

    public String getUsername() {
        return username;
    }
    public String getRealname() {
        return realname;
    }
    public int getScore() {
        return score;
    }
    public Photo getImage() {
        return image;
    }
}
