/*
 * Turns a tapped row of the leaderboard menu list into a call to the menu fragment's openSection.
 * It passes the current activity and a drawable that picks the section for that row.
 */
package activity.leaderboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.taiwanyo.places.android.R;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final LeaderboardMenuFragment owner;
	
	CategoryItemClickListener(LeaderboardMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		FragmentActivity activity = owner.getActivity();
		
		// A null activity means the fragment is not attached, so the tap is ignored.
		if(activity != null) {
			// arg2 is the tapped row's position. Rows 0 to 7 each map to their own drawable, and
			// any other position falls through with no action.
			switch(arg2) {
				case 0:
					owner.openSection(activity, R.drawable.ic_leaberboard_checkin);
					break;
					
				case 1:
					owner.openSection(activity, R.drawable.ic_leaberboard_review);
					break;
					
				case 2:
					owner.openSection(activity, R.drawable.ic_leaberboard_mayor);
					break;
					
				case 3:
					owner.openSection(activity, R.drawable.ic_leaberboard_lv);
					break;
					
				case 4:
					owner.openSection(activity, R.drawable.ic_leaberboard_review_like);
					break;
					
				case 5:
					owner.openSection(activity, R.drawable.ic_leaberboard_problem);
					break;
					
				case 6:
					owner.openSection(activity, R.drawable.ic_leaberboard_search);
					break;
					
				case 7:
					owner.openSection(activity, R.drawable.ic_leaberboard_camera);
					break;
			}
		}
	}
}
