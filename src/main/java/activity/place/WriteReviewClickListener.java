/*
 * Opens a WriteReviewFragment for the review list fragment's place, passing fragment.place as a
 * serializable argument under "place" and handing the new fragment to showWriteReview.
 */
package activity.place;

import android.os.Bundle;
import android.view.View;

class WriteReviewClickListener implements View.OnClickListener {
	
	final PlaceReviewListFragment fragment;
	
	WriteReviewClickListener(final PlaceReviewListFragment pageFragment) {
		fragment = pageFragment;
	}
	
	@Override
	public void onClick(final View v) {
		WriteReviewFragment writeReview = new WriteReviewFragment();
		Bundle args = new Bundle();
		args.putSerializable("place", fragment.place);
		writeReview.setArguments(args);
		
		fragment.showWriteReview(writeReview);
	}
}
