/*
 * Click handler that asks MainActivity to favorite the fragment's place by its id.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class PlaceDetailFavoriteClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailFavoriteClickListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		FragmentActivity activity = fragment.getActivity();
		
		// Skipped after detachment; otherwise the host must be a MainActivity and place must be
		// non-null.
		if (activity != null)
			((MainActivity) activity).favoritePlace(this.fragment.place.getId());
	}
		
}
