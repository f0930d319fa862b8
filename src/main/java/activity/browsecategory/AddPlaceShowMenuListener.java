/*
 * Opens the sliding menu on click, but only when the fragment's current activity is a
 * YoSlidingActivity; a detached fragment returns null there, so the click does nothing.
 */
package activity.browsecategory;

import activity.YoSlidingActivity;

import android.view.View;

class AddPlaceShowMenuListener implements View.OnClickListener {
	
	final AddPlaceBrowseCategoryFragment fragment;
	
	AddPlaceShowMenuListener(AddPlaceBrowseCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
	    if (fragment.getActivity() instanceof YoSlidingActivity)
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
    }
}
