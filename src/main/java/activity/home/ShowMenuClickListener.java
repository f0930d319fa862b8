/*
 * Opens the sliding menu when clicked, acting only if the fragment's host activity is a
 * YoSlidingActivity; a detached fragment or any other host ignores the click.
 */
package activity.home;

import activity.YoSlidingActivity;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	ShowMenuClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
        	((YoSlidingActivity)fragment.getActivity()).showMenu();
        }
	}
}
