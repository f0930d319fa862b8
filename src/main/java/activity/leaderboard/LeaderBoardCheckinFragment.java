/*
 * Fragment that shows a leaderboard of users as a vertical stack of row views filled from two
 * sources. reloadCheckins runs on activity creation and from the month and all-time filter
 * listeners. It clears checkinContainer and runs CheckinLoadRunnable on a new thread, whose result
 * is rendered on the UI thread. When SessionStatusCallback is invoked with an open session, it
 * starts friend-search threads that call handleResponse, which refills checkinList under its lock
 * and posts ListRefreshRunnable to redraw listContainer. CheckinAdapter builds every row from
 * checkinsData, which both paths replace.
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

import com.squareup.picasso.Picasso;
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

public class LeaderBoardCheckinFragment extends BaseFragment {
	/**
	 * Shared by all instances and set once when the class loads. It receives forwarded activity
	 * results and supplies the session state that SessionStatusCallback checks.
	 */
	private static FacebookHelper sessionHelper;
	private LinearLayout monthFilterView;
	private LinearLayout allTimeFilterView;
	private Thread refreshThread;
	private Thread loadThread;
	private Bundle savedState;
	private View rootView;
	
	/**
	 * False selects the non-all-time period and true selects all-time. The filter listeners set it
	 * on the UI thread, and CheckinLoadRunnable reads it on its worker thread.
	 */
	boolean allTimeSelected = false;

	/**
	 * Holds the latest friend-search result. Its own monitor is the lock that handleResponse,
	 * getCount and getItem synchronize on.
	 */
	List<LeaderboardUser> checkinList;
	LinearLayout checkinContainer;
	LinearLayout listContainer;
	ImageButton categoryButton;
	ScrollView scrollView;
	/**
	 * Latest parsed leaderboard from either load path; CheckinAdapter.getView reads rows from
	 * here, not from checkinList.
	 */
	LeaderboardApi.LeaderboardList checkinsData;

	/**
	 * Recreated by each reviews load; handleResponse creates one only when none exists yet.
	 */
	CheckinAdapter adapter;
	private com.facebook.Session.StatusCallback statusCallback;

	static {
		sessionHelper = (FacebookHelper) FacebookHelper.getInstance();
	}

	public LeaderBoardCheckinFragment() {
		super();
		this.checkinList = new ArrayList<LeaderboardUser>();
		this.statusCallback = new SessionStatusCallback();
	}

	/**
	 * Called from the session worker threads. The parsed users replace checkinList and
	 * checkinsData; a body that does not parse leaves checkinList empty.
	 */
	void handleResponse(ApiResponse apiresponse) {

		// Stays null when the body fails to parse, so the locked block below then only empties
		// checkinList.
		LeaderboardApi.LeaderboardList list = null;
		try {
			JSONObject jsonobject = new JSONObject((String) apiresponse
					.getBody());
			list = LeaderboardApi.getInstance().parseLeaderboard(jsonobject);
		} catch (JSONException jsonexception) {

		} catch (Exception exception) {

		}
		// Holding the list's lock means getCount and getItem never see the list partway through a
		// refill.
		synchronized (this.checkinList) {
			this.checkinList.clear();
			if (list != null) {
				// Only a parsed result replaces checkinsData; after a failure the previous
				// leaderboard stays in it.
				this.checkinsData = list;
				this.checkinList.addAll(list);
			}
		}
		refreshAdapter();

	}

	private void refreshAdapter() {
		FragmentActivity fragmentactivity = getActivity();
		// Skipped while detached or not resumed, so a response arriving then updates the lists but
		// not the views.
		if (fragmentactivity == null || isResumed() == false) {
			return;
		}
		if (adapter == null) {
			adapter = new CheckinAdapter(fragmentactivity);
		}
		// handleResponse runs on the session worker threads, so the redraw is posted to the UI
		// thread.
		fragmentactivity.runOnUiThread(new ListRefreshRunnable(this));
	}

	final void reloadCheckins() {
		// This must run before the load starts, because CheckinResultRunnable appends rows to this
		// container rather than replacing them.
		this.checkinContainer.removeAllViews();
		refreshThread = new Thread(new CheckinLoadRunnable(this));
		refreshThread.start();
	}

	public void closeFragment() {
		Activity activity = this.getActivity();
		if (activity == null) {
			return;
		}
		// Does nothing unless resumed, so the transaction is committed only while the fragment is
		// active.
		if (this.isResumed() == false) {
			return;
		}
		FragmentManager fragmentmanager = this.getFragmentManager();
		FragmentTransaction fragmenttransaction = fragmentmanager
				.beginTransaction();
		fragmenttransaction.remove(this);
		fragmenttransaction.commit();
		// Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry with this name and every entry above it
		// are popped.
		fragmentmanager.popBackStack("LeaderBoardReviewListFragment", 1);
	}

	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		try {
			// The first load happens here, after onCreateView has set checkinContainer, which
			// reloadCheckins clears.
			this.reloadCheckins();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		sessionHelper.onActivityResult(this, i, j, intent);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hideLoading();
	}

	public View onCreateView(
			LayoutInflater rootView,
			ViewGroup viewgroup, 
			Bundle bundle) {

		this.savedState = bundle;

		View view = rootView.inflate(R.layout.fragment_leaderboard_checkinlist,
				viewgroup, false);

		this.rootView = view;
		this.checkinContainer = (LinearLayout) view
				.findViewById(R.id.leaderboard_checkinlist_linearlayout);
		this.categoryButton = (ImageButton) view
				.findViewById(R.id.btn_leaderboard_searchby_category);
		this.monthFilterView = (LinearLayout) view
				.findViewById(R.id.bySingleMonth);
		categoryButton.setImageLevel(0);
		this.monthFilterView.setOnClickListener(new MonthFilterClickListener2(this));
		this.allTimeFilterView = (LinearLayout) view
				.findViewById(R.id.byAlltime);
		this.allTimeFilterView.setOnClickListener(new AllTimeFilterClickListener(this));
		return this.rootView;

	}

	public void onDetach() {
		super.onDetach();
		this.hideLoading();

	}

	public void onResume() {

		super.onResume();
		FragmentActivity fragmentactivity = this.getActivity();
		if (fragmentactivity == null) {
			loadThread.interrupt();
			hideLoading();
			closeFragment();

		} else {

			// When the host is a YoSlidingActivity, the left button shows the sliding menu and the
			// right button toggles it.
			setLeftButtonListener(new LeaderBoardMenuClickListener(this));
			setRightButtonListener(new LeaderBoardMenuToggleClickListener(
					this));

		}

	}

	public void onSaveInstanceState(Bundle bundle) {

		super.onSaveInstanceState(bundle);
	}

	/**
	 * Used as a row factory: both shown callers call getView with a null convertView and add the
	 * result to a LinearLayout, so row views are never recycled.
	 */
	class CheckinAdapter extends BaseAdapter {
		
		// Enclosing fragment, used by the item click listeners
		final LeaderBoardCheckinFragment owner = LeaderBoardCheckinFragment.this;

		private Context context;

		public CheckinAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Counts checkinList while getView reads checkinsData. After handleResponse the two hold
		 * the same users, but a reviews load replaces only checkinsData.
		 */
		public int getCount() {
			synchronized (checkinList) {
				return checkinList.size();
			}
		}

		public Object getItem(int i) {
			synchronized (checkinList) {
				return checkinList.get(i);
			}
		}

		public long getItemId(int i) {
			return 0L;
		}

		@SuppressLint("NewApi")
		public View getView(int i, View view, ViewGroup viewgroup) {

			LayoutInflater layoutinflater = (LayoutInflater) this.context
					.getSystemService("layout_inflater");
			FragmentActivity fragmentactivity = getActivity();
			if (fragmentactivity == null) {
				return null;
			}
			ViewHolder viewholder;
			if (view == null) {
				viewholder = new ViewHolder();
				// The first three positions get the large item layout and later positions get the
				// small one.
				if (i < 3) {
					view = layoutinflater.inflate(
							R.layout.leaderboardcheckinlist_item, null, false);
				} else {
					view = layoutinflater.inflate(
							R.layout.leaderboardcheckinlist_small_item, null,
							false);
				}

				viewholder.nameText = (TextView) view
						.findViewById(R.id.userFullName);
				viewholder.photoView = (ImageView) view
						.findViewById(R.id.imgUserPhoto);
				viewholder.rankImage = (ImageView) view
						.findViewById(R.id.scoreOrder);
				viewholder.scoreText = (TextView) view
						.findViewById(R.id.userScores);
				viewholder.rankText = (TextView) view
						.findViewById(R.id.scoreOrderString);
				viewholder.upperLayout = (RelativeLayout) view
						.findViewById(R.id.upper);
				view.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) view.getTag();
			}
			try {
				synchronized (checkinsData) {
					LeaderboardUser leaderboarduser = checkinsData.get(i);
					viewholder.nameText.setText(leaderboarduser.getRealname());
					PhotoTransformation b1 = new PhotoTransformation();
					if (leaderboarduser.getImage() != null) {
						Picasso.with(fragmentactivity)
								.load(leaderboarduser.getImage().getUrl())
								.placeholder(R.drawable.bg_user_photo).transform(b1).fit()
								.into(viewholder.photoView);
					} else {
						Picasso.with(fragmentactivity)
								.load(R.drawable.bg_user_photo).transform(b1).fit()
								.into(viewholder.photoView);
					}
					// 8 is View.GONE, so the rank number stays hidden unless a branch below shows
					// it for position 3 and above.
					viewholder.rankText.setVisibility(8);
					viewholder.scoreText.setText((new StringBuilder(String
							.valueOf(leaderboarduser.getScore()))).toString());
					// Even positions get light backgrounds and odd ones deep, so rows alternate.
					// Example: position 0 is big light with the top-1 icon, 1 is big deep with
					// top-2, 2 is big light with top-3, and 5 is small deep with rank text "6".
					if (i % 2 == 0) {
						if (i < 3) {

							view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
							if (i == 0) {
								viewholder.rankImage
										.setBackgroundResource(R.drawable.ic_top1_2x);
							} else{
								viewholder.rankImage
								.setBackgroundResource(R.drawable.ic_top3_2x);
							}
							
						} else {
							view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
							viewholder.rankText.setText((new StringBuilder(
									String.valueOf(i + 1))).toString());
							// 0 is View.VISIBLE, and the displayed rank is the position plus one.
							viewholder.rankText.setVisibility(0);
						}

					} else if (i < 3) {
						view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
						viewholder.rankImage
								.setBackgroundResource(R.drawable.ic_top2_2x);
					} else {
						view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
						viewholder.rankText.setText((new StringBuilder(String
								.valueOf(i + 1))).toString());
						viewholder.rankText.setVisibility(0);
					}

					view.setOnClickListener(new LeaderBoardProfileClickListener(this, leaderboarduser));
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			return view;
		}

		class ViewHolder {
			TextView nameText;
			ImageView photoView;
			ImageView rankImage;
			TextView scoreText;
			TextView rankText;
			RelativeLayout upperLayout;
		}
	}

	/**
	 * Acts only when the shared helper reports OPENED. A session that is neither opened nor closed
	 * is opened for read with this same callback, and a friend search with no limit starts if the
	 * session reports open right after that call. An already open session starts a search capped
	 * at 20 results.
	 */
	public class SessionStatusCallback implements com.facebook.Session.StatusCallback {

		// Enclosing fragment, used by the loader threads
		final LeaderBoardCheckinFragment owner = LeaderBoardCheckinFragment.this;

		public void call(Session session, SessionState sessionstate,
				Exception exception) {

			if (LeaderBoardCheckinFragment.sessionHelper.getSessionState()
					.equals(SessionState.OPENED)) {
				if (session != null
						&& (session.isOpened() == false && session.isClosed() == false)) {
					com.facebook.Session.OpenRequest openrequest = (new com.facebook.Session.OpenRequest(
							LeaderBoardCheckinFragment.this.getActivity()))
							.setCallback(LeaderBoardCheckinFragment.this.statusCallback);

					session.openForRead(openrequest);
					if (session.isOpened()) {
						if (LeaderBoardCheckinFragment.this.getActivity() != null) {
							// A search starts only with a non-empty access token; otherwise
							// nothing starts.
							if (session.getAccessToken() != null
									&& !StringUtils.isEmpty(session
											.getAccessToken())) {
								(new LeaderBoardSessionTokenThread(this,
										session)).start();
							}

						} else {
							LeaderBoardCheckinFragment.this.hideLoading();
						}
					}
				} else if (session.isOpened()) {
					if (LeaderBoardCheckinFragment.this.getActivity() != null) {
						if (session.getAccessToken() != null
								&& !StringUtils.isEmpty(session
										.getAccessToken())) {
							(new LeaderBoardTopCheckinsThread(this, session))
									.start();
						}

					} else {
						LeaderBoardCheckinFragment.this.hideLoading();
					}
				}
			}

		}
	}

}
