/*
 * Requests a page of trips by time for a fixed user name through FriendListApi on a background
 * thread, passing the owning activity. Unlike the distance variants, this thread does not call
 * login first.
 */
package activity.test;

import android.os.Bundle;

import org.json.JSONException;

import lib.api.friend.FriendListApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;

class GetMyPlacesTripsByTimeThread extends Thread {
    final TestGetMyPlacesTripsByTime owner;

    GetMyPlacesTripsByTimeThread(TestGetMyPlacesTripsByTime owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            StreamManager.getInstance().addPagingParams(params, new Integer(0), new Integer(20));
            FriendListApi.getInstance().getTripsByTime(this.owner, false, params, "testuser");
            // Printed only when the fetch returns without throwing; a JSONException or
            // ApiException skips it and just prints a stack trace.
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
