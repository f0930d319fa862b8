/*
 * Opens the primary sliding menu when the fragment's activity is a YoSlidingActivity; a detached
 * fragment yields null, which fails the instanceof check, so nothing happens.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
    OpenMenuClickListener(WriteReviewFragment writeReviewFragment) {
        fragment = writeReviewFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
        }
    }
    final WriteReviewFragment fragment;
}
