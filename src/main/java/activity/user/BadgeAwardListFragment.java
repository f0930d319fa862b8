/*
 * Shows a leaderboard of users and a horizontal list of badge rows, and reacts to Facebook session
 * changes. applyResponse parses a leaderboard response into users and leaderboardData, then
 * refreshAdapter posts a BadgeViewsUpdater to the UI thread while the fragment is resumed.
 * LeaderboardAdapter draws user rows from leaderboardData, with big rows and rank icons for the
 * top three and numbered small rows after them. BadgeAwardAdapter builds each row of badgeRows
 * from views made in code. onActivityCreated starts the badge load thread, onCreateView wires the
 * TwoWayView's listeners, and onResume installs the slide buttons.
 */
package activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import org.lucasr.twowayview.TwoWayView;

import activity.BaseFragment;
import lib.api.facebook.FacebookHelper;
import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.Badge;
import lib.api.model.LeaderboardUser;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;
import lib.util.image.PhotoTransformation;
import com.squareup.picasso.Picasso;

public class BadgeAwardListFragment extends BaseFragment {

	/**
	 * Set by loadBadges to the latest thread running ProfileLoadTask; each call replaces it.
	 */
	private Thread loadThread;
	List<Badge> badges;
	private Bundle savedState;
	/**
	 * Passed to openForRead in SessionStatusCallback, so state changes caused by opening come back
	 * to the same callback.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Static, so every instance shares one helper; onActivityResult forwards results to it and the
	 * session callback reads its state.
	 */
	private static FacebookHelper sessionHelper = (FacebookHelper) FacebookHelper.getInstance();
	
	
	private Thread refreshThread;
	/**
	 * Last leaderboard that parsed; a failed parse empties users but keeps this, so the two can
	 * differ in length.
	 */
	private LeaderboardApi.LeaderboardList leaderboardData;
	LeaderboardAdapter leaderboardAdapter;
	/**
	 * Also the lock object for applyResponse and LeaderboardAdapter's count and item lookups.
	 */
	List<LeaderboardUser> users;
	ScrollView scrollView;
	LinearLayout container;
	/**
	 * Loaded instead of a badge's own image when the badge is not activated.
	 */
	private String defaultBadgeUrl = "http://www.badges.example/images/defaultBadge.png";
	/**
	 * Each inner list is one list item of BadgeAwardAdapter, drawn left to right; the outer size
	 * is the adapter's count.
	 */
	List<List<Badge>> badgeRows;
	TwoWayView badgeList;
	boolean isLargeScreen = false;

	private View rootView;

	
	/**
	 * users is created here, before any code can lock on it, so applyResponse and the adapter
	 * share one non-null lock.
	 */
	public BadgeAwardListFragment() {
		super();
		this.users = new ArrayList<LeaderboardUser>();
	}
	
