/*
 * Shows a check-in leaderboard as rows inflated into a LinearLayout. onActivityCreated calls
 * loadLeaderboard, which starts a background thread running LoadLeaderboardRunnable; that thread
 * fetches "checkins" data for the period chosen by allTime and posts ShowLeaderboardRunnable to
 * the UI thread, which parses the body into leaderboardData and adds one row per entry through
 * LeaderboardAdapter.getView. The month and all-time buttons flip allTime, change the category
 * icon level and reload. A Facebook session callback starts friend-query threads that empty items
 * and rebuild topItemsContainer through updateAdapter. The refreshThread field marks the newest
 * load so that older results are dropped.
 */
package activity.leaderboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import lib.api.facebook.FacebookHelper;
import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.LeaderboardUser;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.image.PhotoTransformation;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.squareup.picasso.Picasso;

public class LeaderboardCheckinListFragment2 extends BaseFragment {

	
	/**
	 * RefreshListRunnable shows this view when items has entries and hides it when items is empty.
	 */
	ScrollView scrollView;
	LinearLayout topItemsContainer;
	/**
	 * Cleared from background threads, so every access synchronizes on the list itself.
	 */
	List<LeaderboardUser> items = new ArrayList<LeaderboardUser>();

	/**
	 * Static, so it is one helper for every instance of this fragment.
	 */
	private static FacebookHelper facebookHelper = (FacebookHelper) FacebookHelper.getInstance();

	/**
	 * Most recent loader thread; ShowLeaderboardRunnable compares its own worker against this to
	 * discard superseded results.
	 */
	private Thread refreshThread;
	private Thread loadThread;

	private LinearLayout monthFilterButton;
	private LinearLayout allTimeFilterButton;
	ImageButton categoryButton;
	private View rootView;
	LinearLayout listContainer;
	private Bundle savedState;
	/**
	 * false selects the single-month period and true the all-time period when
	 * LoadLeaderboardRunnable builds its request params.
	 */
	boolean allTime = false;
	
	/**
	 * Replaced on the UI thread by each completed load; getView binds rows from this list, not
	 * from items.
	 */
	LeaderboardApi.LeaderboardList leaderboardData;
	LeaderboardAdapter adapter;

