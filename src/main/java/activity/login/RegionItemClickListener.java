/*
 * Handles a tap in the hometown picker's district list: checks the row, stores its position as
 * hometownIndex and enables OK, which the city list disabled when it loaded these districts.
 */
package activity.login;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
	final SignupFragment fragment;

	RegionItemClickListener(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (adapterview instanceof AbsListView) {
			// Same fallback as the city list: ListView.setItemChecked is tried when the
			// AbsListView method is missing.
			try {
				((AbsListView) adapterview).setItemChecked(i, true);
			} catch (NoSuchMethodError nosuchmethoderror1) {
				try {
					((ListView) adapterview).setItemChecked(i, true);
				} catch (NoSuchMethodError nosuchmethoderror) {

				}
			}
		}
		fragment.hometownIndex = i;
		fragment.hometownPicker.setOkButtonEnabled(true);
	}
}
