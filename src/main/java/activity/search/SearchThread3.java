/*
 * Background thread that runs one friend search and hands the response to the fragment. Account
 * mode sends the raw query as "q". Email mode sends the query's MD5 hex as "emails" in a second
 * bundle, beside an empty first one.
 */
package activity.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import lib.api.ApiError;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class SearchThread3 extends Thread {

	private final String query;
	final SearchFriendFragment2 fragment;

	SearchThread3(SearchFriendFragment2 fragment, String query) {
		this.fragment = fragment;
		this.query = query;
	}

	@Override
	public void run() {
		final FragmentActivity activity = fragment.getActivity();
		// A detached fragment or a null or empty query ends the thread before any loading
		// indicator is shown.
		if(activity == null || query == null || StringUtils.isEmpty(query)) {
			return;
		}
		ApiResponse response = null;
		try {
			Bundle params = new Bundle();
			// A null searchBy skips showLoading; any other unmatched value such as "fbfriend" only
			// shows the indicator.
			if (fragment.searchBy != null) {
				fragment.showLoading();
				if ("account".equals(fragment.searchBy)) {
					params.putString("q", query);
					response = SearchApi.getInstance().searchByAccount(activity, true, params);
					fragment.loadFriends(response);
				} else if ("email".equals(fragment.searchBy)) {
					String md5Hash;
					Bundle params2 = new Bundle();
					md5Hash = fragment.md5Hash(query);
					params2.putString("emails", md5Hash);
					response = SearchApi.getInstance().searchByEmail(activity, true, params, params2);
					fragment.loadFriends(response);
				}
			}
		} catch (ApiError apiEx) {
			apiEx.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success or any caught failure, so the indicator is always cleared once
			// the try block starts.
			fragment.hideLoading();
		}

	}

}
