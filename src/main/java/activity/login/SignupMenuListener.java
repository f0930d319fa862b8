/*
 * Click handler that opens the sliding menu through the signup fragment's activity; it does
 * nothing when that activity is null or not a YoSlidingActivity.
 */
package activity.login;

import activity.YoSlidingActivity;

import android.view.View;

class SignupMenuListener implements View.OnClickListener {
	
	final SignupFragment owner;
	
	SignupMenuListener(SignupFragment signupFragment) {
		this.owner = signupFragment;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity)owner.getActivity()).showMenu();
		}
	}
}
