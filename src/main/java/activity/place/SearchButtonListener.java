/*
 * Click handler for the search button. It logs a SEARCH_BUTTON analytics event tagged with the
 * fragment's class name, then asks the host MainActivity to open search, and does nothing while
 * the fragment is detached.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class SearchButtonListener implements View.OnClickListener {
	final PlaceListFragment4 fragment;

	SearchButtonListener(PlaceListFragment4 serverController) {
		this.fragment = serverController;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			Map<String, String> flurry = new HashMap<String, String>();
			flurry.put("source", fragment.getClass().getName());
			FlurryAgent.logEvent("SEARCH_BUTTON", flurry);
			((MainActivity) fragment.getActivity()).openSearch();
		}
	}
}
