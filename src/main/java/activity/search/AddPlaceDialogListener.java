/*
 * Handles the confirm button of the create-place dialog. When the user is logged in, it passes the
 * search box text as "newPlaceName" to the owning fragment's add-place screen; otherwise it asks
 * MainActivity for login. In both cases the dialog then closes.
 */
package activity.search;

import activity.MainActivity;

import android.content.DialogInterface;
import android.content.Intent;

import com.taiwanyo.places.android.R;

import lib.util.ConnectedServicesHelper;

class AddPlaceDialogListener implements android.content.DialogInterface.OnClickListener {

	final private SearchPoisFragment.CreatePlaceConfirmDialog owner;

	AddPlaceDialogListener(SearchPoisFragment.CreatePlaceConfirmDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (ConnectedServicesHelper.isLoggedIn(owner.getActivity())) {
			// The Intent has no target component set here; it only carries the typed name to
			// showAddNewPlace, along with the title string.
			final Intent defineNewPlaceErrand = new Intent();
			defineNewPlaceErrand.putExtra("newPlaceName",
					owner.fragment.searchText.getText().toString());
			owner.fragment
					.showAddNewPlace(
							owner.getResources()
									.getText(R.string.str_add_new_place_string)
									.toString(), defineNewPlaceErrand);
		} else {
			// Login is offered only when the host is a MainActivity; with any other host the click
			// just closes the dialog.
			if(owner.getActivity() instanceof MainActivity){
				((MainActivity)owner.getActivity()).showLogin();
			}
		}

		owner.getDialog().dismiss();
	}
}