	/**
	 * Actions for received leaderboard response
	 * @param response Response containing a leaderboard JSON object
	 */
	void applyResponse(ApiResponse response) {
		LeaderboardApi.LeaderboardList list = null;
		// Any failure, including a body that is not JSON, leaves list null; users is then emptied
		// below while leaderboardData keeps its old value.
		try {
			list = LeaderboardApi.getInstance().parseLeaderboard(new JSONObject(response.getBody()));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		// Refilled under the same lock the adapter uses, so getCount and getItem never see the
		// list mid-change. The rows are drawn from leaderboardData.
		synchronized (users) {
			users.clear();
			if (list != null) {
				leaderboardData = list;
				users.addAll(list);
			}
		}
		// Runs after a failed parse too, so the update sees the emptied users list.
		refreshAdapter();
	}
	
	/**
	 * Updates adapter 
	 */
	private void refreshAdapter() {
		FragmentActivity activity = getActivity();
		// With no activity or a paused fragment, the update is dropped, not kept for later.
		if (activity != null && isResumed()) {
			// Created once and reused on later refreshes.
			if (leaderboardAdapter == null) {
				leaderboardAdapter = new LeaderboardAdapter(activity);
			}
			// Views may be touched only on the UI thread; runOnUiThread runs the updater at once
			// if already there, and posts it otherwise.
			activity.runOnUiThread(new BadgeViewsUpdater(this));
		}
	}
	
	/**
	 * Count and items come from users under its lock, while getView reads leaderboardData under a
	 * lock on that list.
	 */
	class LeaderboardAdapter extends BaseAdapter {
		
		final BadgeAwardListFragment fragment = BadgeAwardListFragment.this;
		private Context context;

		public LeaderboardAdapter(Context context) {
			this.context = context;
		}
		
		public int getCount() {
			synchronized (users) {
				return BadgeAwardListFragment.this.users.size();
			}
		}

		public Object getItem(int position) {
			synchronized (users) {
				return BadgeAwardListFragment.this.users.get(position);
			}
		}

		/**
		 * Returns 0 for every row, so ids cannot tell rows apart.
		 */
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final FragmentActivity activity = getActivity();
			// A detached fragment has no context for images, so no row is built.
			if (activity == null) {
				return null;
			}
			LeaderboardViewHolder holder;
			// The layout is picked only when a new view is inflated: positions 0 to 2 get the
			// large item, later ones the small item.
			if (convertView == null) {
				if (position < 3)
					rowView = inflater.inflate(R.layout.leaderboardcheckinlist_item,
											   null, false);
				else
					rowView = inflater.inflate(R.layout.leaderboardcheckinlist_small_item, 
											   null, false);
				holder = new LeaderboardViewHolder();
				holder.userName = (TextView) rowView.findViewById(R.id.userName);
				holder.fullName = (TextView) rowView.findViewById(R.id.userFullName);
				holder.photo = (ImageView) rowView.findViewById(R.id.imgUserPhoto);
				holder.rankIcon = (ImageView) rowView.findViewById(R.id.scoreOrder);
				holder.scoreText = (TextView) rowView.findViewById(R.id.userScores);	
				holder.rankText = (TextView) rowView.findViewById(R.id.scoreOrderString);
				holder.topRow = (RelativeLayout) rowView.findViewById(R.id.upper);
				// The holder rides on the view's tag, so recycled views skip the findViewById
				// lookups.
				rowView.setTag(holder);
			} else {
				holder = (LeaderboardViewHolder) convertView.getTag();
				rowView = convertView;
			}
			try {
				// Any exception here, such as a position past the end of leaderboardData, is
				// printed and the row is returned unfilled.
				synchronized (leaderboardData) {
					LeaderboardUser user = leaderboardData.get(position);
					holder.userName.setText(user.getUsername());
					holder.fullName.setText(user.getRealname());
					// The same transformation is applied whether the user's photo or the
					// placeholder is loaded.
					PhotoTransformation it = new PhotoTransformation();
					if (user.getImage() != null) {
						Picasso.with(activity)
							.load(user.getImage().getUrl())
							.placeholder(R.drawable.bg_user_photo)
							.transform(it)
							.fit()
							.into(holder.photo);
					} else {
						Picasso.with(activity)
							.load(R.drawable.bg_user_photo)
							.transform(it)
							.fit()
							.into(holder.photo);
					}
					// Hidden first and shown again only for positions 3 and up, so a recycled row
					// never keeps an old number.
					holder.rankText.setVisibility(View.GONE);
					holder.scoreText.setText(user.getScore() + "");
					// Parity picks the shade and position picks the rank mark: 0 is light with the
					// first icon, 1 deep with the second, 2 light with the third, 3 deep small
					// showing "4", 4 light small showing "5".
					if (position % 2 != 0) {
						if (position < 3) {
							rowView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
							holder.rankIcon
							      .setBackgroundResource(R.drawable.ic_top2_2x);
						} else {
							rowView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
							holder.rankText
								.setText((position + 1) + "");		
							holder.rankText.setVisibility(View.VISIBLE);
								  
						}
					} else {
						if (position < 3) {
							rowView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
							if (position == 0) {
								holder.rankIcon
								      .setBackgroundResource(R.drawable.ic_top1_2x);
							} else {
								holder.rankIcon
								      .setBackgroundResource(R.drawable.ic_top3_2x);
							}
						} else {
							rowView.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
							holder.rankText
								  .setText((position + 1) + "");		
							holder.rankText.setVisibility(View.VISIBLE);
						}
					}
					// A new listener bound to this row's user replaces any listener left on a
					// recycled view.
					rowView.setOnClickListener(new UserNameOpenClickListener(this, user));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}
		
		class LeaderboardViewHolder {
			TextView userName;
			TextView fullName;
			ImageView photo;
			TextView scoreText;
			TextView rankText;
			ImageView rankIcon;
			RelativeLayout topRow;
		}
	}

	/**
	 * Acts only when the helper reports OPENED. An open session with a token starts
	 * FacebookSearchThread. A session neither open nor closed is opened for read, and if it is
	 * then open it starts FacebookLoginThread. With no activity, hideLoading runs instead.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		final BadgeAwardListFragment fragment = BadgeAwardListFragment.this;
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
			if (sessionHelper.getSessionState().equals(SessionState.OPENED)) {
				if (session == null || session.isOpened() || session.isClosed()) {
					if (session.isOpened()) {
						if (getActivity() != null) {
							if (session.getAccessToken() != null	&& !StringUtils.isEmpty(session.getAccessToken())) {
								(new FacebookSearchThread(this, session)).start();
							}
						} else {
							hideLoading();
						}
					}
				} else {
					// The open request carries statusCallback, so later state changes re-enter
					// call; isOpened is checked right after the request.
					session.openForRead((new Session.OpenRequest(getActivity()))
																		.setCallback(statusCallback));
					if (session.isOpened()) {						
						if (getActivity() != null) {
							if (session.getAccessToken() != null &&  !StringUtils.isEmpty(session.getAccessToken())) {
								(new FacebookLoginThread(this, session)).start();
							}
						} else
							hideLoading();
					}
				}
				
			}
		}
	}
	public void showBadgeMessage(String message, String title)
	{
		// Message and title travel in the dialog's arguments, and the tag names it in the fragment
		// manager.
		BadgeContentMessageDialog promptForEditMessage = new BadgeContentMessageDialog(message, title);
		promptForEditMessage.show(getFragmentManager(), "BadgeContentMessageDialog");
	}
	@SuppressLint("ValidFragment")
	public static class BadgeContentMessageDialog extends DialogFragment {
		// The system re-creates a shown dialog through this constructor, with its saved arguments.
		public BadgeContentMessageDialog() {
		}

		/**
		 * Values go into arguments, not fields, so onCreateDialog reads them from the bundle
		 * whether the dialog was built here or re-created.
		 */
		public BadgeContentMessageDialog(String message, String title)
		{
			Bundle args = new Bundle();
			args.putString("message", message);
			args.putString("title", title);
			setArguments(args);
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getArguments().getString("title"))
		       .setMessage(getArguments().getString("message"))
		       .setPositiveButton(getResources().getText(R.string.dialog_confirm_only), new DialogDismissListener(this));

			return builder.create();
		}
	}

