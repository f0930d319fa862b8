/*
 * Shows a check-in leaderboard as a list of ranked user rows. onActivityCreated calls
 * loadCheckins, which clears the list layout and starts a background thread running
 * LegacyLoadCheckinsRunnable. handleResponse parses a leaderboard response, refills the shared
 * checkins list under its lock and, while the fragment is resumed, posts LegacyRefreshListRunnable
 * to the UI thread. CheckinListAdapter takes its count from checkins but draws each row from
 * checkinSource, and handleResponse sets both from the same parsed list. A Facebook session
 * callback starts score-loading threads once the session is open.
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
import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.facebook.FacebookHelper;
import lib.api.model.LeaderboardUser;
import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiResponse;
import lib.util.image.PhotoTransformation;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import activity.BaseFragment;

public class LeaderboardFragment extends BaseFragment {
	
	// Facebook Session
	private static FacebookHelper sessionManager = (FacebookHelper)FacebookHelper.getInstance();
	/**
	 * Passed to openForRead when the callback reopens a session, so the reopened session reports
	 * back to this same callback.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	// Runnables
	private Thread loadThread;
	private Thread loaderThread;
	private Bundle savedInstanceState;
	
	// Layout views
	private View rootView;
	
	// Layouts
	ScrollView scrollView;
	LinearLayout headerLayout;
	LinearLayout listLayout;
	
	// Buttons
	private LinearLayout singleMonthButton;
	private LinearLayout allTimeButton;
	ImageButton categoryButton;
	
	// List
	LeaderboardApi.LeaderboardList checkinSource;
	/**
	 * Guarded by its own monitor: handleResponse refills it and the adapter reads it from the UI
	 * thread.
	 */
	List<LeaderboardUser> checkins = new ArrayList<LeaderboardUser>();
	CheckinListAdapter adapter;
	
	boolean isLoading = false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try {
			loadCheckins();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes every activity result on to the shared FacebookHelper as well.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sessionManager.onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hideLoading();
	}

	/**
	 * Inflates the layout and wires the tabs: the single-month tab gets a ReloadClickListener and
	 * the all-time tab a LegacyAllTimeClickListener. The category button starts at image level 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		this.rootView = inflater.inflate(R.layout.fragment_leaderboard_checkinlist, container, false);
		listLayout = (LinearLayout)rootView.findViewById(R.id.leaderboard_checkinlist_linearlayout);
		
		// Obtaining elements
		this.categoryButton = (ImageButton)rootView.findViewById(R.id.btn_leaderboard_searchby_category);
		
		this.singleMonthButton = (LinearLayout)rootView.findViewById(R.id.bySingleMonth);
		categoryButton.setImageLevel(0);
		this.singleMonthButton.setOnClickListener(new ReloadClickListener(this));
		
		this.allTimeButton = (LinearLayout)rootView.findViewById(R.id.byAlltime);
		allTimeButton.setOnClickListener(new LegacyAllTimeClickListener(this));

		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		hideLoading();
	}
	
	/**
	 * If the fragment is resumed while detached, the loading thread is interrupted, the loading
	 * indicator hidden and the fragment closed. Otherwise the header's left and right buttons get
	 * their listeners.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() == null) {
			loadThread.interrupt();
			hideLoading();
			this.closeFragment();
		}
		else {
			this.setLeftButtonListener(new LegacyMenuButtonClickListener(this));
	        this.setRightButtonListener(new LegacyMenuToggleClickListener(this));
	    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Does nothing unless the fragment is attached and resumed. It removes this fragment, then
	 * pops the back stack down to and including the entry named LeaderBoardAddPlaceListFragment.
	 */
	public void closeFragment() {
		if (this.getActivity() != null) {
			if (this.isResumed()) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.remove(this);
				fragmentTransaction.commit();
				
				getFragmentManager().popBackStack("LeaderBoardAddPlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}
	
	// HANDLING REQUEST
	
	void handleResponse(ApiResponse response) {
		// Any parse failure leaves list null. checkins is then emptied while checkinSource keeps
		// the previous list, so the adapter reports zero rows.
		LeaderboardApi.LeaderboardList list = null;
		try {
			list = LeaderboardApi.getInstance().parseLeaderboard(new JSONObject(response.getBody()));
		} catch (JSONException e) {
		} catch (Exception e) {
		}

		// Refilled under the list's lock, since the adapter reads it on the UI thread. The rows
		// are drawn from checkinSource.
		synchronized (checkins) {
			checkins.clear();
			if (list != null) {
				checkinSource = list;
				checkins.addAll(list);
			}
		}

		this.updateAdapter();
	}
	
	/**
	 * Works only while the fragment is attached and resumed. The adapter is created once, with the
	 * first activity seen as its context, and the refresh itself runs on the UI thread.
	 */
	private void updateAdapter() {
		FragmentActivity activity = this.getActivity();

		if (activity != null && this.isResumed()) {
			if (adapter == null) {
				adapter = new CheckinListAdapter(activity);
			}

			activity.runOnUiThread(new LegacyRefreshListRunnable(this));
		}
	}

	/**
	 * Must run after onCreateView, since listLayout is assigned there. Each call starts a fresh
	 * loader thread and overwrites the reference to the previous one.
	 */
	final void loadCheckins() {
		listLayout.removeAllViews();

		this.loaderThread = new Thread(new LegacyLoadCheckinsRunnable(this));
		this.loaderThread.start();
	}
	
	class CheckinListAdapter extends BaseAdapter {
		final LeaderboardFragment fragment = LeaderboardFragment.this;
		private Context context;
		
		public CheckinListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Locks checkins so the count is read consistently while another thread refills the list.
		 */
		@Override
		public int getCount() {
			synchronized (checkins) {
				return checkins.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (checkins) {
				return checkins.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Returns null when the fragment is detached. The first three positions inflate the large
		 * layout and later ones the small layout, but a recycled convertView is reused as it is,
		 * whatever its position.
		 */
		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			
			FragmentActivity fragmentActivity = getActivity();
			View row = null;

			if (fragmentActivity != null) {
				ViewHolder holder = null;
				if(convertView == null){
					int viewId = position < 3 ? R.layout.leaderboardcheckinlist_item : R.layout.leaderboardcheckinlist_small_item;
					row = layoutInflater.inflate(viewId, null, false);
					holder = new ViewHolder();
					holder.nameView = (TextView)row.findViewById(R.id.userFullName);
					holder.photoView = (ImageView)row.findViewById(R.id.imgUserPhoto);
					holder.orderView = (ImageView)row.findViewById(R.id.scoreOrder);
					holder.scoreView = (TextView)row.findViewById(R.id.userScores);
					holder.orderStringView = (TextView)row.findViewById(R.id.scoreOrderString);
					
					holder.upperLayout = (RelativeLayout)row.findViewById(R.id.upper);
					
					row.setTag(holder);
				} else {
					holder = (ViewHolder)convertView.getTag();
					row = convertView;
				}
				
				try {
					// If no list has been parsed yet, checkinSource is null, the synchronized
					// statement throws, and the catch below returns the row without filling it in.
					synchronized (checkinSource) {
						LeaderboardUser user = checkinSource.get(position);

						// Name
						holder.nameView.setText(user.getRealname());
						
						
						// Photo
						PhotoTransformation transform = new PhotoTransformation();
						if (user.getImage() != null) {
							Picasso.with(fragmentActivity).load(user.getImage().getUrl()).placeholder(R.drawable.bg_user_photo).transform(transform).fit().into(holder.photoView);
						} else {
							Picasso.with(fragmentActivity).load(R.drawable.bg_user_photo).transform(transform).fit().into(holder.photoView);
						}
						
						// Score, Ordering
						holder.orderStringView.setVisibility(View.GONE);
						holder.scoreView.setText(user.getScore() + "");
						// The rank text was hidden just above, so a recycled row does not keep a
						// number from another position. Odd positions get deep backgrounds and
						// even ones light. Positions 0, 1 and 2 get the top1, top2 and top3 icons.
						// From position 3 the rank is shown as text: position 3 shows 4 on a deep
						// background, and position 4 shows 5 on a light one.
						if (position % 2 != 0     ) {
							if (position < 3) {
								row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
								holder.orderView.setBackgroundResource(R.drawable.ic_top2_2x);
							} else {
								row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
								holder.orderStringView.setText((position + 1) + "");
								holder.orderStringView.setVisibility(View.VISIBLE);
							}
						} else {
							if (position < 3) {
								row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
								if (position == 0) {
									holder.orderView.setBackgroundResource(R.drawable.ic_top1_2x);
								} else {
									holder.orderView.setBackgroundResource(R.drawable.ic_top3_2x);
								}
							} else {
								row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
								holder.orderStringView.setText((position + 1) + "");
								holder.orderStringView.setVisibility(View.VISIBLE);
							}
						}
						
						// The listener receives the adapter and this row's user, so the click
						// refers to that user.
						row.setOnClickListener(new LegacyUserProfileClickListener(this, user));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return row;
		}
		
		class ViewHolder {
			ImageView orderView;
			TextView orderStringView;
			TextView nameView;
			ImageView photoView;
			TextView scoreView;
			RelativeLayout upperLayout;
		}
	}
	
	/**
	 * Acts only when the shared helper reports SessionState.OPENED. While the fragment is
	 * attached, an opened session with a non-empty access token starts LegacyTopScoresLoadThread;
	 * a detached fragment only hides the loading indicator. A session that is neither opened nor
	 * closed is opened for reading with this same callback. If it is open right afterwards, a
	 * LegacyTokenLoadThread is started instead.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		final LeaderboardFragment fragment = LeaderboardFragment.this;

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (sessionManager.getSessionState().equals(SessionState.OPENED)) {
				if (session == null || session.isOpened() || session.isClosed()) {
					if (session.isOpened()) {
						if (getActivity() != null) {
							if (session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken()))
								new LegacyTopScoresLoadThread(this, session).start();
						} else
							hideLoading();
					}
				} else {
					session.openForRead(new Session.OpenRequest(getActivity()).setCallback(statusCallback));
					
					if (session.isOpened()) {
						if (getActivity() != null) {
							if (session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken()))
								new LegacyTokenLoadThread(this, session).start();
						} else
							hideLoading();
					}
				}
			}
		}
	}
}
