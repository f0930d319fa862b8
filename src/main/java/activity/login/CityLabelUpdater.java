/*
 * Does as a Runnable what CityLabelDialogListener does on confirm: writes the city at cityIndex
 * and the district at hometownIndex, joined by a comma, into the hometown field.
 */
package activity.login;

import com.taiwanyo.places.android.R;

class CityLabelUpdater implements Runnable {
	final SignupFragment fragment;

	CityLabelUpdater(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	public void run() {
		String cities[] = fragment.getResources().getStringArray(R.array.cities);
		String regions[] = fragment.getResources().getStringArray(
				fragment.hometownPicker.getDistrictArray());
		fragment.hometownField.setText(String.format("%1$s, %2$s",
				(new Object[] { cities[fragment.cityIndex],
						regions[fragment.hometownIndex] })));
	}
}
