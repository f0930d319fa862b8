/*
 * Click handler that the notification adapter attaches to every bound row's actor photo. It opens
 * the actor's profile through MainActivity only when the username is non-empty, which is the same
 * action as the actor-name handler.
 */
package activity.notification;

import activity.MainActivity;

import android.view.View;

import lib.api.model.Notification;

import org.apache.commons.lang3.StringUtils;

class ActorPhotoClickListener implements View.OnClickListener {
	final NotificationListFragment.NotificationAdapter owner;

	private final Notification.Actor actor;

	ActorPhotoClickListener(NotificationListFragment.NotificationAdapter adapter, Notification.Actor user) {
		owner = adapter;
		actor = user;
	}

	@Override
	public void onClick(View view) {
		String username = actor.getUsername();
		if(username != null && !StringUtils.isEmpty(username)) {
			((MainActivity)owner.fragment.getActivity()).showUserProfile(username);
		}
	}
}
