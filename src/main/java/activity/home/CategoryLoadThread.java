package activity.home;

import android.os.Bundle;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads categories off the UI thread into HomeFragment.categories.
 */
class CategoryLoadThread extends Thread {
	final HomeFragment fragment;
	
	CategoryLoadThread(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			// Obtaining categories
			Bundle loadCategoryParams = new Bundle();
			// getActivity is read on this thread and may be null if the fragment has detached.
			ApiResponse response = ApiClient.getInstance().requestCategories(fragment.getActivity(), false, loadCategoryParams);
			
			// An existing list is refilled in place under its own lock, so holders of the list see
			// the new contents. The first load wraps the parsed list in a synchronized list.
			if (HomeFragment.categories != null) {
				synchronized (HomeFragment.categories) {
					HomeFragment.categories.clear();
					HomeFragment.categories.addAll(ApiClient.getInstance().parseCategories(new JSONObject((String)response.getBody())).getCategories());
				}
			} else {
				HomeFragment.categories = Collections.synchronizedList(ApiClient.getInstance().parseCategories(new JSONObject((String)response.getBody())).getCategories());
			}
			
		} catch (ApiError | JSONException | ApiException e) {
			// On failure the previously loaded categories are kept
		}
	}
}
