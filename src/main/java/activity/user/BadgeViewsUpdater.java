/*
 * Rebuilds the fragment's container with one child view from leaderboardAdapter per entry in
 * users, and hides the scroll view when users is empty.
 */
package activity.user;

import android.view.View;

class BadgeViewsUpdater implements Runnable {
    
    final BadgeAwardListFragment fragment;

    BadgeViewsUpdater(BadgeAwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Clearing first keeps repeated runs from stacking duplicate rows in the container.
        fragment.container.removeAllViews();
        if (fragment.users.size() > 0) {
            fragment.scrollView.setVisibility(View.VISIBLE); 
            for(int i = 0; i < fragment.users.size(); i++) {
                // A null convert view means the adapter must build a new view for each position.
                final View view = fragment.leaderboardAdapter.getView(i, null, fragment.container);
                fragment.container.addView(view);
            }
        }
        else {
            fragment.scrollView.setVisibility(View.GONE);
        }

    }
}
