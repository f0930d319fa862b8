/*
 * Right-button click handler set on each resume. It calls showSecondaryMenu when the fragment's
 * activity is a YoSlidingActivity and does nothing when it is null or another type.
 */
package activity.notification;

import activity.YoSlidingActivity;

import android.view.View;

class SlideMenuListener implements View.OnClickListener {
	
	final NotificationListFragment owner;
	
	SlideMenuListener(NotificationListFragment notificationListFragment) {
		this.owner = notificationListFragment;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity)owner.getActivity()).showSecondaryMenu();
		}
	}
}
