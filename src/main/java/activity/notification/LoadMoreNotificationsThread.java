/*
 * Background thread that fetches the next page of notifications and appends it to the fragment's
 * shared static list. The offset is the list's current size and the page size is 10, so with 20
 * items loaded it asks for items from offset 20. After the request it posts RefreshListRunnable,
 * and on a caught API, JSON or null failure it posts LoadMoreErrorRunnable instead. Both are
 * posted only while the fragment has an activity, is resumed and is not cancelled.
 */
package activity.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.stream.StreamManager;
import lib.api.notification.NotificationApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMoreNotificationsThread extends Thread {
	final NotificationListFragment owner;

	LoadMoreNotificationsThread(NotificationListFragment notificationListFragment) {
		super();
		this.owner = notificationListFragment;
	}

	@Override
	public void run() {
		int offset = 0;
		if(NotificationListFragment.notifications != null) {
			offset = NotificationListFragment.notifications.size();
		}
		ApiResponse response = null;
		boolean isError = false;

		Bundle bundle = new Bundle();
		bundle.putString("expandLevel", String.valueOf(2));
		StreamManager.getInstance().addPagingParams(bundle, offset, 10);
		try {
			response = NotificationApiClient.getInstance().fetchNotifications(owner.getActivity(), true, bundle);           
			if(response.isSuccess()) {
				if(NotificationListFragment.notifications != null) {
					// The lock is needed because the adapter reads the same list under this lock
					// on the UI thread while this thread appends to it.
					synchronized (NotificationListFragment.notifications) {
						NotificationListFragment.notifications.addAll(NotificationApiClient.getInstance().parseNotifications(new JSONObject(response.getBody())).getItems());
					}
				}
			}
			FragmentActivity fragmentActivity = owner.getActivity();
			if(fragmentActivity != null && owner.isResumed() && !owner.cancelled) {
				fragmentActivity.runOnUiThread(new RefreshListRunnable(LoadMoreNotificationsThread.this));
			}

		} catch(final ApiError apiError) {
			isError = true;
		} catch(final NullPointerException nullPointerException) {
			isError = true;
		} catch(final JSONException jsonException) {
			isError = true;
		} catch(final ApiException apiException) {
			isError = true;
		}
		// report the load-more failure on the UI thread
		if(isError && owner.getActivity() != null && owner.isResumed() && !owner.cancelled) {
			owner.getActivity().runOnUiThread(new LoadMoreErrorRunnable(this));
		}
	}
}
