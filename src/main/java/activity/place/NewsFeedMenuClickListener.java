package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

/**
 * Private class to handle events for the Menu button clicks.  Toggles the sliding menu when the
 * hosting activity is a {@link YoSlidingActivity}.
 */
class NewsFeedMenuClickListener implements View.OnClickListener {
    final NewsFeedListFragment fragment;

    NewsFeedMenuClickListener(NewsFeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With any other host activity, or none while detached, the click does nothing, because
        // instanceof is false for null.
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity)fragment.getActivity()).toggleMenu();
        }
    }
}
