/*
 * Clears the optional field's hint while the watched view has focus and puts back the
 * optional-place hint text from resources when focus leaves it.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class AddNewPlaceHintFocusListener implements android.view.View.OnFocusChangeListener {

	final AddNewPlaceFragment fragment;
	
	AddNewPlaceHintFocusListener(AddNewPlaceFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.optionalField.setHint("");
		} else {
			fragment.optionalField.setHint(fragment.getResources().getText(R.string.str_new_place_optional));
		}
	}
}
