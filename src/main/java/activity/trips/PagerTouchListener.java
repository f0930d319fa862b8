/*
 * Stops the enclosing place-list scroll view from taking over touches while the user presses or
 * drags on the photo pager.
 */
package activity.trips;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener
{
	final PagerSetupRunnable pagerHolder;
	PagerTouchListener(PagerSetupRunnable pagerHolder)
	{
		this.pagerHolder = pagerHolder;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN)
				&& pagerHolder.fragment.placeListScrollView != null) {
			pagerHolder.fragment.placeListScrollView.requestDisallowInterceptTouchEvent(true);
		}
		event.getAction();
		// Returning false leaves the event to the pager itself, so swiping between photos still
		// works.
		return false;
	}
}
