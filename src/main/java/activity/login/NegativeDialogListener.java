/*
 * Declining the add-photo prompt skips the photo picker and moves the signup fragment straight to
 * its finish step.
 */
package activity.login;

import android.content.DialogInterface;

class NegativeDialogListener implements DialogInterface.OnClickListener {
	final SignupFragment.AddPhotoPromptFragment dialogFragment;

	NegativeDialogListener(
			SignupFragment.AddPhotoPromptFragment addphotopromptfragment) {
		dialogFragment = addphotopromptfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialogFragment.signupFragment.showFinishStep();
	}
}
