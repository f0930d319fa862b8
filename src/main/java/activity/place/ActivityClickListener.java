/*
 * Click handler that calls toggleMenu on the fragment's host activity, and does nothing if that
 * activity is not a YoSlidingActivity.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class ActivityClickListener implements View.OnClickListener
{
    final PlaceListFragment2 fragment;

    ActivityClickListener(PlaceListFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        if (fragment.getActivity() instanceof YoSlidingActivity)
            ((YoSlidingActivity)fragment.getActivity()).toggleMenu();
    }
}
