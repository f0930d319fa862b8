package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

/**
 * {@link Runnable} implementation for updating the presentation when the list of available places is
 * known to be empty due to an exception caught during the data load or at some point during the
 * processing of data being loaded into the backing {@link PlaceListFragment3.PlaceListAdapter}.
 */
class ReviewListEmptyMessage implements Runnable {
    final ReviewListLoadThread loader;

    ReviewListEmptyMessage(ReviewListLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Runs on the UI thread after a failed load. The list is hidden behind the no-content
        // image and the no-review text until a later successful load shows it again.
        loader.fragment.noContentText
                .setText(loader.fragment.getString(R.string.str_myreview_not_data_message));
        loader.fragment.listView.setVisibility(View.GONE);
        loader.fragment.noContentImage.setVisibility(View.VISIBLE);
        loader.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
