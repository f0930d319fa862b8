/*
 * Shows the check-in leaderboard as a stack of user rows in a LinearLayout, switchable between
 * single month and all time. loadCheckins empties the layout and starts LoadCheckinRunnable on a
 * new thread. That worker posts LoadCheckinResultRunnable, which builds one row per entry through
 * CheckinListAdapter on the UI thread. The period listeners set allTimeSelected before calling
 * loadCheckins, so the worker reads the new period. A Facebook session callback can also fetch
 * friends on other threads, which go through applyResponse and updateListView. Fields are
 * package-private because helper classes in this package read and write them directly.
 */
package activity.leaderboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import activity.BaseFragment;
import lib.api.facebook.FacebookHelper;
import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.LeaderboardUser;
import lib.util.ApiResponse;
import lib.util.image.PhotoTransformation;
import com.squareup.picasso.Picasso;

public class LeaderboardCheckinListFragment extends BaseFragment {
	/**
	 * A static shared by all instances. Its session state gates CheckinSessionCallback, and
	 * onActivityResult forwards results to it.
	 */
	private static FacebookHelper sessionManager = (FacebookHelper) FacebookHelper.getInstance();
	
	private Bundle savedState;
	private View rootView;
	
	/**
	 * LoadCheckinResultRunnable fills this with one row per leaderboard entry. loadCheckins
	 * empties it before each load.
	 */
	LinearLayout checkinListLayout;
	ScrollView checkinScrollView;
	LinearLayout checkinItemsLayout;
	
	/**
	 * Holds the parsed result of the latest load, and each load replaces it. getView reads rows
	 * from it by position while holding its lock.
	 */
	LeaderboardApi.LeaderboardList checkinResponse;
	/**
	 * LoadCheckinResultRunnable recreates this on every load. updateListView only creates one when
	 * it is still null.
	 */
	CheckinListAdapter adapter;
	
	/**
	 * The image level shows the chosen period: 0 for single month, 1 for all time. The click
	 * runnables set it on the UI thread.
	 */
	ImageButton categoryButton;
	private LinearLayout singleMonthButton;
	private LinearLayout allTimeButton;
	
	private Thread loadThread;
	private Thread refreshThread;
	
	/**
	 * Rows for the friends path. getCount, getItem and UpdateCheckinListRunnable read it. The
	 * adapter and applyResponse lock on the list object itself.
	 */
	List<LeaderboardUser> users = new ArrayList<LeaderboardUser>();
	
