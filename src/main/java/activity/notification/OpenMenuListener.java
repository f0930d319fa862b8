/*
 * Left-button click handler that the notification fragment sets on each resume. It calls showMenu
 * when the fragment's activity is a YoSlidingActivity and otherwise does nothing.
 */
package activity.notification;

import activity.YoSlidingActivity;

import android.view.View;

class OpenMenuListener implements View.OnClickListener {
	
	final NotificationListFragment owner;
	
	OpenMenuListener(NotificationListFragment notificationListFragment) {
		this.owner = notificationListFragment;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity)owner.getActivity()).showMenu();
		}
	}
}
