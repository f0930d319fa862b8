/*
 * Long-press handler for one place row: only when the fragment is sorted by time does it ask the
 * user to confirm removing the check-in, keyed by the place's id.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.model.Place;

class CheckinItemLongClickListener implements View.OnLongClickListener {
    final MyCheckinedPlaceListFragment.PlaceListAdapter holder;

    private final Place item;

    CheckinItemLongClickListener(MyCheckinedPlaceListFragment.PlaceListAdapter holder, Place item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // In any other sort mode nothing is shown, yet returning true still marks the long press
        // as handled.
        if(holder.fragment.sortBy.equals("Time")) {
            // The shared dialog list is emptied first so the dialog receives exactly this one
            // entry.
            holder.fragment.dataItems.clear();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("message", holder.fragment.getString(R.string.str_remove_checkin_message));
            map.put("title", holder.fragment.getString(R.string.str_dialog_title_remove));
            // The image entry is the text "null", not a null reference.
            map.put("image", "null");
            holder.fragment.dataItems.add(map);

            holder.fragment.showMessageDialogForTarget(holder.fragment.dataItems, item.getId());



        }
        return true;
    }
}
