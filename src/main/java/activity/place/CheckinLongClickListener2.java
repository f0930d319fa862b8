package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.model.Place;

/**
 * Listens for and responds to long click events on a Checkin. When the list is sorted by time this
 * asks the user whether the checkin should be removed.
 */
class CheckinLongClickListener2 implements View.OnLongClickListener {
    private final Place checkin;
    final PlaceListFragment3.PlaceListAdapter adapter;

    CheckinLongClickListener2(PlaceListFragment3.PlaceListAdapter adapter, Place checkin) {
        this.adapter = adapter;
        this.checkin = checkin;
    }

    @Override
    public boolean onLongClick(View v) {
        // Removal is offered only in Time mode. The long click is consumed by returning true in
        // every mode, so no regular click follows it. The dialog carries the checkin's ID.
        if (adapter.fragment.sortMode.equals("Time")) {
            HashMap<String, String> info = new HashMap<String,String>();
            info.put("message", adapter.fragment.getString(R.string.str_remove_checkin_message));
            info.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
            info.put("image", "null");

            adapter.fragment.messages.clear();
            adapter.fragment.messages.add(info);
            adapter.fragment.showMessageDialog(adapter.fragment.messages, checkin.getId());
        }
        return true;
    }
}
