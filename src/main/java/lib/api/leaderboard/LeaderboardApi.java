package lib.api.leaderboard;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lib.api.Api;
import lib.api.ApiError;
import lib.api.model.ItemList;
import lib.api.model.LeaderboardUser;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The leaderboards, for this month or for all time. */
public class LeaderboardApi {
  private static LeaderboardApi instance = null;

  private LeaderboardApi() {
  }

  public static LeaderboardApi getInstance() {
    if (instance == null) {
      instance = new LeaderboardApi();
    }
    return instance;
  }

  /** Puts "period": "all" for all time, else "month". */
  public void addPeriodParams(Bundle params, boolean allTime) {
    params.putString("period", allTime ? "all" : "month");
  }

  /**
   * Users ranked on one board: "checkins", "reports", "reviews", "score", "photoLikes", "places",
   * "mayors" or "reviewLikes": {"user":[...]}.
   */
  public ApiResponse fetchLeaderboard(Context context, boolean authRequired, String board, Bundle params)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.request(context, "leaderboard/" + board, params, null, authRequired));
  }

  public LeaderboardList parseLeaderboard(JSONObject json) {
    try {
      return new LeaderboardList(json);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /** The ranked users of a leaderboard, best first. */
  public static class LeaderboardList extends ArrayList<LeaderboardUser> {
    private static final long serialVersionUID = 1L;

    public LeaderboardList(JSONObject json) throws JSONException {
      JSONArray users = ItemList.array(json, "user");
      for (int i = 0; i < users.length(); i++) {
        add(new LeaderboardUser(users.getJSONObject(i)));
      }
    }
  }
}
