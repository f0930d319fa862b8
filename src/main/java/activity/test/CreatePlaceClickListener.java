/*
 * Click handler that reads the place fields held on the TestCreatePlace activity at click time and
 * packs them with ApiClient.createPlaceParams. It then starts a CreatePlaceThread, so the upload
 * runs off the UI thread that calls onClick.
 */
package activity.test;

import android.os.Bundle;
import android.view.View;

import lib.api.category.ApiClient;

class CreatePlaceClickListener implements View.OnClickListener {

	final TestCreatePlace createPlaceActivity;

	CreatePlaceClickListener(TestCreatePlace createPlaceActivity) {
		this.createPlaceActivity = createPlaceActivity;
	}

	@Override
	public void onClick(View v) {
		// Pack POI info.
		Bundle parameters = ApiClient.getInstance().createPlaceParams(
				null,
				this.createPlaceActivity.placeName,
				this.createPlaceActivity.address, 
				this.createPlaceActivity.phone, 
				this.createPlaceActivity.website,
				this.createPlaceActivity.numbers,
				this.createPlaceActivity.latitude,
				this.createPlaceActivity.longitude, 
				null);
		// Send the packed info.
		Thread thread = new CreatePlaceThread(this, parameters);
		// Each click starts a new thread, so repeated clicks submit the place more than once.
		thread.start();
	}

}
