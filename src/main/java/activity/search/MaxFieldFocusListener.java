/*
 * Shows the soft keyboard when the maximum-price field gains focus. When it loses focus, it hides
 * the keyboard and replaces the text with what the fragment's clampPrice returns for it.
 */
package activity.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MaxFieldFocusListener implements View.OnFocusChangeListener {
	private final PlaceFilterFragment owner;

	MaxFieldFocusListener(PlaceFilterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager immManager = (InputMethodManager) owner
				.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if (hasFocus)
			immManager.showSoftInput(owner.maxPriceField, 0);
		else{
			immManager.hideSoftInputFromWindow(
					owner.maxPriceField.getWindowToken(), 0);
			// Clamping runs only on focus loss, so the value is left as typed while the user
			// edits.
			owner.maxPriceField.setText(owner.clampPrice(owner.maxPriceField.getText().toString()));
		}
	}
}
