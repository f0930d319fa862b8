/*
 * Checks the account field before saving: if containsWordChar accepts its text the cover upload
 * step starts, otherwise a failure entry is added to the fragment's items and the message list is
 * shown.
 */
package activity.user;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

class SaveProfileClickListener implements View.OnClickListener {
	
	final EditUserProfileFragment fragment;
	
	SaveProfileClickListener(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onClick(View arg0) {
	    if (fragment.containsWordChar(fragment.accountField.getText().toString())) {
		    fragment.startCoverUpload();
		} else {
			final HashMap<String,String> item = new HashMap<String, String>();
			item.put("title", fragment.getString(R.string.str_dialog_edit_profile_update_fail_title));
			item.put("message", fragment.getString(R.string.str_dialog_account_input_error_warning));
			item.put("image", fragment.getImageUri(R.drawable.bg_placedetail_bottombar_reportproblem));
			// items is not cleared first, so each failed attempt adds one more entry to what is
			// shown.
			fragment.items.add(item);
			fragment.showReturnedMessage(fragment.items);
		}
    }
}
