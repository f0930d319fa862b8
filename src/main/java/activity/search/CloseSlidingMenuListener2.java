/*
 * Returns a YoSlidingActivity host to its content view from the place filter screen; the click
 * does nothing when the host is of another type.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class CloseSlidingMenuListener2 implements View.OnClickListener {
	private final PlaceFilterFragment owner;

	CloseSlidingMenuListener2(PlaceFilterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) owner.getActivity()).showContent();
		}
	}
}
