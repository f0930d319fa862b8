/*
 * Click handler for the feedback dialog's second button: it reports RESULT_OK with no data to the
 * dialog's target fragment, then dismisses the dialog.
 */
package activity.place;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

class FeedbackPositiveListener implements View.OnClickListener {
    final FeedbackDialog dialog;

    FeedbackPositiveListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
 	   	Fragment fragment = dialog.getTargetFragment();
 	   	int requestCode = dialog.getTargetRequestCode();
 	  
 	   	// Needs a target fragment set on the dialog beforehand; the dialog's target request code
 	   	// is passed through unchanged.
 	   	fragment.onActivityResult(requestCode, Activity.RESULT_OK, null);
 	   	
 	   	dialog.dismiss();

    }
}
