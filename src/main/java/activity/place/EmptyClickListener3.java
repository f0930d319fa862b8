/*
 * Click listener tied to a review list adapter. Its onClick body is empty, so a click changes
 * nothing on screen or in data.
 */
package activity.place;

import android.view.View;

class EmptyClickListener3 implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter owner;

    EmptyClickListener3(final PlaceReviewListFragment.ReviewListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
    }
}
