/*
 * Click handler that starts a problem report for the fragment's place when the user is logged in,
 * and otherwise asks MainActivity to show login.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.util.ConnectedServicesHelper;

class PlaceDetailNavigateClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailNavigateClickListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		FragmentActivity activity = this.fragment.getActivity();
		
		if (activity != null) {
			// A logged-out user on a host that is not a MainActivity gets no response.
			if (ConnectedServicesHelper.isLoggedIn(activity)) {
				this.fragment.startReportProblem(activity, this.fragment.place.getId());
			} else {
				if (activity instanceof MainActivity) {
					((MainActivity) activity).showLogin();
				}
			}
		}
	}
	
}
