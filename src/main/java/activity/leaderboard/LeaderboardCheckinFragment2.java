/*
 * Shows a score leaderboard as rows added straight into a LinearLayout. On activity creation and
 * on each period-button click, loadCheckins empties the layout and starts a thread running
 * LoadCheckinsRunnable2. That thread fetches the board for the period in allTime and hands the
 * response to ApplyCheckinsRunnable on the UI thread, which stores the parsed list in leaderboard
 * and builds rows through CheckinListAdapter. The helper classes in this package read and write
 * the package-private fields directly, so those fields are shared between worker threads and
 * listeners. A Facebook session callback can also start friend lookups whose responses reach
 * updateFromResponse.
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
import lib.api.leaderboard.LeaderboardApi;
import lib.api.facebook.FacebookHelper;
import lib.api.model.LeaderboardUser;
import lib.util.ApiResponse;
import lib.util.image.PhotoTransformation;
import com.squareup.picasso.Picasso;

public class LeaderboardCheckinFragment2 extends BaseFragment {
	
	/**
	 * Replaced by ApplyCheckinsRunnable on every load; updateListView also creates one if none
	 * exists.
	 */
	CheckinListAdapter adapter;
	
	/**
	 * Parsed entries that getView draws rows from; getView locks on this object while reading.
	 */
	LeaderboardApi.LeaderboardList leaderboard;
	LinearLayout listLayout;
	ScrollView scrollView;
	
	/**
	 * getCount and getItem lock on this list, and updateFromResponse clears it under the same
	 * lock.
	 */
	List<LeaderboardUser> users=new ArrayList<LeaderboardUser>();
	

    private View rootView ;
    /**
     * Container the leaderboard rows are appended to; set in onCreateView.
     */
    LinearLayout checkinListLayout;
    private LinearLayout singleMonthButton;
    private LinearLayout allTimeButton;
    
    ImageButton categoryButton;
    
    /**
     * The single-month button sets this to false and the all-time button to true;
     * LoadCheckinsRunnable2 passes it to addPeriodParams.
     */
    boolean allTime = false;
	private Bundle savedInstanceState;
    
    /**
     * Static, so every instance of the fragment shares it; its session state gates
     * SessionStatusCallback, and it also receives onActivityResult.
     */
    private static FacebookHelper sessionManager = (FacebookHelper) FacebookHelper.getInstance();

    private Thread refreshThread;
    
    /**
     * Acts only while the shared helper reports an opened session. A session that is neither
     * opened nor closed is asked to open for reading; if it is open right after, TokenLoadThread
     * starts. An already open session starts TopScoresLoadThread instead. Either thread needs a
     * non-empty access token and an attached activity; without the activity, the loading indicator
     * is hidden.
     */
    public class SessionStatusCallback implements Session.StatusCallback {
		final LeaderboardCheckinFragment2 fragment = LeaderboardCheckinFragment2.this;

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if( sessionManager.getSessionState().equals(SessionState.OPENED) ) {
				if( session != null && !session.isOpened() && !session.isClosed() ) {
					session.openForRead(new Session.OpenRequest(getActivity())
					.setCallback(statusCallback));
					if( session.isOpened() ) {
						if( getActivity() != null ) {
							if( session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken()) ) {
								new TokenLoadThread(this, session).start();
							}
						} else {
							hideLoading();
						}
					}
				} else if( session.isOpened() ) {
					if( getActivity() != null ) {
						if( session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken()) ) {
							new TopScoresLoadThread(this, session).start();
						}
					} else {
						hideLoading();
					}
				}
			}
		}
    }

	    private Thread workerThread;

		/**
		 * Passed as the callback when the session is opened for reading above.
		 */
		private Session.StatusCallback statusCallback = new SessionStatusCallback();

		/**
		 * Called from the friend-lookup threads, off the UI thread. Parse errors in the body are
		 * ignored; in every case the users list is emptied under its lock and a redraw is
		 * requested.
		 */
		void updateFromResponse(ApiResponse response) {
			try {
				new JSONObject(response.getBody());
			} catch (JSONException e) {
			} catch (Exception e) {}
			
			synchronized( users ) {
				users.clear();
			}

			updateListView();
		}
		
		/**
		 * Returns early unless the fragment is attached and resumed, so responses that arrive
		 * after a pause are dropped. Row building is posted to the UI thread because callers run
		 * on worker threads.
		 */
		private void updateListView() {
			FragmentActivity activity = getActivity();
			
			if( activity == null || !isResumed() ) {
				return;
			}
			
			if( adapter == null ) {
				adapter = new CheckinListAdapter(activity);
			}
			
			// Rebuild the rows on the UI thread
			activity.runOnUiThread(new RefreshListRunnable2(this));
		}
		
		/**
		 * Clears views, so it must be called on the UI thread. Each call starts a new fetch thread
		 * and stores it in refreshThread.
		 */
		final void loadCheckins() {
			checkinListLayout.removeAllViews();
			refreshThread = new Thread(new LoadCheckinsRunnable2(this));
			refreshThread.start();
		}
		
	    
	    /**
	     * Removes this fragment and pops the back stack down through the entry named
	     * LeaderBoardScoreListFragment, inclusive; it does nothing when detached or not resumed.
	     */
	    public void closeFragment() {
			if( getActivity() == null || !isResumed() ) {
				return;
			}
			
	    	getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("LeaderBoardScoreListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    }
		
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	
	        super.onActivityCreated(savedInstanceState);
	    	
	        try {
	        	// Runs after onCreateView, so checkinListLayout is already set when loadCheckins
	        	// clears it.
	        	loadCheckins();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	// Every result is also forwarded to the shared session helper.
	    	sessionManager.onActivityResult(this, requestCode, resultCode, data);
	    }

	    @Override
	    public void onAttach(Activity activity) {
	    	super.onAttach(activity);
	    	hideLoading();
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    	this.savedInstanceState=savedInstanceState;
	        rootView = inflater.inflate(R.layout.fragment_leaderboard_checkinlist,
	            container, false);
	        checkinListLayout=(LinearLayout) rootView.findViewById(R.id.leaderboard_checkinlist_linearlayout);
	        
	        categoryButton = (ImageButton) rootView.findViewById(R.id.btn_leaderboard_searchby_category);
	        
	        singleMonthButton = (LinearLayout) rootView.findViewById(R.id.bySingleMonth);
	        // Level 0 of the filter icon matches the starting period, where allTime is false; the
	        // all-time button sets level 1.
	        categoryButton.setImageLevel(0);
	        singleMonthButton.setOnClickListener(new SingleMonthClickListener3(this));
	        
	        allTimeButton = (LinearLayout) rootView.findViewById(R.id.byAlltime);
	        allTimeButton.setOnClickListener(new AllTimeClickListener4(this));
	        
	        return rootView;
	    }

	    @Override
	    public void onDetach() {
	        super.onDetach();
	        hideLoading();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        
	    	if( getActivity() == null ) {
	    		workerThread.interrupt();
	    		hideLoading();
	    		this.closeFragment();
	    	} else {
		        // The menu and secondary-menu handlers are installed on the base fragment's
		        // buttons each time the fragment resumes.
		        super.setLeftButtonListener(new MenuButtonClickListener(this));
		        setRightButtonListener(new MenuToggleClickListener(this));
	    	}
		
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    }
	    
		/**
		 * The adapter that builds the rows of the leaderboard users
		 */
		class CheckinListAdapter extends BaseAdapter {
			/**
			 * Lets row click listeners reach the fragment's activity.
			 */
			final LeaderboardCheckinFragment2 fragment = LeaderboardCheckinFragment2.this;

			private Context context;
			
			public CheckinListAdapter(Context context) {
				this.context = context;
			}
			
			/**
			 * Count and items come from users, while getView draws from leaderboard; the row loops
			 * in ApplyCheckinsRunnable use leaderboard.size() instead of getCount.
			 */
			public int getCount() {
				synchronized(users) {
					return users.size();
				}
			}

			public Object getItem(int position) {
				synchronized(users) {
					return users.get(position);
				}
			}

			/**
			 * Every item reports id 0, so ids do not tell rows apart.
			 */
			public long getItemId(int position) {
				return 0;
			}
			/**
			 * Builds or refreshes the row for the leaderboard entry at position. It returns null
			 * when the fragment is detached, and callers pass that straight to addView. Positions
			 * 0 to 2 get the large layout with a medal icon; later positions get the small layout
			 * with a rank number.
			 */
			@SuppressLint("NewApi")
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row;
				 
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				FragmentActivity activity = getActivity();
				
				if( activity == null ) {
					row = null;
				} else {
					final RowHolder holder;
					
					if (convertView == null) {
						// Example: position 3, which is rank 4, is the first to use the small
						// layout.
						if(position>2){
							
							//position 从0开始
							row=inflater.inflate(R.layout.leaderboardcheckinlist_small_item, null, false);
						}else{
							row=inflater.inflate(R.layout.leaderboardcheckinlist_item, null, false);
						}
						
						
						holder = new RowHolder();
						
						holder.nameView = (TextView) row.findViewById(R.id.userFullName);
						holder.photoView = (ImageView) row.findViewById(R.id.imgUserPhoto);
						holder.rankView = (ImageView) row.findViewById(R.id.scoreOrder);
						holder.scoreView = (TextView) row.findViewById(R.id.userScores);
						holder.rankTextView = (TextView) row.findViewById(R.id.scoreOrderString);
						holder.topRow = (RelativeLayout) row.findViewById(R.id.upper);
						row.setTag(holder);
					} else {
						// Reuses the holder stored when the view was first inflated, so
						// findViewById is not repeated.
						holder = (RowHolder) convertView.getTag();
						row=convertView;
					}
					try {
						// Locks the same list ApplyCheckinsRunnable clears. A null leaderboard or
						// an out-of-range position throws into the catch below and leaves the row
						// unfilled.
						synchronized( leaderboard ) {
							LeaderboardUser checkin = leaderboard.get(position);
							holder.nameView.setText(checkin.getRealname());
							
							PhotoTransformation ptransform = new PhotoTransformation();
							if(checkin.getImage() != null)
								Picasso.with(activity)
								.load(checkin.getImage().getUrl())
								.placeholder(R.drawable.bg_user_photo)
								.transform(ptransform)
								.fit()
								.into(holder.photoView);
							else 
								Picasso.with(activity)
								.load(R.drawable.bg_user_photo)
								.transform(ptransform)
								.fit()
								.into(holder.photoView);
							
							// Hidden first so that a reused row does not keep an old rank; only
							// positions 3 and up show it again.
							holder.rankTextView.setVisibility(View.GONE);
							
							holder.scoreView.setText(checkin.getScore()+"");
								
							// Odd positions take the deep background and even positions the light
							// one. Example: position 1 (rank 2) gets the big deep background and
							// the second-place icon, while position 4 (rank 5) gets the small
							// light background and the text 5.
							if(position%2!=0){ //position is odd
								if(position<3){
									row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
									holder.rankView.setBackgroundResource(R.drawable.ic_top2_2x);
								}else{
									row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
									holder.rankTextView.setText((position+1)+"");
									holder.rankTextView.setVisibility(View.VISIBLE);
								}
							}else{
								if(position<3){
									row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
									if(position==0){
										holder.rankView.setBackgroundResource(R.drawable.ic_top1_2x);
									} else {
										holder.rankView.setBackgroundResource(R.drawable.ic_top3_2x);
									}
								}else{
									row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
									holder.rankTextView.setText((position+1)+"");
									holder.rankTextView.setVisibility(View.VISIBLE);
								}
							}
							
							// A new listener is set on every bind, so a reused row opens the
							// profile of its current entry.
							row.setOnClickListener(new ShowUserProfileClickListener(this, checkin));
						}
					} catch( Exception e ) {
						e.printStackTrace();
					}
				}
				return row;
			}
			
			class RowHolder {
				TextView nameView;
				ImageView photoView;
				ImageView rankView;
				TextView scoreView;
				TextView rankTextView;
				RelativeLayout topRow;

			}
			
		}

}