	/**
	 * Each list item is one row of badges from badgeRows; the row's badge views are rebuilt on
	 * every bind.
	 */
	public class BadgeAwardAdapter extends BaseAdapter {

		final BadgeAwardListFragment fragment = BadgeAwardListFragment.this;
		private final Context context;

		class BadgeViewHolder {
			public LinearLayout rowContainer;
		}

		public BadgeAwardAdapter(Context context) {
			this.context = context;
		}
		
		public List<Badge> getRow(int position)
		{
			// badgeRows must be set before the list asks for rows or a count.
			return badgeRows.get(position);
		}
		
		@Override
		public int getCount() {
			return badgeRows.size();
		}
	
		@Override
		public Object getItem(int position) {
			return getRow(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids stay stable only while badgeRows keeps its
			// order.
			return position;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = convertView;
			
			BadgeViewHolder holder;
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.horizontal_list_item, null);
				holder = new BadgeViewHolder();
				holder.rowContainer = (LinearLayout)rowView.findViewById(R.id.badgeAwardsRowContainer);
				rowView.setTag(holder);
			}
			else {
				holder = (BadgeViewHolder) rowView.getTag();
			}

			List<Badge> badges = badgeRows.get(position);
			// A recycled row still holds the previous bind's badges, so they are removed before
			// this row's are added.
			holder.rowContainer.removeAllViews();
			
			// Every row gets the same background, chosen by whether the total row count is even.
			if (badgeRows.size() % 2 == 0)
				holder.rowContainer.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
			else
				holder.rowContainer.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
			
