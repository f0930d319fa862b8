/*
 * Worker thread that submits a prepared place Bundle through ApiClient.addPlace, using the
 * listener's activity as context, and prints the returned response. JSON and API failures are
 * printed rather than thrown.
 */
package activity.test;

import android.os.Bundle;

import lib.api.category.ApiClient;
import lib.util.ApiException;

import org.json.JSONException;

class CreatePlaceThread extends Thread {

	final CreatePlaceClickListener listener;

	private final Bundle params;

	CreatePlaceThread(CreatePlaceClickListener listener, Bundle params) {
		this.listener = listener;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			System.out.println(ApiClient.getInstance().addPlace(
					this.listener.createPlaceActivity, false, this.params));
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

}
