/*
 * Shows a three-column grid of eight leaderboard categories and opens the matching leaderboard
 * fragment when one is tapped. iconIds and labels are parallel arrays turned into SimpleAdapter
 * rows. A click passes iconIds[position] to openSection, which switches on that drawable id,
 * builds the fragment with an "actionbarTitle" argument and hands it to the showFragment overload
 * for its type. Each overload either delegates to MainActivity inside a sliding host or adds the
 * fragment to content_frame under a named back-stack entry. onResume wires the header buttons to
 * the sliding menu.
 */
package activity.leaderboard;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardMenuFragment extends BaseFragment {

	private GridView gridView;

	/**
	 * Index-aligned with labels, and both hold eight entries. Each id is also the action key that
	 * openSection switches on, so reordering one array without the other mislabels the grid.
	 */
	private int[] iconIds = {  
		R.drawable.ic_leaberboard_checkin, R.drawable.ic_leaberboard_review,
		R.drawable.ic_leaberboard_mayor, R.drawable.ic_leaberboard_lv,
		R.drawable.ic_leaberboard_review_like, R.drawable.ic_leaberboard_problem,
		R.drawable.ic_leaberboard_search, R.drawable.ic_leaberboard_camera
	};
	
	/**
	 * Captions shown under the icons, one for each iconIds entry and in the same order.
	 */
	private String[] labels = {
		"簽到名人", "評論大師", "佔地為王", "得分高手", "評論讚讚讚", "回報王", "探索先鋒",  "照片讚讚讚"
	};

	@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_leaderboard_menu, container, false);

			gridView = (GridView) rootView.findViewById(R.id.leaderboard_page_gridview);

			// set list data
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			// The loop runs to iconIds.length, so labels must be at least as long as iconIds.
			for (int i = 0; i < iconIds.length; i++) {  
				HashMap<String, Object> map = new HashMap<String, Object>();  
				// SimpleAdapter binds the Integer to the ImageView as a drawable resource id and
				// the label as text, matching the key array to the view-id array below.
				map.put("image", iconIds[i]);  
				map.put("text", labels[i]);
				listItems.add(map);  
			}  

			// Create simple adapter for gridview
			SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), listItems,  
					R.layout.gridview_leaderboard_item, new String[] { "image", "text" },  
					new int[] { R.id.image, R.id.text }  
					);

			// Eight items in three columns give rows of 3, 3 and 2.
			gridView.setNumColumns(3);
			gridView.setAdapter(simpleAdapter);

			gridView.setOnItemClickListener(new CategoryItemClickListener());

			return rootView;
		}

	@Override
		public void onResume(){
			super.onResume();

			// With no host activity, the back stack is popped instead of wiring the buttons.
			if(getActivity() == null){
				closeMenu();
			}else{
				setLeftButtonListener(new LeftMenuClickListener());
				setRightButtonListener(new RightMenuClickListener());
			}
		}

	/**
	 * All showFragment overloads share one shape and differ only in the fragment type and the name
	 * used as both tag and back-stack entry. Java picks the overload from the static type in
	 * openSection, so each name is tied to a type. This one serves the search icon under
	 * "LeaderBoardAddPlaceListFragment".
	 */
	private void showFragment(LeaderboardFragment fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			// Sliding hosts go through MainActivity.showFragment. Any other host gets a
			// plain add into content_frame with a back-stack entry.
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardAddPlaceListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardAddPlaceListFragment");
				transaction.addToBackStack("LeaderBoardAddPlaceListFragment");
				transaction.commit();
			}
		}
	}
	
	/**
	 * Uses "LeaderBoardMayorListFragment" as both tag and back-stack name;
	 * LeaderboardMayorListFragment.closeFragment pops by that exact string, so the two must stay
	 * equal.
	 */
	private void showFragment(LeaderboardMayorListFragment fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardMayorListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardMayorListFragment");
				transaction.addToBackStack("LeaderBoardMayorListFragment");
				transaction.commit();
			}
		}
	}
	
	/**
	 * Overload for the camera icon's fragment, registered as "LeaderBoardPicLikeListFragment".
	 */
	private void showFragment(LeaderboardCheckinFragment fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardPicLikeListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardPicLikeListFragment");
				transaction.addToBackStack("LeaderBoardPicLikeListFragment");
				transaction.commit();
			}
		}
	}
	
	/**
	 * Overload for the problem-report icon's fragment, registered as
	 * "LeaderBoardReportProblemListFragment".
	 */
	private void showFragment(LeaderboardCheckinListFragment fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardReportProblemListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardReportProblemListFragment");
				transaction.addToBackStack("LeaderBoardReportProblemListFragment");
				transaction.commit();
			}
		}
	}
	
	/**
	 * Overload for the review-like icon's fragment, registered as
	 * "LeaderBoardReviewLikeListFragment".
	 */
	private void showFragment(LeaderboardReviewLikeListFragment fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardReviewLikeListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardReviewLikeListFragment");
				transaction.addToBackStack("LeaderBoardReviewLikeListFragment");
				transaction.commit();
			}
		}
	}
	
	/**
	 * LeaderBoardCheckinFragment, with a capital B, is a different type from
	 * LeaderboardCheckinFragment; the review icon opens it under "LeaderBoardReviewListFragment".
	 */
	private void showFragment(LeaderBoardCheckinFragment fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardReviewListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardReviewListFragment");
				transaction.addToBackStack("LeaderBoardReviewListFragment");
				transaction.commit();
			}
		}
	}
	
	/**
	 * Overload for the level icon's fragment, registered as "LeaderBoardScoreListFragment".
	 */
	private void showFragment(LeaderboardCheckinFragment2 fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardScoreListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardScoreListFragment");
				transaction.addToBackStack("LeaderBoardScoreListFragment");
				transaction.commit();
			}
		}
	}
	
	/**
	 * Overload for the check-in icon's fragment, registered as "LeaderBoardCheckinListFragment".
	 */
	private void showFragment(LeaderboardCheckinListFragment2 fragment){
		FragmentActivity activity = getActivity();
		if (activity != null){
			if(activity instanceof YoSlidingActivity){
				((MainActivity)activity).showFragment(fragment, true, "LeaderBoardCheckinListFragment");
			}else{
				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.content_frame, fragment, "LeaderBoardCheckinListFragment");
				transaction.addToBackStack("LeaderBoardCheckinListFragment");
				transaction.commit();
			}
		}
	}

	/**
	 * Maps a drawable id to its section; the titles come from this fragment's own resources.
	 * Example: tapping position 2 yields iconIds[2], which is ic_leaberboard_mayor, so a
	 * LeaderboardMayorListFragment gets the str_leaderboard_mayor title and is shown under
	 * "LeaderBoardMayorListFragment".
	 */
	public void openSection(Context context, int action){
		switch(action){
			case R.drawable.ic_leaberboard_checkin:
				LeaderboardCheckinListFragment2 leaderboardCheckinList = new LeaderboardCheckinListFragment2();
				Bundle checkinListBundle = new Bundle();
				checkinListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_checkin));
				leaderboardCheckinList.setArguments(checkinListBundle);
				showFragment(leaderboardCheckinList);
				break;
			case R.drawable.ic_leaberboard_camera:
				LeaderboardCheckinFragment leaderboardPicLikeList = new LeaderboardCheckinFragment();
				Bundle picLikeListBundle = new Bundle();
				picLikeListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_pic_like));
				leaderboardPicLikeList.setArguments(picLikeListBundle);
				showFragment(leaderboardPicLikeList);
				break;
			case R.drawable.ic_leaberboard_search:
				LeaderboardFragment leaderboardAddPlaceList = new LeaderboardFragment();
				Bundle addPlaceListBundle = new Bundle();
				addPlaceListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_add_place));
				leaderboardAddPlaceList.setArguments(addPlaceListBundle);
				showFragment(leaderboardAddPlaceList);
				break;
			case R.drawable.ic_leaberboard_mayor:
				LeaderboardMayorListFragment leaderboardMayorList = new LeaderboardMayorListFragment();
				Bundle mayorListBundle = new Bundle();
				mayorListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_mayor));
				leaderboardMayorList.setArguments(mayorListBundle);
				showFragment(leaderboardMayorList);
				break;
			case R.drawable.ic_leaberboard_lv:
				LeaderboardCheckinFragment2 leaderboardScoreList= new LeaderboardCheckinFragment2();
				Bundle scoreListBundle = new Bundle();
				scoreListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_score));
				leaderboardScoreList.setArguments(scoreListBundle);
				showFragment(leaderboardScoreList);
				break;
			case R.drawable.ic_leaberboard_review:
				LeaderBoardCheckinFragment leaderboardReviewList = new LeaderBoardCheckinFragment();
				Bundle reviewListBundle = new Bundle();
				reviewListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_review));
				leaderboardReviewList.setArguments(reviewListBundle);
				showFragment(leaderboardReviewList);
				break;
			case R.drawable.ic_leaberboard_review_like:
				LeaderboardReviewLikeListFragment leaderboardReviewLikeList = new LeaderboardReviewLikeListFragment();
				Bundle reviewLikeListBundle = new Bundle();
				reviewLikeListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_review_like));
				leaderboardReviewLikeList.setArguments(reviewLikeListBundle);
				showFragment(leaderboardReviewLikeList);
				break;
			case R.drawable.ic_leaberboard_problem:
				LeaderboardCheckinListFragment leaderboardReportProblemList = new LeaderboardCheckinListFragment();
				Bundle reportProblemListBundle = new Bundle();
				reportProblemListBundle.putString("actionbarTitle", getResources().getString(R.string.str_leaderboard_report_problem));
				leaderboardReportProblemList.setArguments(reportProblemListBundle);
				showFragment(leaderboardReportProblemList);
				break;
			// An id other than the eight grid icons opens nothing.
			default:
				// NOP
				break;  
		}
	}

	/**
	 * position indexes iconIds directly, which holds only while the adapter is built from that
	 * array in the same order.
	 */
	class CategoryItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Open the clicked section
			openSection(parent.getContext(), (Integer) iconIds[position]);
		}
	}
	
	/**
	 * Header left button: opens the sliding menu when the host is a YoSlidingActivity and is
	 * ignored otherwise.
	 */
	class LeftMenuClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v){
			if(getActivity() instanceof YoSlidingActivity)
				((YoSlidingActivity)getActivity()).showMenu();
		}
	}
	
	/**
	 * Header right button: toggles the sliding menu, with the same host check.
	 */
	class RightMenuClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(getActivity() instanceof YoSlidingActivity)
				((YoSlidingActivity)getActivity()).toggleMenu();
		}
	}
	
	/**
	 * A null name combined with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
	 */
	public void closeMenu(){
        getFragmentManager().popBackStack(null, getFragmentManager().POP_BACK_STACK_INCLUSIVE);
	}
}
