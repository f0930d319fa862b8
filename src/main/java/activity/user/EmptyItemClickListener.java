/*
 * An item-click listener built with a BadgeAwardListFragment, whose onItemClick does nothing; the
 * fragment reference it holds is not read here.
 */
package activity.user;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final BadgeAwardListFragment adapter;

    EmptyItemClickListener(BadgeAwardListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
