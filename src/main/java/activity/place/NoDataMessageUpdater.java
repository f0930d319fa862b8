/*
 * UI-thread step for an empty or failed first load: it puts the no-check-ins message in the text
 * view, hides the list and shows the empty-state image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class NoDataMessageUpdater implements Runnable {
    final PlaceListLoader task;

    NoDataMessageUpdater(PlaceListLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.noContentText.setText(task.fragment.getString(R.string.str_mycheckin_not_data_message));
        task.fragment.listView.setVisibility(View.GONE);
        task.fragment.noContentImage.setVisibility(View.VISIBLE);
        task.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
