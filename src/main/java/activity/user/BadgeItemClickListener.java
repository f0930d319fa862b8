/*
 * Click handler for one badge item that passes the badge's description, then its name, to
 * showBadgeMessage on the fragment reached through the adapter.
 */
package activity.user;

import android.view.View;

import lib.api.model.Badge;

class BadgeItemClickListener implements View.OnClickListener {
	
	final BadgeAwardListFragment.BadgeAwardAdapter adapter;

    private final Badge badge;
    
    BadgeItemClickListener(BadgeAwardListFragment.BadgeAwardAdapter visitIntel, Badge badge) {
        this.adapter = visitIntel;
        this.badge = badge;
    }

	@Override
	public void onClick(View v) {
		adapter.fragment.showBadgeMessage(badge.getBadgeDescription(), badge.getBadgeName());
	}
}
