/*
 * On OK in the hometown picker, writes the city and district into the living place field, looking
 * up their names in the cities array and the picker's current district array by the indices the
 * two item click listeners stored.
 */
package activity.user;

import android.content.DialogInterface;

import com.taiwanyo.places.android.R;

import ui.custom.HometownDialog;

class CityPickConfirmListener implements DialogInterface.OnClickListener {

	final EditUserProfileFragment fragment;

    private final HometownDialog pickerAdapter;

    CityPickConfirmListener(EditUserProfileFragment fragment, HometownDialog pickerAdapter) {
		this.fragment = fragment;
        this.pickerAdapter = pickerAdapter;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        final String[] cityList = fragment.getResources().getStringArray(R.array.cities);
        final String[] districtList = fragment.getResources().getStringArray(pickerAdapter.getDistrictArray());
        // Example: hometownIndex 2 and hometownDistrict 0 give the third city name, a comma and
        // space, then the first district name.
        fragment.livingPlaceField.setText(String.format("%1$s, %2$s", cityList[fragment.hometownIndex],
                districtList[fragment.hometownDistrict]));
    }
}
