/*
 * Receives selection-change callbacks from the picker and takes no action on them;
 * PickerDoneListener reads the selected ids when Done is pressed.
 */
package activity.place;

import com.facebook.widget.PickerFragment;

class PickerSelectionListener implements PickerFragment.OnSelectionChangedListener {
	final PickerActivity activity;

	PickerSelectionListener(final PickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(PickerFragment<?> pickerFragment) {
	}
}
