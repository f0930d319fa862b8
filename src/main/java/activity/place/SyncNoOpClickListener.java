/*
 * On click, only enters and leaves the shared reviews list's monitor, waiting while another thread
 * holds it. A null list throws NullPointerException.
 */
package activity.place;

import android.view.View;

class SyncNoOpClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.GalleryAdapter owner;

    SyncNoOpClickListener(final PlaceReviewListFragment.GalleryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        synchronized (PlaceReviewListFragment.reviews) {
		}
    }
}
