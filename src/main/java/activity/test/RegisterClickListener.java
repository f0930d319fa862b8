/*
 * Click handler that copies the six account fields of the registration activity into a Bundle,
 * under keys matching their names. It starts a RegisterThread with that Bundle, so account
 * creation runs off the UI thread.
 */
package activity.test;

import android.os.Bundle;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final TestRegisterYoAccount registerActivity;

	RegisterClickListener(TestRegisterYoAccount registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		// Pack registration info.
		Bundle parameters = new Bundle();
		parameters.putString("username", this.registerActivity.username);
		parameters.putString("password", this.registerActivity.password);
		parameters.putString("email", this.registerActivity.email);
		parameters.putString("gender", this.registerActivity.gender);
		parameters.putString("birthday", this.registerActivity.birthday);
		parameters.putString("hometown", this.registerActivity.hometown);
		// Send the packed info.
		Thread thread = new RegisterThread(this, parameters);
		// The fields are read at click time, and a null field is stored as a null string under its
		// key.
		thread.start();
	}

}
