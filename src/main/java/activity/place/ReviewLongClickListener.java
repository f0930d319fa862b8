package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.model.Review;

/**
 * Listens for and responds to long click events on a review. When the list is sorted by time this
 * asks the user whether the review should be removed.
 */
class ReviewLongClickListener implements View.OnLongClickListener {
    private final Review review;
    final PlaceListFragment3.PlaceListAdapter adapter;

    ReviewLongClickListener(PlaceListFragment3.PlaceListAdapter adapter, Review review) {
        this.adapter = adapter;
        this.review = review;
    }

    @Override
    public boolean onLongClick(View v) {
        // Removal is offered only in Time mode. The long click is consumed by returning true in
        // every mode, so no regular click follows it. The dialog carries the review's ID.
        if (adapter.fragment.sortMode.equals("Time")) {
            HashMap<String, String> info = new HashMap<String,String>();
            info.put("message", adapter.fragment.getString(R.string.str_remove_review_message));
            info.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
            info.put("image", "null");

            adapter.fragment.messages.clear();
            adapter.fragment.messages.add(info);
            adapter.fragment.showMessageDialog(adapter.fragment.messages, review.getId());
        }
        return true ;
    }
}
