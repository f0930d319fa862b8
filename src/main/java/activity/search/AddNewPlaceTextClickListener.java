/*
 * Does the same as the create-place button listener, but is attached to the text label beside that
 * button. A logged-in user gets the add-place form, titled from a string resource and prefilled
 * with the search text; otherwise a MainActivity host shows its login.
 */
package activity.search;

import activity.MainActivity;

import android.content.Intent;
import android.view.View;

import com.taiwanyo.places.android.R;

import lib.util.ConnectedServicesHelper;

class AddNewPlaceTextClickListener implements View.OnClickListener {
	final SearchPoisFragment searchPage;
	AddNewPlaceTextClickListener(SearchPoisFragment searchPage) {
		this.searchPage = searchPage;
	}
	@Override
	public void onClick(View arg0) {
		if(ConnectedServicesHelper.isLoggedIn(searchPage.getActivity())) {
			// Open the new place form with the typed name
			Intent intent = new Intent();
			intent.putExtra("newPlaceName", searchPage.searchText.getText().toString());
			searchPage.showAddNewPlace(searchPage.getResources().getText(R.string.str_add_new_place_string).toString(), intent);
        }else if(searchPage.getActivity() instanceof MainActivity) {
			// Ask the user to log in first
			((MainActivity)searchPage.getActivity()).showLogin();
		}
	}	
}
