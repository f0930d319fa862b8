/*
 * Click handler that asks MainActivity to share the fragment's place by its id. Clicks after
 * detachment are ignored, and the host must be a MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class PlaceDetailShareClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailShareClickListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		FragmentActivity activity = this.fragment.getActivity();
		
		if (activity != null)
			((MainActivity) activity).sharePlace(this.fragment.place.getId());
	}
	
}
