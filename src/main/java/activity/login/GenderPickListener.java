/*
 * Maps the gender dialog's choice to text on the signup form: item 0 sets "male", item 1 sets
 * "female", and any other index, such as a button's, changes nothing.
 */
package activity.login;

import android.content.DialogInterface;

class GenderPickListener implements android.content.DialogInterface.OnClickListener {
	final SignupFragment.GenderPickerFragment dialogFragment;

	GenderPickListener(
			SignupFragment.GenderPickerFragment genderpickerfragment) {
		dialogFragment = genderpickerfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		default:
			break;

		case 0:
			dialogFragment.signupFragment.setGenderText("male");
			break;

		case 1:
			dialogFragment.signupFragment.setGenderText("female");
			break;
		}
	}
}
