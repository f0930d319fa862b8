/*
 * Shows the "no favorites" message on the UI thread after PlaceLoadThread finds no places or
 * fails, hiding the list in favour of the no-content image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class PlaceLoadEmptyRunnable implements Runnable {
    final PlaceLoadThread thread;

    PlaceLoadEmptyRunnable(PlaceLoadThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.fragment.noContentText.setText(thread.fragment.getString(R.string.str_myfavorite_not_data_message));
        thread.fragment.listView.setVisibility(View.GONE);
        thread.fragment.noContentImage.setVisibility(View.VISIBLE);
        thread.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
