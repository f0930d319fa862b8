/*
 * Loads the check-ins leaderboard twice on a background thread, once with period parameters built
 * from false and once from true, then joins each list's real names and hands each text to a view
 * on the UI thread. Both fetches and parses finish before either view is touched, so a failure in
 * the second leaves both views unchanged.
 */
package activity.test;

import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.leaderboard.LeaderboardApi;
import lib.api.leaderboard.LeaderboardApi.LeaderboardList;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LeaderBoardGetCheckinsThread extends Thread {
    final TestLeaderBoardGetCheckins owner;
    private final TextView tv1;
    private final TextView tv2;

    LeaderBoardGetCheckinsThread(TestLeaderBoardGetCheckins testLeaderBoardGetCheckins, TextView tv1, TextView tv2) {
        this.owner = testLeaderBoardGetCheckins;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

    @Override
    public void run() {
        try {
            Bundle friendParams = new Bundle();
            LeaderboardApi.getInstance().addPeriodParams(friendParams, false);
            Bundle allParams = new Bundle();
            LeaderboardApi.getInstance().addPeriodParams(allParams, true);
            ApiResponse friendResponse = LeaderboardApi.getInstance().fetchLeaderboard(this.owner, false, "checkins", friendParams);
            LeaderboardList cr1 = LeaderboardApi.getInstance().parseLeaderboard(new JSONObject(friendResponse.getBody()));
            ApiResponse allResponse = LeaderboardApi.getInstance().fetchLeaderboard(this.owner, false, "checkins", allParams);
            LeaderboardList cr2 = LeaderboardApi.getInstance().parseLeaderboard(new JSONObject(allResponse.getBody()));
            StringBuilder sb1 = new StringBuilder();
            // Names are appended with no separator, so entries Ann and Bo give AnnBo; an empty
            // list gives an empty builder.
            for (int i = 0; i < cr1.size(); i++) {
                sb1.append(cr1.get(i).getRealname());
            }
            // Views may only be changed on the UI thread, so the text is posted through the owning
            // activity rather than set from this thread.
            this.owner.runOnUiThread(new ResponseTextUpdaterA(this, this.tv1, sb1));
            StringBuilder sb2 = new StringBuilder();
            for (int i2 = 0; i2 < cr2.size(); i2++) {
                sb2.append(cr2.get(i2).getRealname());
            }
            this.owner.runOnUiThread(new ResponseTextUpdaterB(this, this.tv2, sb2));
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
