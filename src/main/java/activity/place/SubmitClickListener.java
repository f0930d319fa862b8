/*
 * Submit button handler: shows the progress indicator first, then starts a CheckinTask given this
 * listener and the MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final CheckinFragment owner;
	private final MainActivity activity;

    SubmitClickListener(CheckinFragment owner, MainActivity activity) {
        this.owner = owner;
		this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.showProgress();
        CheckinTask checkinTask = new CheckinTask(this, activity);
        checkinTask.start();
    }
}
