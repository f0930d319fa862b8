/*
 * Maps the gender dialog's choice to the owner's setGender. Item 0 sets "male" and item 1 sets
 * "female". Any other value, such as a button code, changes nothing.
 */
package activity.user;

import android.content.DialogInterface;

class GenderSelectListener implements DialogInterface.OnClickListener {
	final EditUserProfileFragment.GenderPickerFragment picker;
	GenderSelectListener (EditUserProfileFragment.GenderPickerFragment pickerParam) {
		this.picker = pickerParam;
	};
	@Override
	public void onClick(DialogInterface dialog, int which) {	
		switch (which) {
			case 0:
				picker.owner.setGender("male");
				break;
			case 1:
				picker.owner.setGender("female");
				break;
			default:
				break;
			}
	}
}
