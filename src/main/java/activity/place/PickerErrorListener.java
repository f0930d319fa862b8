/*
 * Forwards errors reported by the picker fragment to the activity's showError, passing the
 * exception unchanged.
 */
package activity.place;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;

class PickerErrorListener implements PickerFragment.OnErrorListener {
	final PickerActivity activity;

	PickerErrorListener(PickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(PickerFragment<?> pickerFragment,
			FacebookException error) {
		this.activity.showError(error);
	}
}
