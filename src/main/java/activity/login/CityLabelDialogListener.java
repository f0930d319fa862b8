/*
 * When the hometown dialog is confirmed, writes the picked hometown into the form as "city,
 * district".
 */
package activity.login;

import android.content.DialogInterface;

import com.taiwanyo.places.android.R;

class CityLabelDialogListener implements DialogInterface.OnClickListener {
	final SignupFragment fragment;

	CityLabelDialogListener(SignupFragment signupfragment) {
		fragment = signupfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		String cities[] = fragment.getResources().getStringArray(R.array.cities);
		// getDistrictArray supplies the resource id of the district array that hometownIndex
		// indexes into.
		String regions[] = fragment.getResources().getStringArray(
				fragment.hometownPicker.getDistrictArray());
		fragment.hometownField.setText(String.format("%1$s, %2$s",
				(new Object[] { cities[fragment.cityIndex],
						regions[fragment.hometownIndex] })));
	}
}
