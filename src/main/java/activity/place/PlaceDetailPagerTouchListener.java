/*
 * Touch listener on the detail pager. On down and move events it asks the fragment's scroll view
 * not to intercept, so the drag stays with the pager.
 */
package activity.place;

import android.view.MotionEvent;
import android.view.View;

class PlaceDetailPagerTouchListener implements View.OnTouchListener {

	final PlaceDetailPagerSetup pagerSetup;
	
	PlaceDetailPagerTouchListener(PlaceDetailPagerSetup pagerSetup) {
		this.pagerSetup = pagerSetup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_MOVE) ||
				(event.getAction() == MotionEvent.ACTION_DOWN)) {
			// Skipped when the fragment has no scroll view.
			if (this.pagerSetup.fragment.scrollView != null) {
				this.pagerSetup.fragment.scrollView.requestDisallowInterceptTouchEvent(true);				
			}
		}
		switch(event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning false leaves the event to the pager's own handling.
		return false;
	}
	
}
