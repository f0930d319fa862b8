/*
 * Runs off the main thread to fetch notifications since a given time, count the unread ones and
 * report the count to the menu fragment's badge. Results reach the UI only through runOnUiThread,
 * with SetCountRunnable on success or HideCountRunnable when fetching or parsing throws. The
 * fragment's activity is read again after the network call because the fragment may detach while
 * the request runs.
 */
package ui.custom;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.model.Notification;
import lib.api.notification.NotificationApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.DateUtils;

class NotificationCountThread extends Thread {

    final MainMenuFragment fragment;
    private final long sinceTime;

    NotificationCountThread(MainMenuFragment fragment, long sinceTime) {
        this.fragment = fragment;
        this.sinceTime = sinceTime;
    }

    @Override
    public void run() {
        Bundle parameters = new Bundle();
        // Stays true only when the request fails
        boolean shouldHide = true;

        Date sinceDate = new Date(sinceTime);

        parameters.putString("expandLevel", String.valueOf(1));
        // since is the stored millisecond time formatted by DateUtils; expandLevel is sent as the
        // string 1.
        parameters.putString("since", DateUtils.formatDate(sinceDate, true));

        try {
            ApiResponse response = NotificationApiClient.getInstance().fetchNotifications(
                    fragment.getActivity(), true, parameters);

            JSONObject data = new JSONObject(response.getBody());

            // Example: three notifications with one marked read give unreadCount 2, which
            // SetCountRunnable shows as 2.
            int unreadCount = 0;
            List<Notification> notificationList = NotificationApiClient.getInstance()
                    .parseNotifications(data)
                    .getItems();

            if (notificationList != null) {
                for (Notification notification : notificationList) {
                    if (!notification.isRead()) {
                        ++unreadCount;
                    }
                }

                final FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // With no activity nothing is posted, but shouldHide is still cleared, so no
                    // hide is attempted either.
                    activity.runOnUiThread(new SetCountRunnable(this,
                            unreadCount));
                    shouldHide = false;
                } else {
                    shouldHide = false;
                }

            } else {
                shouldHide = false;
            }

        } catch (JSONException | ApiException | ApiError e) {
        } catch (Exception e) {
        }

        // shouldHide is still true here only after an exception; hiding also requires the fragment
        // to be resumed.
        if (shouldHide) {
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null && fragment.isResumed()) {
                activity.runOnUiThread(new HideCountRunnable(this));
            }
        }
    }
}
