/*
 * A click listener whose click does nothing; each constructor records either a list adapter or a
 * news-feed fragment reference, and the click reads neither.
 */
package activity.place;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    PlaceListFragment.PlaceListAdapter adapter;
    NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;

    NoOpClickListener(PlaceListFragment.PlaceListAdapter adapter) {
        this.adapter = adapter;
    }

    NoOpClickListener(
            NewsFeedListFragment.NewsFeedFragmentRef fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void onClick(View view) {
        // no-op
    }
}