    /**
     * Passed again to openForRead so later session state changes come back to the same callback.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    
    
    // the parsed body is not used; the list is cleared in any case
    private void handleResponse(final ApiResponse apiResponse) {
		try {
			JSONObject data = (JSONObject) new JSONObject(
					apiResponse.getBody());

		} catch (JSONException e) {
		} catch (Exception e) {

		}
		// Runs on a friend-query thread; the lock keeps getCount and getItem from seeing the list
		// mid-clear.
		synchronized (this.items) {
			this.items.clear();
		}
		// Does nothing unless the fragment is attached and resumed.
		this.updateAdapter();
	}
    
	private class FacebookRankThread extends Thread {
		private final Session session;

		FacebookRankThread(Session session) {
			this.session = session;
		}

		@Override
		public void run() {
			// Progress is shown before any check, and the finally block hides it even when the
			// request throws, since exceptions are swallowed.
			showProgress();

			final FragmentActivity activity = getActivity();

			final Bundle params = new Bundle();
			params.putString("authToken", session.getAccessToken());
			// Caps the friend query at 20 results; FacebookLoginThread sends the same request
			// without this limit.
			params.putString("max", String.valueOf(20));

			try {
				final ApiResponse apiResponse = SearchApi.getInstance().findFacebookFriends(
						activity, true, params);
				handleResponse(apiResponse);
			} catch (ApiException e) {
			} catch (Exception e) {
			} finally {
				hideProgress();
			}

		}
	}
	
	private class FacebookLoginThread extends Thread {

		private final Session session;

		FacebookLoginThread(Session session) {
			this.session = session;
		}

		@Override
		public void run() {
			showProgress();

			final FragmentActivity activity = getActivity();

			final Bundle params = new Bundle();
			params.putString("authToken", session.getAccessToken());

			try {
				final ApiResponse apiResponse = SearchApi.getInstance().findFacebookFriends(
						activity, true, params);

				handleResponse(apiResponse);
			} catch (ApiException e) {
			} catch (Exception e) {
			} finally {
				hideProgress();
			}
		}
	}
	
	public class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(final Session session, SessionState state,
				Exception exception) {
			// Tests the helper's own session state, not the state argument, so nothing happens
			// unless the helper reports OPENED.
			if (facebookHelper.getSessionState().equals(SessionState.OPENED)) {
				if (session != null && !session.isOpened() && !session.isClosed()) {
					// NOTE : session is neither opened nor closed,
					// open it for reading
					session.openForRead(new Session.OpenRequest(getActivity())
							.setCallback(statusCallback));

					// if session is successfully opened, we can make Facebook
					// API
					// requests using session
					if (session.isOpened()) {
						FragmentActivity activity = getActivity();

						// NOTE : if the fragment is no longer attached,
						// just hide the progress indicator
						if (activity != null) {
							String fbAccessToken = session.getAccessToken();
							if (fbAccessToken != null
									&& !StringUtils.isEmpty(fbAccessToken)) {
								// A null or empty access token starts no thread.
								new FacebookLoginThread(session).start();
							}
						} else {
							hideProgress();
						}
					}

				} else if (session.isOpened()) {
					FragmentActivity activity = getActivity();

					// NOTE : if the fragment is no longer attached,
					// just hide the progress indicator
					if (activity != null) {
						String fbAccessToken = session.getAccessToken();
						if (fbAccessToken != null
								&& !StringUtils.isEmpty(fbAccessToken)) {
							new FacebookRankThread(session).start();
						}
					} else {
						hideProgress();
					}
				}
			}
		}
	}
	
	/**
	 * Must run on the UI thread because it changes views; updateAdapter posts it with
	 * runOnUiThread.
	 */
	private class RefreshListRunnable implements Runnable {
		@Override
		public void run() {
			// Old rows are removed first so repeated refreshes do not stack rows.
			topItemsContainer.removeAllViews();
			if (items.size() > 0) {
				scrollView.setVisibility(View.VISIBLE);

				for (int i = 0; i < items.size(); i++) {
					// Passing a null convertView makes getView inflate a fresh row for each
					// position.
					final View viewItem = adapter.getView(i, null, topItemsContainer);
					
					topItemsContainer.addView(viewItem);
				}
			} else {
				scrollView.setVisibility(View.GONE);
			}
		}
	}

	private void updateAdapter() {
		final FragmentActivity activity = getActivity();

		if (activity != null && this.isResumed()) {
			// The adapter is created lazily the first time a refresh runs and then reused.
			if (adapter == null) {
				adapter = new LeaderboardAdapter(activity);
			}
			activity.runOnUiThread(new RefreshListRunnable());
		}
	}
    
	/**
	 * Its getView is called in loops that add each returned row to a LinearLayout, rather than
	 * being bound to a list view.
	 */
	class LeaderboardAdapter extends BaseAdapter {

		/**
		 * Holds the row's child views, stored as the row tag so a reused row skips the
		 * findViewById lookups.
		 */
		class ViewHolder{
			TextView nameText;
			ImageView photoView;
			TextView scoreView;
			TextView rankView;
			ImageView scoreBadgeView;
			RelativeLayout upperLayout;
		}
		private Context context;

