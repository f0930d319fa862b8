/*
 * Toggles the fragment's liked flag, swaps the like icon level and label, and asks the fragment to
 * send the change for the shown trip's id.
 */
package activity.trips;

import android.view.View;

class LikeClickListener implements View.OnClickListener
{
	final TripDetailFragment fragment;
	LikeClickListener(TripDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// The true passed here reaches LikeThread as its like flag, which selects likeTrip there.
		if (fragment.liked) {
			fragment.liked = false;
			fragment.likeImage.setImageLevel(1);
			fragment.likeWording.setText("取消");
			fragment.requestLikeChange(true, ""+fragment.trip.getId());
		} else {
			fragment.liked = true;
			fragment.likeImage.setImageLevel(0);
			fragment.likeWording.setText("喜歡");
			fragment.requestLikeChange(false, ""+fragment.trip.getId());
		}

	}

}
