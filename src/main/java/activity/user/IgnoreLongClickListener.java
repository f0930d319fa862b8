/*
 * Long-click handler for a badge award list. It returns true, so every long click counts as
 * consumed and the list does nothing further with it.
 */
package activity.user;

import android.view.View;
import android.widget.AdapterView;

class IgnoreLongClickListener implements AdapterView.OnItemLongClickListener {
    final BadgeAwardListFragment owner;

    IgnoreLongClickListener(final BadgeAwardListFragment listOwner) {
        owner = listOwner;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        return true;
    }
}