			for (int i = 0; i < badges.size(); i++) {
				Badge currBadge = badges.get(i);

				//hard-code the layout of a badge
				RelativeLayout r1 = new RelativeLayout(getActivity());
				// Each badge cell is 200 by 330 px; the image fills its width at 250 px tall, and
				// the name's 230 px top margin starts it 20 px above the image's bottom edge.
				RelativeLayout.LayoutParams r1Params = new RelativeLayout.LayoutParams(200, 330);
				r1.setLayoutParams(r1Params);
				r1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
				
				ImageView b1 = new ImageView(getActivity());
				TextView  name = new TextView(getActivity());
				RelativeLayout.LayoutParams b1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250);
				RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				//set up the name
				name.setGravity(Gravity.CENTER_HORIZONTAL);
				name.setTextColor(Color.parseColor("#636363"));
				name.setTextSize(13.0f);
				name.setText(currBadge.getBadgeName());		
				
				//set up the image
				b1.setId(1);
				b1.setScaleType(ImageView.ScaleType.CENTER);
				// Each image gets its own listener bound to that badge, so a tap reports the badge
				// that was drawn.
				b1.setOnClickListener(new BadgeItemClickListener(this, currBadge));

				nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				nameParams.setMargins(0, 230, 0, 0);
				
				r1.addView(b1, b1Params);
				r1.addView(name, nameParams);
				
				//add it into the container
				holder.rowContainer.addView(r1);
				
				//finally do a fetch of the image (if it is an activated badge)
				
				if (currBadge.isActivated())
				{	
					// fit and centerInside scale the downloaded image to the 250 px view without
					// cropping.
					Picasso.with(getActivity())
					 .load(currBadge.getBadgeUrl())
					 .fit()
					 .centerInside()
					 .into(b1);
				}
				else
				{
					//do a fetch of the image of the default badge
					Picasso.with(getActivity())
					 .load(defaultBadgeUrl)
					 .fit()
					 .centerInside()
					 .into(b1);
				}
			} //end for loop
			
			return rowView;
		}
	}
	
	/**
	 * Initiates thread to load the user's badges
	 */
	private void loadBadges() {
		// Only starts while attached; each call starts a new thread.
		if (getActivity() != null) {
			loadThread = new Thread(new ProfileLoadTask(this));
			loadThread.start();
		}
	}
	
	/**
	 * To close itself
	 */
	public void closeFragment() {
		FragmentActivity activity = getActivity();
		// Only acts while attached and resumed; after the remove, the back stack is popped up to
		// and including the entry named "BadgeAwardListFragment".
		if ((activity != null) && isResumed()) {
			getFragmentManager().beginTransaction()
			                    .remove(this).commit();
			getFragmentManager().popBackStack("BadgeAwardListFragment", 
			                                  FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// A failure to start loading is printed and the fragment stays up.
			loadBadges();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, goes to the shared helper along with this
		// fragment.
		sessionHelper.onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The loading indicator is hidden both when attaching and in onDetach.
		hideLoading();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
							 ViewGroup container,
							 Bundle savedInstanceState) {
		// Kept for later use; onSaveInstanceState adds nothing to the bundle.
		savedState = savedInstanceState;
		//for the horizontal list of badges
		rootView = inflater.inflate(R.layout.fragment_badgeawardlist, container, false);
		
		//do some simple checking for the size of the screen
		if (ConnectedServicesHelper.isLargeScreen(getActivity()))
			isLargeScreen  = true;
		
		
		badgeList = (TwoWayView) rootView.findViewById(R.id.list);
		// Badge rows are spaced 10 apart and can take long clicks.
		badgeList.setItemMargin(10);		
		badgeList.setLongClickable(true);
		
		badgeList.setOnItemClickListener(new EmptyItemClickListener(this));

		badgeList.setOnItemLongClickListener(new IgnoreLongClickListener(this));
		
		badgeList.setOnScrollListener(new UserBadgeScrollListener(this));

		badgeList.setRecyclerListener(new BadgeListTouchListener(this));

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
		if (getActivity() == null) {
			refreshThread.interrupt();
			hideLoading();
			closeFragment();
        } else {
        	// While attached, the left button opens the edit-profile slide and the right button
        	// closes it.
        	setLeftButtonListener(new EditProfileSlideOpenClickListener(this));
        	setRightButtonListener(new EditProfileSlideCloseClickListener(this));
        }
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
}
