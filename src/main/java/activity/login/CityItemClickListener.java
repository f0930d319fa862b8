/*
 * Handles a tap in the hometown picker's city list: checks the row, stores its position as the
 * city index and loads that city's districts.
 */
package activity.login;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SignupFragment fragment;

	CityItemClickListener(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (adapterview instanceof AbsListView) {
			// If AbsListView.setItemChecked is missing at run time, ListView's version is tried;
			// if both are missing, the row just stays unchecked.
			try {
				((AbsListView) adapterview).setItemChecked(i, true);
			} catch (NoSuchMethodError nosuchmethoderror1) {
				try {
					((ListView) adapterview).setItemChecked(i, true);
				} catch (NoSuchMethodError nosuchmethoderror) {

				}
			}
		}
		fragment.cityIndex = i;
		fragment.hometownPicker.loadDistricts(i);
		// The new city's districts are unchecked, so OK waits for one of them to be picked.
		fragment.hometownPicker.setOkButtonEnabled(false);
	}
}
