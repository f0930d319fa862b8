/*
 * Toggles Facebook sharing for a review from an image button whose drawable level holds the state:
 * 0 is off and 1 is on. Turning it on either asks the fragment to show its connect dialog or, when
 * an account is already connected, updates the fragment's flags and stored settings and opens a
 * Facebook session with the fragment's status callback.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;
import android.widget.ImageButton;

class CheckinIconClickListener implements View.OnClickListener {
    CheckinIconClickListener(WriteReviewFragment writeReviewFragment, MainActivity mainActivity) {
        fragment = writeReviewFragment;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view that is not an ImageButton are ignored.
        if (view instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) view;
            // Levels other than 0 and 1 fall to the default branch and change nothing.
            int level = imageButton.getDrawable().getLevel();
            switch (level) {
                case 0:
                    // Open Facebook dialog
                    if (!lib.util.ConnectedServicesHelper.isFacebookConnected(mainActivity)) {
                        fragment.showFacebookConnectDialog();
                    } else {
                        fragment.facebookConnected = true;
                        fragment.pendingRequest = false;
                        lib.util.ConnectedServicesHelper.setFacebookConnected(fragment.getActivity(), null);
                        lib.util.ConnectedServicesHelper.setFacebookShareEnabled(fragment.getActivity(), null);
                        
                        WriteReviewFragment.facebookHelper.initSession(fragment, fragment.savedState, fragment.statusCallback);
                        WriteReviewFragment.facebookHelper.openSession(fragment, fragment.statusCallback);
                        
                        // The icon shows on as soon as the session open is requested, without
                        // waiting for the status callback.
                        imageButton.setImageLevel(1);
                    }
                    break;
                case 1:
                    // Turn off Facebook option
                    fragment.facebookConnected = false;
                    // Only the share setting is turned off; the connected setting is not touched
                    // here.
                    lib.util.ConnectedServicesHelper.setFacebookShareEnabled(fragment.getActivity(), false);

                    imageButton.setImageLevel(0);
                    break;
                default:
                    // Nothing is done here.
                    break;
            }
        }
    }
    
    final WriteReviewFragment fragment;
    private final MainActivity mainActivity;
}
