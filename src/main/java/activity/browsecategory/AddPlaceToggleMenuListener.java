/*
 * Toggles the sliding menu on click, but only when the fragment's activity is a YoSlidingActivity;
 * for any other activity, or none, the click is ignored.
 */
package activity.browsecategory;

import activity.YoSlidingActivity;

import android.view.View;

class AddPlaceToggleMenuListener implements View.OnClickListener {
	
	final AddPlaceBrowseCategoryFragment fragment;
	
	AddPlaceToggleMenuListener(AddPlaceBrowseCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
	    if (fragment.getActivity() instanceof YoSlidingActivity)
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
    }
}
