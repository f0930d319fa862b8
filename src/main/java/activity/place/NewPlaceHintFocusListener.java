/*
 * Hides the optional field's hint while it has focus and restores the str_new_place_optional text
 * when focus leaves, so the hint is gone while typing.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class NewPlaceHintFocusListener implements View.OnFocusChangeListener {

	final AddNewPlaceFragment fragment;
	
	NewPlaceHintFocusListener (AddNewPlaceFragment inFragment) {
		fragment = inFragment;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			fragment.optionalField.setHint("");
		} else {
			fragment.optionalField.setHint(fragment.getResources().getText(R.string.str_new_place_optional));
		}
	}

}
