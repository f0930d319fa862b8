/*
 * Shows a user's profile screen. onCreateView inflates the layout, stores every widget in fields,
 * and hides the main body and both action buttons. onActivityCreated then compares the logged-in
 * id with userId to pick a button, and starts a background profile load when the network is up.
 * userId comes from the constructor, else the saved instance state, else the logged-in user. The
 * profile lives in static fields, so every instance shares it. BadgeAdapter draws that profile's
 * badges with Picasso, and BadgeImageScrollView is a horizontal scroller holding a list of photo
 * URIs.
 */
package activity.user;

import activity.BaseFragment;
import activity.MainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Badge;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.model.Trip;
import lib.api.model.User;
import lib.util.ConnectedServicesHelper;
import lib.util.NetworkUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import ui.custom.YoCircularProgressBar;
import com.squareup.picasso.Picasso;

/**
 * The lint check is suppressed because a constructor takes arguments; on re-creation the system
 * uses the no-arg constructor, and onCreate then recovers userId.
 */
@SuppressLint("ValidFragment")
public class UserProfileFragment extends BaseFragment {

	private LayoutInflater inflater;

	/**
	 * Static, so the shown profile is shared by every instance of this fragment and outlives any
	 * one of them; BadgeAdapter reads its badges directly.
	 */
	static User profile;
	static JSONObject profileJson;
	List<Trip> badges = null;
	String userId;
	/**
	 * Set outside this class. onActivityCreated copies it into profile only for one's own profile,
	 * and clears it once a network load starts; onStop also clears it.
	 */
	public static User pendingProfile;
	public static Place profileCacheX, profileCacheY;
	public static Trip profileCacheZ;
	Review userListCache;
	ImageView userPhoto;

	TextView userName, userLevel, followCount, ownPlaceCount, favoriteCount, fansCount, ownPlaceTitle, favoriteTitle, checkInTitle, reviewTitle, checkedInContent, reviewedContent, tripSectionTitle, tripTitle, tripDescription, progressScores,
			numOfPlaces, numOfLikes, numOfPhotos, tripPercentage, checkedInTitle, checkedInSubTitle, reviewedTitle, reviewedSubTitle;
	LinearLayout badgeList;
	RelativeLayout followButton, fansButton, favoriteButton, ownPlaceButton, tripBody, tripArrow, checkedInBody, checkedInArrow, reviewedBody, reviewedArrow, mainBody, coverLayout;
	RatingBar checkedInRating, reviewedRating;
	YoCircularProgressBar tripProgress;
	ImageView tripImage, checkedInPhoto, reviewedPhoto, coverPhoto;
	BadgeAdapter badgeAdapter;
	ProgressBar progressBar;
	Button editProfileButton;

	private Bundle savedState;
	ImageButton followStatusButton;

	/**
	 * Survives re-creation only through the value onSaveInstanceState stores under "userId".
	 */
	public UserProfileFragment(String userId) {
		super();
		this.userId = userId;
	}

	public UserProfileFragment() {
		super();
		// The fragment is not attached during construction, so getActivity() is null and the first
		// branch runs; closeFragment's own guard then skips removal, and onCreate resolves userId
		// later.
		if (StringUtils.isEmpty(userId)) {
			if (getActivity() == null) {
				hideLoading();
				closeFragment();
			} else {
				userId = ConnectedServicesHelper.getUserId(getActivity());
			}
		}
	}

	/**
	 * Hands the follow or unfollow of followerId to a FriendActionThread; the lock covers only
	 * starting the thread, not its work.
	 */
	final synchronized void refreshProfile(boolean follow, String followerId) {
		new FriendActionThread(this, followerId, follow).start();
	}

