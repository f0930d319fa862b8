/*
 * Returns the host activity to its main content when clicked, acting only if that activity is a
 * YoSlidingActivity; any other click does nothing.
 */
package activity.home;

import activity.YoSlidingActivity;

import android.view.View;

class HideMenuClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	HideMenuClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
        	((YoSlidingActivity)fragment.getActivity()).showContent();
        }
	}
}