		public LeaderboardAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			synchronized (items) {
				return items.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (items) {
				return items.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Every position reports the same id, 0.
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			ViewHolder holder = null;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			FragmentActivity activity = getActivity();

			// When the fragment is detached no row is built and null is returned.
			if (activity == null) {
				return null;
			}

			if (convertView == null) {
				// the top three entries use the large layout
				if (position<3) {
					itemView = inflater.inflate(
							R.layout.leaderboardcheckinlist_item, null,
							false);		
				}else {
					itemView = inflater.inflate(R.layout.leaderboardcheckinlist_small_item, null,false);
				}
				holder = new ViewHolder();
				holder.nameText = (TextView) itemView.findViewById(R.id.userFullName);
				holder.photoView = (ImageView) itemView.findViewById(R.id.imgUserPhoto);
				holder.scoreBadgeView = (ImageView) itemView.findViewById(R.id.scoreOrder);
				holder.scoreView = (TextView) itemView.findViewById(R.id.userScores);
				holder.rankView = (TextView) itemView.findViewById(R.id.scoreOrderString);
				holder.upperLayout = (RelativeLayout) itemView.findViewById(R.id.upper);
				
				
				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// The lock keeps the row bound to one consistent state of leaderboardData.
				synchronized (leaderboardData) {
					int index = position;
					LeaderboardUser item = leaderboardData.get(index);
					holder.nameText.setText(item.getRealname());
					PhotoTransformation transformation = new PhotoTransformation();
					if (item.getImage() != null) {
						
						
						Picasso.with(activity)
						.load(item.getImage().getUrl())
								.placeholder(R.drawable.bg_user_photo)
						.transform(transformation)
						.fit()
						.into(holder.photoView);

					} else {
						Picasso.with(activity)
								.load(R.drawable.bg_user_photo)
						.transform(transformation)
						.fit()
						.into(holder.photoView);
					}
					// Hidden by default; only rows from position 3 onward make the rank text
					// visible.
					holder.rankView.setVisibility(View.GONE);
					holder.scoreView.setText(item.getScore()+"");
					// Odd positions get deep backgrounds and even ones light: position 0 is light
					// and large with the first badge, 1 deep with the second, 2 light with the
					// third, 3 deep and small showing "4", 4 light and small showing "5".
					if (position%2!=0) {
						if (position<3) {
							itemView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
							holder.scoreBadgeView.setBackgroundResource(R.drawable.ic_top2_2x);
						}else {
							itemView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
							// The shown rank is one-based, so position 3 displays 4.
							holder.rankView.setText((position+1)+"");
							holder.rankView.setVisibility(View.VISIBLE);						}
					}else {
						if (position<3) {
							itemView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
							if (position==0) {
								holder.scoreBadgeView.setBackgroundResource(R.drawable.ic_top1_2x); 
							}else {
								holder.scoreBadgeView.setBackgroundResource(R.drawable.ic_top3_2x); 
							}
						}else {
							itemView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
							holder.rankView.setText((position+1)+"");
							holder.rankView.setVisibility(View.VISIBLE);						
						}
					}
					// Each bind creates a new listener holding this row's user.
					itemView.setOnClickListener(new OpenUserProfileListener(item));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return itemView;
		}
		
		/**
		 * Casts the host activity to MainActivity to open the profile of the captured user's
		 * username.
		 */
		private class OpenUserProfileListener implements OnClickListener{
			
			private final LeaderboardUser user;

			public OpenUserProfileListener(LeaderboardUser user) {
				this.user = user;
			}

			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).showUserProfile(user.getUsername());
				
			}
			
		}

	}

	/**
	 * Rows are cleared immediately; replacing refreshThread does not stop an earlier thread, but
	 * its result is dropped when it reaches the UI thread.
	 */
	final void loadLeaderboard() {
		listContainer.removeAllViews();
		refreshThread = new Thread(new LoadLeaderboardRunnable());
		refreshThread.start();
	}

	/**
	 * Acts only while attached and resumed; it removes this fragment, then pops the back stack up
	 * to and including the "LeaderBoardCheckinListFragment" entry.
	 */
	public void closeSelf() {
		if (getActivity() != null && this.isResumed() ) {
			getFragmentManager()
					.beginTransaction()
					.remove(LeaderboardCheckinListFragment2.this)
					.commit();
			getFragmentManager().popBackStack(
					"LeaderBoardCheckinListFragment",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// The first load starts here, once the host activity exists; exceptions are only
			// printed.
			loadLeaderboard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the Facebook helper so a login flow started from this fragment can
		// finish.
		facebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Clears any progress indicator left over when the fragment attaches; onDetach does the
		// same.
		hideProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		savedState = savedInstanceState;


		rootView = inflater.inflate(R.layout.fragment_leaderboard_checkinlist,
				container, false);

		listContainer = (LinearLayout) rootView
				.findViewById(R.id.leaderboard_checkinlist_linearlayout);
		categoryButton = (ImageButton) rootView.findViewById(R.id.btn_leaderboard_searchby_category);
		monthFilterButton = (LinearLayout) rootView.findViewById(R.id.bySingleMonth);
		// Level 0 matches the single-month default of allTime; AllTimeClickListener switches it to
		// level 1.
		categoryButton.setImageLevel(0);
		monthFilterButton.setOnClickListener(new SingleMonthClickListener());
		allTimeFilterButton = (LinearLayout) rootView.findViewById(R.id.byAlltime);
		allTimeFilterButton.setOnClickListener(new AllTimeClickListener());
		return rootView;
	}

	private class SingleMonthClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// allTime is set before loadLeaderboard so the new loader thread reads the new period.
			allTime = false;
			if (getActivity()!=null) {
				// Activity.runOnUiThread runs the action immediately when called on the UI thread,
				// as a click handler is.
				getActivity().runOnUiThread(new ResetCategoryIconRunnable());	
			}
			loadLeaderboard();
		}

		private class ResetCategoryIconRunnable implements Runnable {

			@Override
			public void run() {
				categoryButton.setImageLevel(0);
			}

		}
	}

