package activity.browsecategory;

import activity.YoSlidingActivity;

import android.view.View;

class BrowseCategoryShowMenuListener implements View.OnClickListener {
	
	final BrowseCategoryFragment fragment;
	
	BrowseCategoryShowMenuListener(BrowseCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
	    // Only opens the menu; a detached fragment makes this a no-op.
	    if (fragment.getActivity() instanceof YoSlidingActivity)
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
    }
}
