/*
 * Clears the minimum-price hint on any touch; returning false lets the field still handle the
 * touch for focus and editing.
 */
package activity.search;

import android.view.MotionEvent;
import android.view.View;

class MinFieldTouchListener implements View.OnTouchListener {
	private final PlaceFilterFragment owner;

	MinFieldTouchListener(PlaceFilterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.minPriceField.setHint("");
		return false;
	}
}
