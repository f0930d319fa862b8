package activity.place;

import android.view.View;

/**
 * Consumes clicks on a view without doing anything.
 */
class NoOpClickListener implements View.OnClickListener {
    final PlaceListFragment.PlaceListAdapter adapter;

    NoOpClickListener(PlaceListFragment.PlaceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // no-op
    }
}
