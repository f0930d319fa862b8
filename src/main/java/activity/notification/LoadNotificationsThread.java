/*
 * Background thread that fetches the first page of notifications and replaces the contents of the
 * fragment's shared static list. When the list already exists its contents are swapped in place
 * under its lock, so the adapter keeps reading the same object. Otherwise a synchronized list is
 * created around the parsed items. On success it posts NotificationLoadedRunnable, but only while
 * the fragment is attached, resumed and not cancelled.
 */
package activity.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Collections;
import java.util.List;

import lib.api.ApiError;
import lib.api.notification.NotificationApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class LoadNotificationsThread extends Thread {
	final NotificationListFragment owner;

	LoadNotificationsThread(NotificationListFragment notificationListFragment) {
		super();
		this.owner = notificationListFragment;
	}

	public void run() {
		ApiResponse response = null;
		// Starts true and is cleared only after the whole try block completes, so any caught
		// exception leaves it set.
		boolean errorOccurred = true;

		Bundle bundle = new Bundle();
		bundle.putString("expandLevel", String.valueOf(2));
		FragmentActivity fragmentActivity = null;
		try { 		
			response = NotificationApiClient.getInstance().fetchNotifications(owner.getActivity(), true, bundle);
			if(NotificationListFragment.notifications != null) {
				synchronized (NotificationListFragment.notifications) {
					// Parsing happens before clear, so a bad body leaves the old items in place
					// instead of an empty list.
					List parsedItems = NotificationApiClient.getInstance().parseNotifications(new JSONObject(response.getBody())).getItems();
					NotificationListFragment.notifications.clear();
					NotificationListFragment.notifications.addAll(parsedItems);
				}
			} else {
				NotificationListFragment.notifications = Collections.synchronizedList(NotificationApiClient.getInstance().parseNotifications(new JSONObject(response.getBody())).getItems());
			}
			fragmentActivity = owner.getActivity();
			if(fragmentActivity != null && owner.isResumed() && !owner.cancelled) {
				fragmentActivity.runOnUiThread(new NotificationLoadedRunnable(this));
			}
			errorOccurred = false;
		}
		catch(final ApiException apiException) {
		} catch(final ApiError apiError) {
		} catch(final NullPointerException nullPointerException) {
		} catch(final JSONException jsonException) {
		}
		if(errorOccurred) {
			// On failure the loading indicator is hidden and, if an activity is still attached,
			// the no-data message is posted to the UI thread.
			owner.hideLoading();
			fragmentActivity = owner.getActivity();
			if(fragmentActivity != null) {
				fragmentActivity.runOnUiThread(new NoDataMessageRunnable(this));
			}
		}
	}
}
