/*
 * Accepting the add-photo prompt opens the signup fragment's photo picker; declining it through
 * NegativeDialogListener goes to the finish step instead.
 */
package activity.login;

import android.content.DialogInterface;

class PositiveDialogListener implements DialogInterface.OnClickListener {
	final SignupFragment.AddPhotoPromptFragment dialogFragment;

	PositiveDialogListener(
			SignupFragment.AddPhotoPromptFragment addphotopromptfragment) {
		dialogFragment = addphotopromptfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialogFragment.signupFragment.showPhotoPicker();
	}
}
