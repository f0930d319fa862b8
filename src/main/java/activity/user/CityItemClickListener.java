/*
 * Handles a tap on a city row in the hometown picker: it checks the row, stores the index as
 * hometownIndex for CityPickConfirmListener to read, loads that city's districts and disables OK
 * until RegionItemClickListener enables it again.
 */
package activity.user;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import ui.custom.HometownDialog;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final EditUserProfileFragment fragment;

    private final HometownDialog pickerAdapter;

    CityItemClickListener(EditUserProfileFragment fragment, HometownDialog pickerAdapter) {
        this.fragment = fragment;
        this.pickerAdapter = pickerAdapter;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof AbsListView) {
            // setItemChecked is tried on AbsListView first and, if that method is missing at
            // runtime, on ListView; if both are missing the check mark is skipped but the index
            // below is still stored.
            try {
                ((AbsListView) parent).setItemChecked(position, true);
            } catch (final java.lang.NoSuchMethodError e) {
                try {
                    ((ListView) parent).setItemChecked(position, true);
                } catch (final java.lang.NoSuchMethodError e2) {
                }
            }
        }
        fragment.hometownIndex = position;
        pickerAdapter.loadDistricts(position);
        // The new city's districts are unchecked, so OK waits for one of them to be picked.
        pickerAdapter.setOkButtonEnabled(false);
    }
}
