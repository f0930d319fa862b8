/*
 * Collects the new-place form into a result Intent and passes it to the fragment's
 * finishWithResult. Each field's current text becomes a string extra under a fixed key. The
 * formatted address comes from the fragment's formattedAddress value rather than from a view.
 */
package activity.place;

import android.content.Intent;
import android.view.View;

class SubmitNewPlaceClickListener implements View.OnClickListener {
	final AddNewPlaceFragment fragment;

	SubmitNewPlaceClickListener(AddNewPlaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.putExtra("newPlaceName", fragment.nameField.getText().toString());
		i.putExtra("newPlaceFormatedAddress", fragment.formattedAddress);
		i.putExtra("newPlacePhone", fragment.phoneField.getText().toString());
		i.putExtra("newPlaceWebsite", fragment.websiteField.getText()
				.toString());
		i.putExtra("newPlaceCountry", fragment.countryField.getText()
				.toString());
		i.putExtra("newPlaceAdministrativeAreaLevel2",
				fragment.adminAreaField.getText().toString());
		i.putExtra("newPlaceLocality", fragment.localityField.getText()
				.toString());
		i.putExtra("newPlaceRoute", fragment.routeField.getText().toString());
		fragment.finishWithResult(i);

	}
}
