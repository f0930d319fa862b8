/*
 * Runs with the two responses from ProfileLoadTask and turns them into the badge fragment's state.
 * It parses the full list into badges, on large screens deactivates each badge absent from the
 * user's own list, sorts by row and column, groups the sorted badges into one list per row in
 * badgeRows, then sets a new BadgeAwardAdapter on badgeList. Any exception, including bad JSON or
 * a null first response, is swallowed and skips the remaining steps.
 */
package activity.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import lib.api.model.Badge;
import lib.api.model.User;
import lib.util.ApiResponse;

class ProfileParseTask implements Runnable {

    final ProfileLoadTask task;
    private final ApiResponse profileResponse;
	private final ApiResponse friendsResponse;

	ProfileParseTask(ProfileLoadTask task, ApiResponse profileResponse,
			ApiResponse friendsResponse) {
		this.task = task;
		this.profileResponse = profileResponse;
		this.friendsResponse = friendsResponse;
	}

    @Override
    public void run() {
        try {
            // Badge list
            final String badgeBody = profileResponse.getBody();
            final JSONObject badgeObject = new JSONObject(badgeBody);
            final User.BadgeList badgeListResponse = new User.BadgeList(badgeObject);
            final List<Badge> badgeForUser = badgeListResponse.getBadges2();
            task.fragment.badges = badgeForUser;

            // Mark badges missing from the user's list as inactive
            if (task.fragment.isLargeScreen && friendsResponse != null) {
            	
            	final String userBody = friendsResponse.getBody();
            	final JSONObject userObject = new JSONObject(userBody);
            	final User.BadgeList userListResponse = new User.BadgeList(userObject);
            	final List userBadges = userListResponse.getBadges2();
            	
            	for (int i = 0; i < task.fragment.badges.size(); i++) {
            		final Badge thisBadge = (Badge) task.fragment.badges.get(i);
            		// contains matches badges through Badge.equals.
            		if (!userBadges.contains(thisBadge)) {
            			thisBadge.setActivated(false);
            		}
            	}
            }
            final BadgeRowComparator badgeRowComparator = new BadgeRowComparator(this);
            
            // Organize badges into rows
            task.fragment.badgeRows = new ArrayList<List<Badge>>();
            // lastRow starts at 0, so the first group collects row-0 badges; a sorted list whose
            // first row is higher starts with an empty group. Example: rows 0, 0, 1 give two
            // groups, of two badges and of one badge.
            int lastRow = 0;
            // Sorting must come before grouping, since a new group starts only when the row
            // changes and unsorted rows would split into several groups.
            Collections.sort(task.fragment.badges, badgeRowComparator);
            List<Badge> rowBadges = new ArrayList<Badge>();
            for (int i = 0; i < task.fragment.badges.size(); i++) {
            	final int currentRow = ((Badge) task.fragment.badges.get(i)).getRow();
            	if (currentRow == lastRow) {
            		rowBadges.add((Badge) task.fragment.badges.get(i));
            	}
            	else {
            		final Badge currentBadge = (Badge) task.fragment.badges.get(i); 
            		final int newCurrentRow = currentBadge.getRow();
            		lastRow = newCurrentRow;
            		task.fragment.badgeRows.add(rowBadges);
            		rowBadges = new ArrayList<Badge>();
            		rowBadges.add(currentBadge);
            	}
            	// The last badge adds the open group; with no badges the loop never runs and
            	// badgeRows stays empty.
            	if (i == task.fragment.badges.size() - 1) {
            		task.fragment.badgeRows.add(rowBadges);
            		rowBadges = null;
            	}
            }
            
            // Populate the view
            task.fragment.badgeList.setAdapter(task.fragment.new BadgeAwardAdapter(task.fragment.getActivity()));
        } catch (final Exception e) {
        }
    }
}
