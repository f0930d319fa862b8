/*
 * After each edit, installs a new name filter built from the current text on the activity's friend
 * picker and reloads it; the other two watcher hooks do nothing.
 */
package activity.place;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friend picker by name as the search box changes.
 */
class PickerFilterHost implements TextWatcher {
	final PickerActivity activity;

	PickerFilterHost(PickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The filter receives this host and the live Editable itself, not a string copy of its
		// text.
		activity.friendPicker.setFilter(new PickerNameFilter(this, s));
		activity.friendPicker.loadData(true);
	}
}
