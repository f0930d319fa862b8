package activity.browsecategory;

import activity.YoSlidingActivity;

import android.view.View;

class BrowseCategoryToggleMenuListener implements View.OnClickListener {
	
	final BrowseCategoryFragment fragment;
	
	BrowseCategoryToggleMenuListener(BrowseCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
	    // instanceof is false for null, so a detached fragment does nothing here.
	    if (fragment.getActivity() instanceof YoSlidingActivity)
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
    }
}