	private void loadProfileFromNetwork() {
		// Does nothing without a connection; onActivityCreated reports that case itself before
		// calling here.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			new ProfileLoadThread(this).start();
		}
	}

	/**
	 * Opens the profile editor. Callers must be attached to a MainActivity, or the cast fails.
	 */
	final void closeMainActivity() {
		// With a host that is not a MainActivity this throws ClassCastException; when detached the
		// null cast passes and showFragment throws NullPointerException.
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.showFragment(new EditUserProfileFragment(), true, "EditUserProfileFragment");
	}

	public void closeFragment() {
		// Committing after the state is saved throws IllegalStateException, so removal runs only
		// while attached and resumed; otherwise the call does nothing.
		if (getActivity() != null && isResumed()) {
			getFragmentManager().beginTransaction().remove(this).commit();
			// Pops the back stack entry named UserProfile together with every entry above it.
			getFragmentManager().popBackStack("UserProfile", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Needs onCreateView to have run first, since the button fields used below are assigned
		// there.
		String id = ConnectedServicesHelper.getUserId(getActivity());
		if (ConnectedServicesHelper.isLoggedIn(getActivity())) {
			if (StringUtils.equals(id, userId)) {
				followStatusButton.setVisibility(View.GONE);
				editProfileButton.setVisibility(View.VISIBLE);
				editProfileButton.setOnClickListener(new ReloadClickListener(this));
				// The pending profile replaces the shared one only in this own-profile case.
				if (pendingProfile != null) {
					profile = pendingProfile;
				}
			} else {
				// For someone else's profile the follow state is fetched in the background, keyed
				// by the viewer's id.
				new FollowStatusThread(this, id).start();
			}
		} else {
			// Logged out: tapping the follow button goes to MainMenuClickListener, and the default
			// icon is posted to the UI thread, skipped if the fragment has already detached.
			followStatusButton.setOnClickListener(new MainMenuClickListener(this));
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.runOnUiThread(new ShowDefaultIconRunnable(this));
			}
		}
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadProfileFromNetwork();

			// Cleared after the load starts so the hand-off is used once; without a network it
			// stays until onStop.
			if (pendingProfile != null) {
				pendingProfile = null;
			}
		} else {
			handleNetworkUnavailable("NetworkUnavailable");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resolution order is constructor argument, then saved state, then logged-in user. After
		// re-creation, for example, the no-arg constructor leaves userId empty and the saved value
		// fills it.
		if (StringUtils.isEmpty(userId) && savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
		}
		if (StringUtils.isEmpty(userId) && getActivity() != null) {
			userId = ConnectedServicesHelper.getUserId(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.savedState = savedInstanceState;
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_userprofile, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.myprofile_progress_bar);
		// The level bar then spans 0 to 100.
		progressBar.setMax(100);
		coverLayout = (RelativeLayout) view.findViewById(R.id.coverPhoto_relativeLayout);
		mainBody = (RelativeLayout) view.findViewById(R.id.userprofile_main_body_relativeLayout);
		userPhoto = (ImageView) view.findViewById(R.id.imgUserPhoto);
		userName = (TextView) view.findViewById(R.id.myprofile_user_name);
		userLevel = (TextView) view.findViewById(R.id.myprofile_user_level);
		progressScores = (TextView) view.findViewById(R.id.myprofile_progress_bar_scores_layer);
		badgeList = (LinearLayout) view.findViewById(R.id.userprofile_badge_list);
		followCount = (TextView) view.findViewById(R.id.profile_followCount);
		fansCount = (TextView) view.findViewById(R.id.profile_fansCount);
		ownPlaceCount = (TextView) view.findViewById(R.id.profile_ownPlaceCount);
		favoriteCount = (TextView) view.findViewById(R.id.profile_myFavoriteCount);
		editProfileButton = (Button) view.findViewById(R.id.editProfile);
		coverPhoto = (ImageView) view.findViewById(R.id.coverPhoto);

		/* == Section titles == */
		ownPlaceTitle = (TextView) view.findViewById(R.id.ownPlace_title);
		favoriteTitle = (TextView) view.findViewById(R.id.myFavorite_title);
		checkInTitle = (TextView) view.findViewById(R.id.mycheckin_title);
		reviewTitle = (TextView) view.findViewById(R.id.myreview_title);
		tripSectionTitle = (TextView) view.findViewById(R.id.mytrip_title);

		/* == Checked In Place Individual == */
		checkedInTitle = (TextView) view.findViewById(R.id.mycheckinedplace_placeTitle);
		checkedInSubTitle = (TextView) view.findViewById(R.id.mycheckinedplace_placeSubTitle);
		checkedInContent = (TextView) view.findViewById(R.id.userprofile_checkinedplace_placeContent);
		checkedInRating = (RatingBar) view.findViewById(R.id.mycheckinedplace_placeRating);
		checkedInPhoto = (ImageView) view.findViewById(R.id.mycheckinedplace_imgPlacePhoto);

		/* == Reviewed Place Individual == */
		reviewedTitle = (TextView) view.findViewById(R.id.myreviewedplace_placeTitle);
		reviewedSubTitle = (TextView) view.findViewById(R.id.myreviewedplace_placeSubTitle);
		reviewedContent = (TextView) view.findViewById(R.id.myreviewedplace_placeContent);
		reviewedRating = (RatingBar) view.findViewById(R.id.myreviewedplace_placeRating);
		reviewedPhoto = (ImageView) view.findViewById(R.id.myreviewedplace_imgPlacePhoto);

		/* == My Trips == */
		tripTitle = (TextView) view.findViewById(R.id.tripTitle);
		tripDescription = (TextView) view.findViewById(R.id.tripDescription);
		numOfPlaces = (TextView) view.findViewById(R.id.numOfPlaces);
		numOfLikes = (TextView) view.findViewById(R.id.numOfLikes);
		numOfPhotos = (TextView) view.findViewById(R.id.numOfPhotos);
		tripProgress = (YoCircularProgressBar) view.findViewById(R.id.tripProgress);
		tripImage = (ImageView) view.findViewById(R.id.tripImage);
		tripPercentage = (TextView) view.findViewById(R.id.tripPrecentage);

		followStatusButton = (ImageButton) view.findViewById(R.id.follow_status_button);
		followButton = (RelativeLayout) view.findViewById(R.id.profile_btnFollow);
		fansButton = (RelativeLayout) view.findViewById(R.id.profile_btnFans);
		favoriteButton = (RelativeLayout) view.findViewById(R.id.profile_btnMyFavorite);
		ownPlaceButton = (RelativeLayout) view.findViewById(R.id.profile_btnOwnPlace);
		tripBody = (RelativeLayout) view.findViewById(R.id.mytrip_body);
		tripArrow = (RelativeLayout) view.findViewById(R.id.mytrip_arrow);
		checkedInBody = (RelativeLayout) view.findViewById(R.id.mycheckinedplace_body);
		checkedInArrow = (RelativeLayout) view.findViewById(R.id.mycheckinedplace_arrow);
		reviewedBody = (RelativeLayout) view.findViewById(R.id.myreviewedplace_body);
		reviewedArrow = (RelativeLayout) view.findViewById(R.id.myreviewedplace_arrow);

		// INVISIBLE keeps the body's layout space while data loads; both buttons stay GONE until
		// onActivityCreated picks the one that applies.
		mainBody.setVisibility(View.INVISIBLE);
		editProfileButton.setVisibility(View.GONE);
		followStatusButton.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a request; the runtime may ignore it.
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Detached case: hide the loading indicator and try to close. Otherwise the title bar
		// buttons are bound to this fragment again on every resume.
		if (getActivity() == null) {
			hideLoading();
			closeFragment();
		} else {
			setLeftButtonListener(new ProfileSlideOpenClickListener(this));
			setRightButtonListener(new ProfileSlideCloseClickListener(this));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that onCreate reads back.
		outState.putString("userId", userId);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Once the screen stops, a later onActivityCreated falls back to whatever profile already
		// holds.
		if (pendingProfile != null) {
			pendingProfile = null;
		}
	}

	public class BadgeAdapter extends BaseAdapter {

		final UserProfileFragment fragment = UserProfileFragment.this;
		private Context context;

		class EmptyHolder {

		}

		public BadgeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the static profile, so it must be loaded before the adapter is used, and the
			// count follows any swap of profile.
			return profile.getUserBadges().size();
		}

		@Override
		public Object getItem(int position) {
			// Locks on the badge list object itself, so only code that synchronizes on that same
			// list is held off.
			synchronized (profile.getUserBadges()) {
				return profile.getUserBadges().get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized (profile.getUserBadges()) {
				return ((Badge) profile.getUserBadges().get(position)).getBadgeId();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Only a new view is inflated and sized; a recycled convertView keeps its layout and
			// just gets a new listener and image.
			if (convertView == null) {

				EmptyHolder photoHolder = new EmptyHolder();

				convertView = new View(context);
				convertView = inflater.inflate(R.layout.view_badge_photo, null, false);

				// Width is the BadgePhoto_Width dimension in pixels, truncated to int; height
				// wraps the content.
				float screenWidth = getResources().getDimension(R.dimen.BadgePhoto_Width);
				convertView.setLayoutParams(new RelativeLayout.LayoutParams((int) screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
				int myheight = convertView.getHeight() / 3 * 2;
				int height = myheight / 15 * 17;
			}
			// Set again on every call because a recycled view may now stand for a different
			// position.
			convertView.setOnClickListener(new BadgeClickListener(this, position));
			// fit() makes Picasso wait until the ImageView is measured and resize the image to its
			// bounds.
			Picasso.with(context).load(((Badge) profile.getUserBadges().get(position)).getBadgeUrl()).fit().into((ImageView) convertView.findViewById(R.id.badgePhotoImage));
			return convertView;
		}

	}

	@SuppressLint("NewApi")
	public static class BadgeImageScrollView extends HorizontalScrollView {

		/**
		 * getPhotos returns this same list, so callers edit it in place, and getCurrentImageCount
		 * reflects their changes.
		 */
		private List<Uri> photos = new ArrayList<Uri>();

		public BadgeImageScrollView(Context context) {
			super(context);
		}

		public BadgeImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Over-scroll is turned off only in this two-argument constructor, the one used when
			// inflating from XML, and only on API level 9 and above, where the setting exists.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
				setOverScrollMode(OVER_SCROLL_NEVER);
			}
		}

		public BadgeImageScrollView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public int getCurrentImageCount() {
			return photos.size();
		}

		public List<Uri> getPhotos() {
			return photos;
		}
	}

}