	private class AllTimeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Set before loading so the request uses the all-time period.
			allTime = true;
			if (getActivity()!=null) {
				getActivity().runOnUiThread(new SetAllTimeIconRunnable());	
			}
			loadLeaderboard();
		}

		private class SetAllTimeIconRunnable implements Runnable {

			@Override
			public void run() {
				categoryButton.setImageLevel(1);
			}

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hideProgress();

	}

	/**
	 * Runs on a thread started by loadLeaderboard; if the fragment is detached it returns early,
	 * and the finally block still hides the progress indicator.
	 */
	class LoadLeaderboardRunnable implements Runnable {

		@Override
		public void run() {
			try {
				showProgress();
				final FragmentActivity activity = getActivity();

				if (activity == null) {
					return;
				}

				final Bundle params = new Bundle();
				// Adds the period params that match the current value of allTime.
				LeaderboardApi.getInstance().addPeriodParams(params, allTime);

				final ApiResponse leaderboard = LeaderboardApi.getInstance().fetchLeaderboard(
						activity, false, "checkins", params);

				// Parsing and row building are handed to the UI thread because they touch views.
				activity.runOnUiThread(new ShowLeaderboardRunnable(leaderboard, activity));

			} catch (ApiException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}

			finally {
				hideProgress();
			}
		}

		private class ShowLeaderboardRunnable implements Runnable {
			private final ApiResponse leaderboard;
			private final FragmentActivity activity;
			/**
			 * The constructor runs on the loading thread, so this captures that thread for the
			 * staleness check.
			 */
			private final Thread worker = Thread.currentThread();

			public ShowLeaderboardRunnable(ApiResponse leaderboard,
					FragmentActivity activity) {
				this.leaderboard = leaderboard;
				this.activity = activity;
			}

			@Override
			public void run() {
				try {
					// Example: taps start thread A and then B, so refreshThread is B; if A
					// finishes last, its runnable sees A not equal to B and returns without
					// touching the list.
					if (worker != refreshThread) {
						return;
					}
					JSONObject leaderboardJson = new JSONObject((String) leaderboard
							.getBody());
					if (leaderboardData!= null) {
						// The previous list is emptied before the field is replaced by the newly
						// parsed one.
						leaderboardData.clear();
					}
					leaderboardData = LeaderboardApi.getInstance().parseLeaderboard(leaderboardJson);
					// A new adapter is created for each load instead of reusing the old one.
					adapter = new LeaderboardAdapter(activity);
					for (int i = 0; i < leaderboardData.size(); i++) {
						// Rows are appended in index order, so the top three large rows come
						// first.
						final View viewItem = adapter.getView(i, null, listContainer);
						listContainer.addView(viewItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() == null) {
			loadThread.interrupt();
			hideProgress();
			closeSelf();
		} else {

			// The title bar buttons are set again on every resume.
			setLeftButtonListener(new SlideMenuClickListener());
			setRightButtonListener(new SecondMenuClickListener());
		}

	}
	
	/**
	 * Toggles the slide menu only when the host is a YoSlidingActivity; otherwise the click does
	 * nothing.
	 */
	private class SlideMenuClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (getActivity() instanceof YoSlidingActivity) {
				((YoSlidingActivity)getActivity()).toggleMenu();
			}
			
		}
		
	}
	
	/**
	 * Toggles the secondary menu only under a YoSlidingActivity host.
	 */
	private class SecondMenuClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (getActivity() instanceof YoSlidingActivity) {
				((YoSlidingActivity)getActivity()).toggleSecondaryMenu();
			}
			
		}
		
	}

	/**
	 * Only the default state is saved; no leaderboard data is written to the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

}
