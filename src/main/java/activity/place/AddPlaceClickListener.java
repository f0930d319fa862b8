/*
 * Forwards add-place button clicks from AddNewPlaceFragment to its host activity.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class AddPlaceClickListener implements View.OnClickListener {
	final AddNewPlaceFragment fragment;

	AddPlaceClickListener(AddNewPlaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is null once the fragment is detached, and instanceof is false for null,
		// so the click is then ignored, as it is for any host that is not a YoSlidingActivity.
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity()).handleAddPlaceClick();
		}
	}
}
