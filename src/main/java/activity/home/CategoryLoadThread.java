package activity.home;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.CategoryManager;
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
			// getActivity is read on this thread and may be null if the fragment has detached.
			ApiResponse response = CategoryManager.getInstance().fetchTopCategories(fragment.getActivity());
			
			// An existing list is refilled in place under its own lock, so holders of the list see
			// the new contents. The first load wraps the parsed list in a synchronized list.
			if (HomeFragment.categories != null) {
				synchronized (HomeFragment.categories) {
					int oldSize = HomeFragment.categories.size();
					HomeFragment.categories.addAll(CategoryManager.getInstance().parseCategories(new JSONObject(response.getBody())).getCategories());
					HomeFragment.categories.subList(0, oldSize).clear();
				}
			} else {
				HomeFragment.categories = Collections.synchronizedList(CategoryManager.getInstance().parseCategories(new JSONObject(response.getBody())).getCategories());
			}
			
		} catch (ApiError | JSONException | ApiException e) {
			// On failure the previously loaded categories are kept
		}
	}
}
