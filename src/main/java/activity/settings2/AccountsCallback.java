/*
 * Receives the Graph API /me/accounts reply, turns each entry of its data field into a FanPage,
 * refills the settings fragment's fanPages list and asks the UI thread to open the page picker.
 * The fragment is reached through the chain runnable, thread, callback, fragment.
 */
package activity.settings2;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.api.model.FanPage;

class AccountsCallback implements Request.Callback {
    final FetchAccountsRunnable runnable;

    AccountsCallback(FetchAccountsRunnable runnable) {
        this.runnable = runnable;
    }

    public void onCompleted(Response response) {
        JSONArray array = null;
        JSONObject json = null;
        // With no response or no JSON body, the list is left as it was and the views are redrawn
        // at once.
        if(response == null || response.getGraphObject() == null || response.getGraphObject().getInnerJSONObject() == null) {
            runnable.thread.callback.fragment.updateViews();
            return;
        }
        try {
            Object data = response.getGraphObject().getInnerJSONObject().get("data");
            // data may be a single object instead of an array; it is wrapped in a one-element
            // array so the loop handles both shapes.
            if(data instanceof JSONArray) {
                array = (JSONArray)data;
            } else {
                json = (JSONObject)data;
                array = new JSONArray();
                array.put(json);
            }
            // Clearing first keeps repeated fetches from stacking duplicate pages.
            runnable.thread.callback.fragment.fanPages.clear();
            for(int i=0; i<array.length(); i++) {
                json = (JSONObject)array.get(i);
                FanPage newAccount = new FanPage();
                newAccount.setId(json.getString("id"));
                newAccount.setName(json.getString("name"));
                newAccount.setAccesstoken(json.getString("access_token"));
                runnable.thread.callback.fragment.fanPages.add(newAccount);
            }
            runnable.thread.callback.fragment.getActivity().runOnUiThread(new ShowShareTargetRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This redraw is posted after success as well as after a parse error. A missing id,
            // name or access_token key makes getString throw and ends the loop, leaving the pages
            // added so far.
            Activity activity = runnable.thread.callback.fragment.getActivity();
            if(activity != null) {
                activity.runOnUiThread(new AccountsFailRunnable(this));
            }
        }
    }
}
