/*
 * Click handler that closes the feedback dialog's window when its first button is tapped.
 */
package activity.place;

import android.view.View;

class FeedbackDismissListener implements View.OnClickListener {
    final FeedbackDialog dialog;
    FeedbackDismissListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View arg0) {
		
		dialog.getDialog().dismiss();
		
	}
}
