/*
 * Click handler that the notification adapter attaches to type 2 rows for the row's actor. It
 * opens that actor's profile through MainActivity and ignores actors whose username is null or
 * empty; the cast assumes the fragment sits in a MainActivity.
 */
package activity.notification;

import activity.MainActivity;

import android.view.View;

import lib.api.model.Notification;

import org.apache.commons.lang3.StringUtils;

class ActorNameClickListener implements View.OnClickListener {
	final NotificationListFragment.NotificationAdapter owner;

	private final Notification.Actor actor;

	ActorNameClickListener(NotificationListFragment.NotificationAdapter adapter, Notification.Actor user) {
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
