/*
 * Logs a SEARCH_BUTTON analytics event tagged with the owning fragment's class name, then asks the
 * host MainActivity to open search if the fragment is still attached. The event is logged even
 * when the fragment is not attached.
 */
package activity.home;

import activity.MainActivity;

import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class SearchClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	SearchClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("source", fragment.getClass().getName());
		FlurryAgent.logEvent("SEARCH_BUTTON", params);
		
		if (fragment.getActivity() != null)
			((MainActivity)fragment.getActivity()).openSearch();
	}
}
