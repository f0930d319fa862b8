/*
 * Handles a long press on a place row by asking the list fragment to confirm removal of that
 * place's bookmark.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.model.Place;

class FavoriteLongClickListener implements View.OnLongClickListener {
    final PlaceListFragment.PlaceListAdapter adapter;
    private final Place place;

    FavoriteLongClickListener(PlaceListFragment.PlaceListAdapter adapter, Place place) {
        this.adapter = adapter;
        this.place = place;
    }

    @Override
    public boolean onLongClick(View view) {
        // Only "Time" sort mode acts on the press. The fragment's shared placeItems list is
        // cleared and refilled with exactly one title and message entry, which
        // showReturnedMessageAt shows together with the bookmark id. In every mode the press
        // counts as consumed.
        if (adapter.fragment.sortMode.equals("Time")) {
            adapter.fragment.placeItems.clear();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("message", adapter.fragment.getString(R.string.str_remove_favorite_message));
            map.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
            map.put("image", "null");
            adapter.fragment.placeItems.add(map);
            adapter.fragment.showReturnedMessageAt(adapter.fragment.placeItems,
                    place.getBookmark().getBookmarkId());
        }
        return true;
    }
}
