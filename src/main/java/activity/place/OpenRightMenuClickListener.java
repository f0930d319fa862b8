/*
 * Opens the secondary sliding menu of a YoSlidingActivity host; any other host, or none because
 * the fragment is detached, leaves the click without effect.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class OpenRightMenuClickListener implements View.OnClickListener {
    OpenRightMenuClickListener(WriteReviewFragment writeReviewFragment) {
        this.fragment = writeReviewFragment;
    }
    @Override
    public void onClick(View view) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showSecondaryMenu();
        }
    }
    final WriteReviewFragment fragment;
}
