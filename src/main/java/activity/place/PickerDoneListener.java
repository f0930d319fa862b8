/*
 * Runs when Done is pressed in the friend picker. It joins the selected ids into a comma-separated
 * string, stores it in the activity's searchText and finishes the activity with its result.
 */
package activity.place;

import com.facebook.widget.PickerFragment;

class PickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {
	final PickerActivity activity;

	PickerDoneListener(PickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDoneButtonClicked(PickerFragment<?> pickerFragment) {
		Object[] idList = activity.friendPicker.getSelectedIds().toArray();
		StringBuilder taggedIds = new StringBuilder();
		// A comma follows every id except the last, so ids 12 and 34 give "12,34" and an empty
		// selection gives "". Each id must be a String, or the cast throws.
		for (int i = 0; i < idList.length; i++) {
			if (i == idList.length - 1) {
				taggedIds.append((String) idList[i]);
			} else {
				taggedIds.append(new StringBuilder(String.valueOf(
						(String) idList[i])).append(",").toString());
			}
		}
		activity.searchText = taggedIds.toString();
		activity.finishWithResult();
	}
}