	/**
	 * Passed to addPeriodParams by the worker thread. The single-month listener sets it false and
	 * the all-time listener sets it true, each before reloading.
	 */
	boolean allTimeSelected = false;
	/**
	 * openForRead is given this same callback, so one instance handles every later state change of
	 * that session.
	 */
	private Session.StatusCallback statusCallback = new CheckinSessionCallback();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Progress starts hidden, and the loader threads show it only while they run.
		hideProgress();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This runs after onCreateView has set checkinListLayout, which loadCheckins clears first.
		// A failure is only printed, so activity creation still completes.
		try {
			loadCheckins(); // start loading the leaderboard
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// Hides progress so no indicator outlives the fragment's link to its activity.
		hideProgress();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// no activity: stop loading and close
		if (getActivity() == null) {			
			loadThread.interrupt();
			hideProgress();
			closeFragment();
		}
		else {
			// route the menu buttons to the sliding activity
			setLeftButtonListener(new OpenSlidingMenuListener(this));
			setRightButtonListener(new CloseSlidingMenuListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		savedState = savedInstanceState;
		rootView = inflater.inflate(R.layout.fragment_leaderboard_checkinlist, container, false);
		checkinListLayout = (LinearLayout) rootView.findViewById(R.id.leaderboard_checkinlist_linearlayout);
		categoryButton = (ImageButton) rootView.findViewById(R.id.btn_leaderboard_searchby_category);
		singleMonthButton = (LinearLayout) rootView.findViewById(R.id.bySingleMonth);
		// The button starts at level 0 to match allTimeSelected's initial value of false.
		categoryButton.setImageLevel(0);
		// Both period buttons follow the same sequence: set the flag, update the icon on the UI
		// thread, reload.
		singleMonthButton.setOnClickListener(new SingleMonthClickListener2(this));
		
		allTimeButton = ( LinearLayout ) rootView.findViewById(R.id.byAlltime);
		allTimeButton.setOnClickListener(new AllTimeClickListener3(this));
		return rootView;
	}
	
	/**
	 * Builds row views by position. The loader runnables call getView directly with a null
	 * convertView for each index and add the results to a LinearLayout. getCount and getItem read
	 * users, while getView reads checkinResponse.
	 */
	class CheckinListAdapter extends BaseAdapter {
		
		/**
		 * Gives the row click listener a path back to the fragment and its activity.
		 */
		final LeaderboardCheckinListFragment owner = LeaderboardCheckinListFragment.this;
		
		private Context context;

		public CheckinListAdapter(Context context)
		{
			this.context = context;
		}
		
		@Override
		public int getCount() {
			synchronized (users) {
				return users.size();	
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (users) {
				return users.get(position);	
			}
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}
		
		/**
		 * Cached in the view's tag, so a reused convertView skips the findViewById lookups.
		 */
		class CheckinViewHolder {

	        TextView userNameView;
	        ImageView photoView;
	        ImageView rankImageView;
	        TextView scoreView;
	        TextView rankTextView;
	        RelativeLayout upperLayout;
	    }

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);						
			CheckinViewHolder viewHolder = null;
			FragmentActivity activity = getActivity();
			// Without an attached activity there is no context for image loading, so no row is
			// built.
			if (activity == null)
			{
				return null;
			}
			
	        if (convertView == null) {
	        	// The first three places, positions 0 to 2, get the large row layout, and every
	        	// later place gets the small one.
	        	if (position < 3)
	        	{
	        		view = inflater.inflate(R.layout.leaderboardcheckinlist_item, null, false);	
	        	}
	        	else
	        	{
	        		view = inflater.inflate(R.layout.leaderboardcheckinlist_small_item, null, false);	
	        	}
	        	
	            viewHolder = new CheckinViewHolder();
	            
	            viewHolder.userNameView = (TextView) view.findViewById(R.id.userFullName);
	            viewHolder.photoView = (ImageView) view.findViewById(R.id.imgUserPhoto);
	            
	            viewHolder.rankImageView = (ImageView) view.findViewById(R.id.scoreOrder);
	            viewHolder.scoreView = (TextView) view.findViewById(R.id.userScores);
	            viewHolder.rankTextView = (TextView) view.findViewById(R.id.scoreOrderString);
	            viewHolder.upperLayout = (RelativeLayout) view.findViewById(R.id.upper);
	            view.setTag(viewHolder);
	        }
	        else
	        {
	        	viewHolder = (CheckinViewHolder) convertView.getTag();	
	        	view = convertView;
	        }
			
			try {
				// Locks the leaderboard list while reading one row. Any failure, such as a
				// position past its end, is printed, and the view is returned unfilled.
				synchronized (checkinResponse) {
					LeaderboardUser user = checkinResponse.get(position);
					
					viewHolder.userNameView.setText(user.getRealname());
					
					PhotoTransformation t = new PhotoTransformation();
					// A user with an image loads that URL and shows the placeholder while it
					// loads. A user without one gets the placeholder drawable itself. Both use the
					// same transformation and are fitted to the view.
					if (user.getImage() != null){
						Picasso.with(activity).load(user.getImage().getUrl()).placeholder(R.drawable.bg_user_photo).transform(t).fit().into(viewHolder.photoView);
					}else{
						Picasso.with(activity).load(R.drawable.bg_user_photo).transform(t).fit().into(viewHolder.photoView);
					}
					
					// Hidden by default and made visible again only for places four and up,
					// because a reused view may still show an earlier rank.
					viewHolder.rankTextView.setVisibility(View.GONE);
					viewHolder.scoreView.setText(new StringBuilder(String.valueOf(user.getScore())).toString());
					// Odd positions get the deep background and even ones the light background,
					// which alternates the stripes. Position 1 is the only odd big row, so it
					// alone gets the top-2 badge.
					if (position % 2 != 0)
					{
						if (position < 3)
						{
							view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);	
							viewHolder.rankImageView.setBackgroundResource(R.drawable.ic_top2_2x);
						}
						else
						{
							view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
							// The rank is one-based: position 3 shows "4".
							viewHolder.rankTextView.setText(new StringBuilder(String.valueOf(position + 1)).toString());
							viewHolder.rankTextView.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if (position < 3)
						{
							view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
							// Of the even big rows, position 0 gets the top-1 badge and position 2
							// gets the top-3 badge.
							if (position == 0)
							{
								viewHolder.rankImageView.setBackgroundResource(R.drawable.ic_top1_2x);
							}
							else
							{
								viewHolder.rankImageView.setBackgroundResource(R.drawable.ic_top3_2x);
							}
						}
						else
						{
							view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
							viewHolder.rankTextView.setText(new StringBuilder(String.valueOf(position + 1)).toString());
							viewHolder.rankTextView.setVisibility(View.VISIBLE);
						}
					}
					
					// A new listener is made on each build, holding the row's own user, so the
					// profile opened matches the row.
					view.setOnClickListener(new CheckinUserClickListener(this, user));
						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return view;
		}
		
	}
	
	/**
	 * Acts only while the shared session manager reports OPENED. A session that is neither opened
	 * nor closed is opened for reading with this callback. If it is then open with a non-empty
	 * token, FacebookLoginThread2 fetches friends. An already open session with a token goes to
	 * FacebookLoadThread instead. With no activity attached, progress is hidden and no thread
	 * starts.
	 */
	public class CheckinSessionCallback implements Session.StatusCallback 
	{
		final LeaderboardCheckinListFragment owner = LeaderboardCheckinListFragment.this;
		
		@Override
		public void call(Session session, SessionState state, Exception exception) 
		{
			if (sessionManager.getSessionState().equals(SessionState.OPENED))
			{
				if ((session != null) && (session.isOpened() == false && session.isClosed() == false))
					{
					session.openForRead(new Session.OpenRequest(getActivity()).setCallback(statusCallback));
					if (session.isOpened())
					{
						if (getActivity() != null)
						{
							if (session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken()))
								new FacebookLoginThread2(this, session).start();
						}
						else
						{
							hideProgress();
						}
					}
				}
				else if (session.isOpened())
				{
					if (getActivity() != null)
					{
						if (session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken()))
							new FacebookLoadThread(this, session).start();
					}
					else
					{
						hideProgress();
					}
				}
			}
		}
	}
	
	/**
	 * Removes this fragment, then pops the back stack through the named entry. It does nothing
	 * unless the fragment is attached and resumed, because committing a transaction after the
	 * state is saved throws.
	 */
	public void closeFragment()
	{
		if (getActivity() == null || isResumed() == false)
			return;
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();

		getFragmentManager().popBackStack("LeaderBoardReportProblemListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the shared Facebook helper, with this
        // fragment as the target.
        sessionManager.onActivityResult(this, requestCode, resultCode, data);
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Runs on the friend-lookup threads. Locking users keeps the clear from overlapping the
	 * adapter's reads, and updateListView hands the redraw to the UI thread.
	 */
	void applyResponse(ApiResponse response)
	{
        // the parsed result is not used; the list is only cleared
        try {
            new JSONObject(response.getBody());
        } catch (JSONException e) {
        } catch (Exception e) {
        }

        synchronized (users)
    	{
        	users.clear();
    	}
        
        updateListView();
	}
	
	/**
	 * Returns without queuing any UI work if the fragment is detached or not resumed. Otherwise it
	 * makes sure an adapter exists and posts UpdateCheckinListRunnable to the UI thread.
	 */
	private void updateListView()
	{
		FragmentActivity activity = getActivity();
		if (activity == null || isResumed() == false)
		{
			return;
		}
		
		if (adapter == null)
		{
			adapter = new CheckinListAdapter(activity);
		}
		
		activity.runOnUiThread(new UpdateCheckinListRunnable(this));
	}
	
	/**
	 * Must be called on the UI thread because it removes views directly. The fetch itself runs on
	 * the new thread. Each call starts a fresh thread, and refreshThread keeps a reference only to
	 * the newest.
	 */
	final void loadCheckins()
	{
		checkinListLayout.removeAllViews();
		refreshThread = new Thread(new LoadCheckinRunnable(this));
    	refreshThread.start();
	}
}
