/*
 * Shows one place's details from a `Place` passed in the fragment arguments under "place",
 * together with the actions a user can take on it. When the "getPlaceDetailFromInternet" argument
 * is "Y", view filling is skipped in `onCreateView` and `onActivityCreated` shows loading and
 * starts a fetch thread. Otherwise `populateViews` fills every row at once and `onActivityCreated`
 * starts a thread for extra data. Check-in, review and problem-report screens open over this one,
 * either through `MainActivity` or as an added, back-stacked fragment. Sharing to Facebook opens a
 * session, and the status callback, registered only between `onStart` and `onStop`, posts to the
 * feed unless `feedEnabled` was cleared by one of the write actions.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.report.ReportProblemFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taiwanyo.places.android.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.api.friend.FriendListApi;
import lib.api.facebook.FacebookHelper;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Place.PlaceDetails.People.Mayor;
import lib.api.model.Place.PlaceDetails.PlaceProperty;
import lib.api.model.Place.PlaceDetails.PlaceProperty.PropertyKey;
import lib.api.model.User;
import lib.util.ConnectedServicesHelper;
import lib.util.NetworkUtils;
import lib.util.image.ImageUtils;

import org.apache.commons.lang3.StringUtils;

import ui.custom.AsyncUrlImageView;
import ui.custom.PlacePropertyItem;
import ui.custom.YoGridView;

/**
 * Many fields are package-visible, and the helper classes constructed with `this` work on them
 * directly. The view fields are looked up in `populateViews` and `bindViews`, so they are null
 * until those have run.
 */
@SuppressLint("StringFormatMatches")
public class PlaceDetailFragment extends BaseFragment {

	/**
	 * Created in `setupPromoPopup` from `onActivityCreated`. The menu listener dismisses it before
	 * acting on a tap.
	 */
	PopupWindow promoPopup;

	/**
	 * One shared helper across all instances of this fragment. `onActivityResult` results and the
	 * session callback all go through it.
	 */
	private static FacebookHelper facebookHelper = (FacebookHelper) FacebookHelper
			.getInstance();
	/**
	 * Added to the helper in `onStart` and removed in `onStop`, so session changes reach
	 * `postToFeed` only while the fragment is started. The same instance is passed to
	 * `initSession`, `openSession` and `openForRead`.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	boolean initialized = false;
	/**
	 * Cleared by `startWriteCheckin`, `startWriteReview` and `startReportProblem`, and set by
	 * `showShareDialog2`. While it is false, the next `postToFeed` call only sets it back to true
	 * and posts nothing, so exactly one callback after a write action is skipped.
	 */
	private boolean feedEnabled = true;
	/**
	 * Kept from `onCreateView` so the share dialog can hand it to `facebookHelper.initSession`,
	 * which can pick up the session that `onSaveInstanceState` stored.
	 */
	private Bundle savedState;
	/**
	 * Saved in `onCreateView` because `setupPromoPopup` runs later, in `onActivityCreated`, and
	 * needs it to inflate the popup layout.
	 */
	private LayoutInflater inflater;

	/**
	 * Becomes true when `populateViews` finds no image list, in which case the pager adapter is
	 * built in its no-images form.
	 */
	boolean hasNoImages = false;

	TextView picAmountText;
	private TextView titleText, subtitleText, addressText, phoneText,
			websiteText, avgPriceText, checkinCountText, phone2Text,
			uniqueCheckinCountText, mayorNameText, founderNameText,
			reviewCountText;
	/**
	 * Built in `populateViews`. `onDestroyView` uses its page count to find and remove the page
	 * fragments, and skips that work when it is still null.
	 */
	PlaceImagePagerAdapter pagerAdapter;
	Place place;
	Place twoPanePlace;
	Place.PendingPlace pendingPlace;

	/**
	 * "N" unless the "getPlaceDetailFromInternet" argument holds a non-null string. "Y" defers
	 * view filling until the fetch thread runs.
	 */
	private String fetchMode = "N";

	ImageButton likeButton;

	ViewPager pager;
	PageIndicator pageIndicator;
	private View rootView;
	ScrollView scrollView;
	RelativeLayout galleryLayout;
	private RelativeLayout addressLayout, phoneLayout, phone2Layout,
			websiteLayout, avgPriceLayout, openHoursLayout, mayorLayout,
			founderLayout;
	LinearLayout cameraLayout, contentLayout;

	private ImageView openNowIcon;
	private RatingBar ratingBar;
	private ImageButton checkinButton;
	private ImageButton uniqueCheckinButton;
	private ImageButton reviewButton;
	private ImageButton promoButton;
	private TextView openHoursText;

	/**
	 * Hosts that are a `YoSlidingActivity` get the fragment through `MainActivity.showFragment`
	 * under the tag "ReportProblemFragment". Any other host gets it added into `content_frame`.
	 * Nothing happens when the fragment is detached.
	 */
	private void showReportProblem(ReportProblemFragment fragment) {
		FragmentActivity activity = getActivity();

		if (activity != null) {
			if (activity instanceof YoSlidingActivity) {

				((MainActivity) activity).showFragment(fragment, true,
						"ReportProblemFragment");
			} else {

				// The new screen is added rather than replacing this one, so this view stays
				// underneath. The back-stack entry uses the same name as the tag, so Back removes
				// exactly this screen.
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.add(R.id.content_frame, fragment, "ReportProblemFragment");
				ft.addToBackStack("ReportProblemFragment");
				ft.commit();
			}
		}
	}

	/**
	 * Same routing as `showReportProblem`, using the tag and back-stack name "WriteReview".
	 */
	private void showWriteReview(WriteReviewFragment fragment) {
		if (getActivity() != null) {
			if (getActivity() instanceof YoSlidingActivity) {

				((MainActivity) getActivity()).showFragment(fragment, true,
						"WriteReview");

			} else {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.add(R.id.content_frame, fragment, "WriteReview");
				ft.addToBackStack("WriteReview");
				ft.commit();

			}
		}

	}

	/**
	 * Same routing as `showReportProblem`, using the tag and back-stack name "WriteCheckin".
	 */
	private void showWriteCheckin(CheckinFragment fragment) {
		if (getActivity() != null) {
			if (getActivity() instanceof YoSlidingActivity) {

				((MainActivity) getActivity()).showFragment(fragment, true,
						"WriteCheckin");

			} else {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.add(R.id.content_frame, fragment, "WriteCheckin");
				ft.addToBackStack("WriteCheckin");
				ft.commit();
			}
		}
	}

	static int counter = 0;

	private TextView descriptionContent;

	private ImageButton reportProblemButton;

	/**
	 * Reached only from `SessionStatusCallback` once a session is open. The caption is the full
	 * address plus the phone when present, each followed by "<br>". For example, address "AB" and
	 * phone "123" give "AB<br>123<br>". The link is built from the place id.
	 */
	private void postToFeed(Session session) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// One post is skipped after a write action, and that skip re-arms posting for the next
			// callback.
			if (!feedEnabled) {
				feedEnabled = true;
				return;
			}

			StringBuilder caption = new StringBuilder();

			caption.append(getFullAddress() + "<br>");

			if (place.getDetails().getPhone() != null) {
				caption.append(place.getDetails().getPhone() + "<br>");
			}

			String imageUrl = null;
			String descriptionText = place.getSubtitle();
			// The subtitle is read before the image, so a null or empty image list leaves only
			// imageUrl null. A null subtitle sends a single space as the description.
			try {

				imageUrl = place.getDetails().getImages().get(0).getUrl();

			} catch (Exception e) {
			}

			// The two trailing strings are the success and failure messages handed to
			// `NetworkUtils`.
			NetworkUtils.postToFeed(activity, session, place.getTitle(), descriptionText != null? descriptionText:" ",
					caption.toString(), "http://www.placeguide.example/places/"
							+ place.getId(), imageUrl,
					"Success to post feed.", "Fail to post feed.");

		}
	}

	/**
	 * Deduplicates by the id's string form and only writes when the id is new. The id is appended
	 * to the end of the id list, while the place is inserted at the front of the place list. For
	 * example, ids ["5"] and opening place 7 give ids ["5","7"] and places [7, …]. Reopening place
	 * 5 leaves both lists unchanged.
	 */
	private void saveRecentPlace(Place place) {
		List<Place> places = FriendListApi.getRecentPlaces();
		List<String> placeIds = FriendListApi.getRecentPlaceIds();

		if (!placeIds.contains(String.valueOf(place.getId()))) {
			placeIds.add(String.valueOf(place.getId()));
			places.add(0, place);
			FriendListApi.saveRecentPlaces(places);
			FriendListApi.saveRecentPlaceIds(placeIds);
		}

	}

	/**
	 * True when any of the twelve attribute keys is present, whatever its value. A "false" entry
	 * still counts, because the grid shows such items disabled. Keys such as "openNow", "avgPrice"
	 * and "openingHours" do not count. A null map throws, which the caller's `try` absorbs.
	 */
	private boolean hasVisibleProperties(
			HashMap<String, PlaceProperty> propertiesHash) {
		boolean isVisible = false;

		isVisible = propertiesHash
				.containsKey(PropertyKey.DELIVERS.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.TAKES_RESERVATION
						.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.WAITER_SERVICE
						.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.TAKE_OUT.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.GOOD_FOR_KIDS
						.toString());
		isVisible = isVisible
				|| propertiesHash
						.containsKey(PropertyKey.ACCEPTS_CREDIT_CARDS
								.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.OUTDOOR_SEATING
						.toString());
		isVisible = isVisible
				|| propertiesHash
						.containsKey(PropertyKey.WHEELCHAIR_ACCESSIBLE
								.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.SMOKING.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.PETS.toString());
		isVisible = isVisible
				|| propertiesHash.containsKey(PropertyKey.WLAN.toString());
		isVisible = isVisible
				|| propertiesHash
						.containsKey(PropertyKey.GOVERNMENT_REGISTERED
								.toString());

		return isVisible;
	}

	/**
	 * Grid adapter over the attribute entries of a place. The list is fixed at construction and
	 * cannot be refreshed later.
	 */
	public class PlacePropertyAdapter extends BaseAdapter {
		private List<PlaceProperty> properties;
		private Context context;

		public PlacePropertyAdapter(Context ctx,
				HashMap<String, PlaceProperty> propertiesHash) {
			context = ctx;
			properties = buildProperties(propertiesHash);
		}

		/**
		 * Builds the display order, which is independent of the `HashMap`'s iteration order. This
		 * order starts with `TAKES_RESERVATION` and then `DELIVERS`, unlike the key order in
		 * `hasVisibleProperties`. A null or empty map gives an empty list, so the grid shows
		 * nothing.
		 */
		private List<PlaceProperty> buildProperties(
				HashMap<String, PlaceProperty> propertiesHash) {
			List<PlaceProperty> properties = new ArrayList<PlaceProperty>();

			if (propertiesHash == null || propertiesHash.isEmpty()) {
				return properties;
			}

			properties.clear();

			// TAKES_RESERVATION
			PlaceProperty prop = propertiesHash
					.get(PropertyKey.TAKES_RESERVATION.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// DELIVERS
			prop = propertiesHash.get(PropertyKey.DELIVERS.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// WAITER_SERVICE
			prop = propertiesHash.get(PropertyKey.WAITER_SERVICE.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// TAKE_OUT
			prop = propertiesHash.get(PropertyKey.TAKE_OUT.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// GOOD_FOR_KIDS
			prop = propertiesHash.get(PropertyKey.GOOD_FOR_KIDS.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// ACCEPTS_CREDIT_CARDS
			prop = propertiesHash.get(PropertyKey.ACCEPTS_CREDIT_CARDS
					.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// OUTDOOR_SEATING
			prop = propertiesHash.get(PropertyKey.OUTDOOR_SEATING.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// WHEELCHAIR_ACCESSIBLE
			prop = propertiesHash.get(PropertyKey.WHEELCHAIR_ACCESSIBLE
					.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// SMOKING
			prop = propertiesHash.get(PropertyKey.SMOKING.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// PETS
			prop = propertiesHash.get(PropertyKey.PETS.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// WLAN
			prop = propertiesHash.get(PropertyKey.WLAN.toString());
			if (prop != null) {
				properties.add(prop);
			}

			// GOVERNMENT_REGISTERED
			prop = propertiesHash.get(PropertyKey.GOVERNMENT_REGISTERED
					.toString());
			if (prop != null) {
				properties.add(prop);
			}

			return properties;
		}

		/**
		 * Maps the entry's key to its icon and label resources. A key matching none of the twelve
		 * leaves both at 0, and the item is then left untouched.
		 */
		private void bindPropertyItem(PlaceProperty property, PlacePropertyItem item) {
			int icon = 0;
			int text = 0;

			if (property.getKey().equals(PropertyKey.DELIVERS.toString())) {
				icon = R.drawable.ic_place_property_delivers;
				text = R.string.str_placedetail_attr_delivers;
			}

			if (property.getKey().equals(
					PropertyKey.TAKES_RESERVATION.toString())) {
				icon = R.drawable.ic_place_property_takesreservation;
				text = R.string.str_placedetail_attr_takesreservation;
			}

			if (property.getKey()
					.equals(PropertyKey.WAITER_SERVICE.toString())) {
				icon = R.drawable.ic_place_property_waiter;
				text = R.string.str_placedetail_attr_waiter;
			}

			if (property.getKey().equals(PropertyKey.TAKE_OUT.toString())) {
				icon = R.drawable.ic_place_property_takeout;
				text = R.string.str_placedetail_attr_takeout;
			}

			if (property.getKey().equals(PropertyKey.GOOD_FOR_KIDS.toString())) {
				icon = R.drawable.ic_place_property_goodforkids;
				text = R.string.str_placedetail_attr_goodforkids;
			}

			if (property.getKey().equals(
					PropertyKey.ACCEPTS_CREDIT_CARDS.toString())) {
				icon = R.drawable.ic_place_property_accept_credit_cards;
				text = R.string.str_placedetail_attr_accept_credit_cards;
			}

			if (property.getKey().equals(
					PropertyKey.OUTDOOR_SEATING.toString())) {
				icon = R.drawable.ic_place_property_outdoor;
				text = R.string.str_placedetail_attr_outdoor;
			}

			if (property.getKey().equals(
					PropertyKey.WHEELCHAIR_ACCESSIBLE.toString())) {
				icon = R.drawable.ic_place_property_wheelchair_accessible;
				text = R.string.str_placedetail_attr_wheelchair_accessible;
			}

			if (property.getKey().equals(PropertyKey.SMOKING.toString())) {
				icon = R.drawable.ic_place_property_smoking;
				text = R.string.str_placedetail_attr_smoking;
			}

			if (property.getKey().equals(PropertyKey.PETS.toString())) {
				icon = R.drawable.ic_place_property_pets;
				text = R.string.str_placedetail_attr_pets;
			}

			if (property.getKey().equals(PropertyKey.WLAN.toString())) {
				icon = R.drawable.ic_place_property_wlan;
				text = R.string.str_placedetail_attr_wlan;
			}

			if (property.getKey().equals(
					PropertyKey.GOVERNMENT_REGISTERED.toString())) {
				icon = R.drawable.ic_place_property_government;
				text = R.string.str_placedetail_attr_government;
			}

			if (icon != 0 && text != 0) {
				item.setPropertyIcon(icon);
				item.setPropertyText(text);
			}

		}

		@Override
		public int getCount() {
			// Zero when there is no list, so the grid draws no cells.
			return properties != null ? properties.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlacePropertyItem item = null;

			// Reuses the recycled cell when the grid offers one, and inflates a new cell only for
			// the first use of each slot.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				item = (PlacePropertyItem) inflater.inflate(
						R.layout.view_placepropertyitem, null, false);

			} else {
				item = (PlacePropertyItem) convertView;
			}

			bindPropertyItem(properties.get(position), item);
			// `Boolean.valueOf` yields true only for "true", in any case. A null, "yes" or "1"
			// value therefore shows the item disabled.
			item.setEnabled(Boolean.valueOf(properties.get(position).getValue()));

			return item;
		}

	}

	/**
	 * One instance handles every touchable view in the promo popup and tells them apart by id.
	 * Check-in and review need a logged-in user. Without one, a `MainActivity` host shows its
	 * login screen, and any other host does nothing. Share needs no login.
	 */
	class MenuItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismissed first, so the popup closes even when the fragment is detached and nothing
			// else runs.
			promoPopup.dismiss();

			if (getActivity() != null) {
				if (v.getId() == com.taiwanyo.places.android.R.id.menuItemWriteCheckin) {
					if (ConnectedServicesHelper
							.isLoggedIn(getActivity())) {

						startWriteCheckin(getActivity());

					} else {
						if (getActivity() instanceof MainActivity) {
							((MainActivity) getActivity())
									.showLogin();
						}
					}
				} else if (v.getId() == com.taiwanyo.places.android.R.id.menuItemWriteReview) {
					if (ConnectedServicesHelper
							.isLoggedIn(getActivity())) {

						startWriteReview(getActivity());

					} else {

						if (getActivity() instanceof MainActivity) {
							((MainActivity) getActivity())
									.showLogin();
						}
					}

				} else if (v.getId() == com.taiwanyo.places.android.R.id.menuItemShare) {
					showShareDialog2();
				}
			}
		}

	}

	/**
	 * Inflates the dropdown layout into a focusable, wrap-content popup. Setting a background
	 * drawable lets touches outside the popup dismiss it.
	 */
	private void setupPromoPopup() {
		promoPopup = new PopupWindow(inflater.inflate(
				com.taiwanyo.places.android.R.layout.actionbar_dropdownwindow_promoplace, null, false),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		promoPopup.setOutsideTouchable(true);
		promoPopup.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		MenuItemClickListener menuClickListener = new MenuItemClickListener();

		// `getTouchables` returns every touchable view inside the content, so each new clickable
		// item in the layout is wired automatically.
		for (View child : promoPopup.getContentView().getTouchables()) {
			child.setOnClickListener(menuClickListener);
		}

	}

	/**
	 * The `Place` goes to the check-in screen serialized under "place". `title` is the value set
	 * from the place in `onCreateView`. Clearing `feedEnabled` makes the next session callback
	 * skip posting.
	 */
	public void startWriteCheckin(Context ctx) {
		feedEnabled = false;

		CheckinFragment fragment = new CheckinFragment(title);
		Bundle b = new Bundle();
		b.putSerializable("place", place);

		fragment.setArguments(b);

		this.showWriteCheckin(fragment);
	}

	/**
	 * Clears `feedEnabled` like the other write actions and opens the report screen for the given
	 * problem id.
	 */
	public void startReportProblem(Context ctx, int problemId) {
		feedEnabled = false;
		this.showReportProblem(new ReportProblemFragment(title, problemId));
	}

	/**
	 * Same flow as `startWriteCheckin`, but opens the review screen.
	 */
	public void startWriteReview(Context ctx) {
		feedEnabled = false;

		WriteReviewFragment fragment = new WriteReviewFragment(title);
		Bundle b = new Bundle();
		b.putSerializable("place", place);

		fragment.setArguments(b);

		this.showWriteReview(fragment);
	}

	/**
	 * Uses the fragment manager's tag "BeFirstWriteCheckinDialogFragment" for the dialog.
	 */
	public void showBeFirstCheckinDialog() {
		DialogFragment dialog = new NoCheckinDialogFragment();
		dialog.show(getFragmentManager(), "BeFirstWriteCheckinDialogFragment");

		return;
	}

	@SuppressLint("ValidFragment")
	public class NoCheckinDialogFragment extends DialogFragment {
		final PlaceDetailFragment fragment = PlaceDetailFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// The message comes from `str_placedetail_no_checkin`. Yes uses the platform label,
			// and no uses the app's `str_signup_no` text.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.str_placedetail_no_checkin)
					.setPositiveButton(android.R.string.yes,
							new ConfirmActionDialogListener(this))
					.setNegativeButton(getString(R.string.str_signup_no),
							new DismissActionDialogListener(this));

			return builder.create();
		}
	}

	/**
	 * Uses the fragment manager's tag "BeFirstWriteReviewDialogFragment" for the dialog.
	 */
	public void showBeFirstReviewDialog() {
		DialogFragment dialog = new NoReviewDialogFragment();
		dialog.show(getFragmentManager(), "BeFirstWriteReviewDialogFragment");

		return;
	}

	@SuppressLint("ValidFragment")
	public class NoReviewDialogFragment extends DialogFragment {
		final PlaceDetailFragment fragment = PlaceDetailFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.str_placedetail_no_review)
					.setPositiveButton(android.R.string.yes,
							new ConfirmRouteDialogListener(this))
					.setNegativeButton(getString(R.string.str_signup_no),
							new DismissRouteDialogListener(this));

			return builder.create();
		}
	}

	class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

		@Override
		public void onInfoWindowClick(Marker marker) {
		}

	}

	/**
	 * A null name with `POP_BACK_STACK_INCLUSIVE` pops every back-stack entry, not only this
	 * screen's.
	 */
	public void closeFragment() {
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Both paths call `setupPromoPopup` here rather than in `onCreateView` because the popup needs
	 * the inflater saved there. The comparison is with "Y" exactly.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if ("Y".equals(fetchMode)) {// Fetch from internet.
			showLoading();

			// Views stay hidden until the fetch thread's work fills them.
			fetchPlaceFromInternet();

			setupPromoPopup();
		} else {

			setupPromoPopup();
			// Runs after `populateViews` has already filled the views in `onCreateView`.
			loadPlaceExtras();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands activity results to the Facebook helper so a login started from the share dialog
		// can finish.
		facebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both are stored first because later lifecycle steps and the share dialog read them.
		this.inflater = inflater;
		this.savedState = savedInstanceState;

		if (getArguments() != null) {
			if (getArguments().containsKey("getPlaceDetailFromInternet")) {
				fetchMode = getArguments().getString(
						"getPlaceDetailFromInternet") != null ? getArguments()
						.getString("getPlaceDetailFromInternet") : "N";
			}

			// A "place" argument is required, because the title is read from it right after.
			// Without it `place` stays null and that read fails.
			if (getArguments().containsKey("place")) {
				place = (Place) getArguments().getSerializable("place");
			}
		}

		title = place.getTitle();

		rootView = inflater
				.inflate(R.layout.fragment_placedetail, container, false);

		scrollView = (ScrollView) rootView
				.findViewById(com.taiwanyo.places.android.R.id.placedetail);
		// Hidden until `populateViews` finishes setting every row. It is shown again at the end of
		// that method.
		scrollView.setVisibility(View.INVISIBLE);

		// This check ignores case. In the fetch mode, filling is left to the fetch path.
		if (!StringUtils.equalsIgnoreCase("Y", fetchMode)) {
			populateViews();
		}

		return rootView;
	}

	/**
	 * Joins administrative area, sub-locality, thoroughfare and sub-thoroughfare with no
	 * separators, skipping null parts. For example, "A", null, "B", "12" gives "AB12". All parts
	 * null gives "", which hides the address row. The place's details must be non-null.
	 */
	private String getFullAddress() {
		StringBuilder address = new StringBuilder();

		String administrativeArea = place.getDetails()
				.getAdministrativeArea();
		if (administrativeArea != null) {
			address.append(administrativeArea);
		}

		String subLocality = place.getDetails().getSubLocality();
		if (subLocality != null) {
			address.append(subLocality);
		}

		String thoroughFare = place.getDetails().getThoroughFare();
		if (thoroughFare != null) {
			address.append(thoroughFare);
		}

		if (place.getDetails().getSubThoroughFare() != null) {
			address.append(place.getDetails().getSubThoroughFare());
		}

		return address.toString();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The photo pages sit in the activity's fragment manager, so they leave with this view,
		// as child fragments would.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Pages are looked up by the tag "android:switcher:" + pager id + ":" + index, for indexes
		// from 0 up to the adapter's current count. With no adapter the loop body never runs and
		// an empty transaction is committed.
		for (int i = 0; pagerAdapter != null && i < pagerAdapter.getCount(); i++) {
			Fragment page = getFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.place_detail_pager + ":" + i);
			if (page != null) {
				ft.remove(page);
			}
		}
		// Committing while allowing state loss avoids the `IllegalStateException` a plain commit
		// throws once the activity has saved its state.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * A resume without an activity clears loading and pops the whole back stack. Otherwise fresh
	 * left and right menu listeners are installed on each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() == null) {
			hideLoading();
			closeFragment();
		} else {
			setLeftButtonListener(new ToggleLeftMenuClickListener(this));
			setRightButtonListener(new ToggleRightMenuClickListener(this));
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the active Facebook session in the outgoing state. A re-created fragment then
		// sees it in `savedState`, which the share flow passes to `initSession`.
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Pairs with the removal in `onStop`, so the callback is attached exactly while the
		// fragment is started.
		facebookHelper.addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		facebookHelper.removeCallback(statusCallback);
	}

	/**
	 * Errors are only printed. Nothing else happens unless the helper reports `OPENED`. A session
	 * that is neither open nor closed is asked to open for reading with this same callback, and
	 * posting happens at once only if it is already open after that call. An already open session
	 * posts straight away.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (exception != null) {
				exception.printStackTrace();
			} else if (facebookHelper.getSessionState().equals(
					SessionState.OPENED)) {
				if (session != null
						&& !session.isOpened() && !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(getActivity())
							.setCallback(statusCallback));

					if (session.isOpened()) {
						postToFeed(session);
					}
				} else if (session.isOpened()) {
					postToFeed(session);
				}
			}

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// `bindViews` runs before the place is recorded as recent. `place` must already be set by
		// `onCreateView`.
		bindViews();

		saveRecentPlace(place);
	}

	/**
	 * Looks up the pager and indicator. The pager setup runs in a posted task, which happens only
	 * when an activity is attached.
	 */
	final void bindViews() {
		pager = (ViewPager) rootView
				.findViewById(com.taiwanyo.places.android.R.id.place_detail_pager);
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(com.taiwanyo.places.android.R.id.indicator);

		FragmentActivity act = getActivity();
		if (act != null) {

			if (act != null) {
				// Posted: the adapter runs the pages' transactions at once, which may not happen
				// inside the transaction that creates this view.
				pager.post(new PlaceDetailPagerSetup(this));
			}
		}
	}

	/**
	 * The button's image level changes before the background thread starts, so the new state shows
	 * at once. `like` follows the same pattern with level 1.
	 */
	final void unlike() {

		likeButton.setImageLevel(0);
		new PlaceDetailStatusThread(this).start();

	}

	final void like() {

		likeButton.setImageLevel(1);
		new LoadBookmarkThread(this).start();

	}

	/**
	 * Runs in the background and is started from `populateViews` before the like button gets its
	 * click listener.
	 */
	private void loadLikeState() {
		new LoadBookmarkStateThread(this).start();
	}

	private void fetchPlaceFromInternet() {
		new LoadPlaceDetailThread(this).start();
	}

	/**
	 * Returns early when there is no activity or no place, which leaves the content hidden and
	 * loading shown. Each row is looked up and bound, and rows without data are hidden. The stats
	 * and people sections are guarded by `try` blocks. From the phone row on, the place's details
	 * must be non-null. The method ends by showing the content and clearing loading.
	 */
	@SuppressLint("StringFormatMatches")
	final void populateViews() {
		FragmentActivity act = getActivity();

		if (act != null) {

			if (place == null) {
				return;
			} else {

				scrollView = (ScrollView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.placedetail);
				scrollView.setVisibility(View.INVISIBLE);

				contentLayout = (LinearLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.content_linear_layout);
				// Camera, gallery related

				cameraLayout = (LinearLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.cameraLayout);
				cameraLayout.setVisibility(View.GONE);

				picAmountText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.picAmountText);

				galleryLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.placeGallery);
				galleryLayout.setVisibility(View.GONE);

				Place.PlaceDetails details;

				if (place != null) {
					Map<String, String> input = new HashMap<String, String>();
					input.put("place", String.valueOf(place.getId()));

					// Logs the "DIRECTIONS" event with the place id as its only parameter.
					FlurryAgent.logEvent("DIRECTIONS", input);

				}

				details = place.getDetails();

				if (details != null) {
					List<Photo> photos = details.getImages();
					if (photos != null) {
						// Any non-null image list, even an empty one, builds the photo adapter,
						// and `hasNoImages` then stays false.
						pagerAdapter = new PlaceImagePagerAdapter(
								getFragmentManager(), photos);
					}
				}

				// Also covers a place with no details, so the pager always has an adapter after
				// this.
				if (pagerAdapter == null) {
					hasNoImages = true;
					pagerAdapter = new PlaceImagePagerAdapter(
							getFragmentManager(), hasNoImages);
				}

				likeButton = (ImageButton) rootView
						.findViewById(com.taiwanyo.places.android.R.id.like);
				loadLikeState();

				likeButton.setOnClickListener(new BookmarkClickListener(this));

				// A place without an icon hides the whole photo block. Any failure in this block
				// leaves the layout's defaults in place.
				try {
					PlaceIconImageView photoView = (PlaceIconImageView) rootView
							.findViewById(R.id.imgPlacePhoto);
					Photo icon = place.getIcon();
					if (icon != null) {
						photoView.setImageUrl(icon.getUrl());
					} else {
						((RelativeLayout) rootView
								.findViewById(R.id.placePhoto))
								.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
				}

				titleText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.placeTitle);
				String title = place.getTitle();
				if (title != null) {
					titleText.setText(title);
				}

				subtitleText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.placeSubTitle);
				String subtitle = place.getSubtitle();

				if (subtitle != null) {
					subtitleText.setText(subtitle);
				}

				ratingBar = (RatingBar) rootView
						.findViewById(com.taiwanyo.places.android.R.id.placeRating);
				// The average rating must be non-null, because this line is outside any `try`.
				ratingBar.setRating(place.getAverageRating().floatValue());

				openNowIcon = (ImageView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.trade);

				// `parseBoolean` accepts "true" in any case, giving level 1. Every other value
				// gives level 0. A missing "openNow" entry hides the icon but keeps its space, and
				// a null property map leaves the icon as laid out.
				if (place.getDetails() != null
						&& place.getDetails().getProps() != null) {
					PlaceProperty property = place.getDetails().getProps()
							.get("openNow");
					if (property != null) {

						boolean isOpenNow = Boolean.parseBoolean(property
								.getValue());

						openNowIcon.setImageLevel(isOpenNow ? 1 : 0);
					} else {
						openNowIcon.setVisibility(View.INVISIBLE);
					}

				}

				addressLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.address);
				addressLayout
						.setOnClickListener(new NavigateClickListener(this));

				addressText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.addressText);
				addressText.setText(getFullAddress());

				// The address row is hidden when all four address parts are missing, because the
				// joined string is then empty.
				if (StringUtils.isEmpty(getFullAddress())) {
					addressLayout.setVisibility(View.GONE);
				} else {
					addressLayout.setVisibility(View.VISIBLE);
				}

				phoneLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.phone);
				phoneLayout
						.setOnClickListener(new CallPhoneClickListener(this));

				phone2Layout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.phone2);
				phone2Layout
						.setOnClickListener(new CallPhone2ClickListener(this));

				phoneText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.phoneText);
				// Only a null phone hides the row, so an empty string still shows it. The same
				// holds for the second phone.
				String phone = place.getDetails().getPhone();
				if (phone != null) {
					phoneText.setText(phone);
					phoneLayout.setVisibility(View.VISIBLE);
				} else {
					phoneLayout.setVisibility(View.GONE);
				}

				phone2Text = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.phoneText2);
				String phone2 = place.getDetails().getPhone2();
				if (phone2 != null) {
					phone2Text.setText(phone2);
					phone2Layout.setVisibility(View.VISIBLE);
				} else {
					phone2Layout.setVisibility(View.GONE);
				}

				websiteText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.websiteText);

				websiteLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.placeWebSite);

				String site = place.getDetails().getWebsite();
				// `isEmpty` treats both null and "" as missing. Only a present site gets its click
				// listener.
				if (!StringUtils.isEmpty(site)) {
					websiteText.setText(site);
					websiteLayout.setOnClickListener(new PlaceDetailCopyClickListener(this, site));

					websiteLayout.setVisibility(View.VISIBLE);
				} else {
					websiteLayout.setVisibility(View.GONE);
				}

				avgPriceText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.avgPriceText);

				avgPriceLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.avgPrice);

				// The property map must be non-null here. A present "avgPrice" must parse as an
				// integer, so "300" is passed as the number 300 into the `str_avgprice` format.
				PlaceProperty aPrice = place.getDetails().getProps()
						.get("avgPrice");
				if (aPrice != null) {
					avgPriceText
							.setText(String
									.format(getResources()
											.getString(
													com.taiwanyo.places.android.R.string.str_avgprice,
											Integer.parseInt(aPrice.getValue()))));

					avgPriceLayout.setVisibility(View.VISIBLE);
				} else {
					avgPriceLayout.setVisibility(View.GONE);
				}

				openHoursText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.openHoursText);

				openHoursLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.openHours);
				PlaceProperty hours = (PlaceProperty) place.getDetails()
						.getProps().get("openingHours");
				// Shown only when the opening-hours value is present and non-empty.
				if (hours != null
						&& !StringUtils.isEmpty(hours.getValue())) {

					openHoursText.setText(hours.getValue());
					openHoursLayout.setVisibility(View.VISIBLE);
				} else {

					openHoursLayout.setVisibility(View.GONE);
				}

				descriptionContent = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.placeDescriptionContent);

				String desc = place.getDetails().getDescription();
				// A missing description hides the whole description block, but the click listener
				// is still attached below.
				if (desc != null) {
					descriptionContent.setText(desc);
				} else {
					rootView.findViewById(
							com.taiwanyo.places.android.R.id.placeDescription)
							.setVisibility(View.GONE);
				}
				descriptionContent
						.setOnClickListener(new PlaceDetailDescriptionToggleListener(
								this));

				mayorNameText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.mayorName);
				mayorLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.mayor);

				Mayor mayor = null;
				// Missing people data or a mayor without a user throws inside the `try`. The mayor
				// row then keeps its layout defaults and gets no listener.
				try {
					if (place.getDetails() != null
							&& place.getDetails().getPeople() != null) {
						place.getDetails().getPeople().getMayor();
					}

					mayor = place.getDetails().getPeople()
							.getMayor();
					if (mayor != null) {
						mayorNameText.setText(mayor.getUser().getUsername());
						mayorLayout
								.setOnClickListener(new PlaceDetailUserClickListener(
										this, mayor));
					}
				} catch (Exception ex) {
				}

				founderNameText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.founderName);
				founderLayout = (RelativeLayout) rootView
						.findViewById(com.taiwanyo.places.android.R.id.founder);
				// Same handling as the mayor. The founder row is bound only when people data and a
				// founder exist.
				try {
					User founder = place.getDetails().getPeople()
							.getFounder();
					if (founder != null) {

						founderNameText.setText(founder.getUsername());
						founderLayout
								.setOnClickListener(new PlaceDetailOwnerClickListener(
										this, founder));

					}
				} catch (Exception ex) {
				}

				// Each of the three stat buttons gets a default listener first. A count of zero
				// swaps in a different listener, and missing stats clear the listener so a tap
				// does nothing.
				checkinButton = (ImageButton) rootView
						.findViewById(com.taiwanyo.places.android.R.id.icCheckin);
				checkinButton
						.setOnClickListener(new PlaceDetailFlurryCheckinListener(
								this));

				uniqueCheckinButton = (ImageButton) rootView
						.findViewById(com.taiwanyo.places.android.R.id.icUniqueCheckin);
				uniqueCheckinButton
						.setOnClickListener(new PlaceDetailFavoriteClickListener(
								this));

				reviewButton = (ImageButton) rootView
						.findViewById(com.taiwanyo.places.android.R.id.icReview);
				reviewButton
						.setOnClickListener(new PlaceDetailShareClickListener(
								this));

				checkinCountText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.checkinCount);
				
				try {
					// For example, 0 check-ins shows "0" and replaces the button's listener.
					// Missing stats throw, and the catch removes the listener instead.
					int checkinCount = place.getDetails().getStats()
							.getCheckins();

					checkinCountText.setText(String.valueOf(checkinCount));

					if (checkinCount == 0) {
						checkinButton
								.setOnClickListener(new PlaceDetailRefreshClickListener(
										this));
					}

				} catch (Exception ex) {
					checkinButton.setOnClickListener(null);
				}

				uniqueCheckinCountText = (TextView) rootView
						.findViewById(R.id.uniqueCheckinCount);
				try {
					// Same rule as check-ins, applied to the unique check-in count and its button.
					int checkinCount = place.getDetails().getStats()
							.getUniqueCheckins();

					uniqueCheckinCountText
							.setText(String.valueOf(checkinCount));

					if (checkinCount == 0) {
						uniqueCheckinButton
								.setOnClickListener(new PlaceDetailReloadClickListener(
										this));

					}

				} catch (Exception ex) {
					uniqueCheckinButton.setOnClickListener(null);
				}

				reviewCountText = (TextView) rootView
						.findViewById(com.taiwanyo.places.android.R.id.reviewCount);
				try {
					// Same rule again, applied to the review count and the review button.
					int reviewCount = place.getDetails().getStats()
							.getReviews();

					reviewCountText.setText(String.valueOf(reviewCount));

					if (reviewCount == 0) {
						reviewButton
								.setOnClickListener(new PlaceDetailInfoClickListener(
										this));

					}

				} catch (Exception ex) {
					reviewButton.setOnClickListener(null);
				}

				// The mayor photo is loaded only when the whole chain down to the user's photo
				// exists. Otherwise the view keeps its default image.
				try {
					PlaceLeaderImageView photoView = (PlaceLeaderImageView) rootView
							.findViewById(com.taiwanyo.places.android.R.id.mayorPhoto);
					Photo photo = place.getDetails().getPeople().getMayor()
							.getUser().getPhoto();
					if (photo != null) {

						photoView.setImageUrl(photo.getUrl());

					}
				} catch (Exception ex) {
					// Keep it show default
				}

				// Same as the mayor photo, but the chain ends at the founder's photo.
				try {
					PlaceLeaderImageView photoView = (PlaceLeaderImageView) rootView
							.findViewById(com.taiwanyo.places.android.R.id.founderPhoto);
					Photo photo = place.getDetails().getPeople().getFounder()
							.getPhoto();
					if (photo != null) {

						photoView.setImageUrl(photo.getUrl());

					}
				} catch (Exception ex) {
					// Keep it show default
				}

				try {

					LinearLayout placePropertyTitle = (LinearLayout) rootView
							.findViewById(R.id.placePropertyTitle);
					ImageView dividerPlaceProperty = (ImageView) rootView
							.findViewById(R.id.dividerPlaceProperty);
					YoGridView placePropertyView = (YoGridView) rootView
							.findViewById(com.taiwanyo.places.android.R.id.placeProperty);

					// Shows the grid when any of the twelve attribute keys exists. Otherwise the
					// title, divider and grid are hidden, each only if present in the layout. A
					// failure leaves the section as laid out.
					if (hasVisibleProperties(place.getDetails().getProps())) {

						PlacePropertyAdapter propertyAdapter = new PlacePropertyAdapter(
								act, place.getDetails().getProps());

						placePropertyView.setAdapter(propertyAdapter);
						// Makes the grid redraw its cells from the new adapter.
						placePropertyView.invalidateViews();

					} else {

						if (placePropertyTitle != null) {
							placePropertyTitle.setVisibility(View.GONE);
						}
						if (dividerPlaceProperty != null) {
							dividerPlaceProperty.setVisibility(View.GONE);
						}
						if (placePropertyView != null) {
							placePropertyView.setVisibility(View.GONE);
						}
					}

				} catch (Exception ex) {
					// Keep it show default
				}

		// These two buttons are wired on every successful run, whatever data the place has.
		promoButton = (ImageButton) rootView
						.findViewById(com.taiwanyo.places.android.R.id.promo);
				
				promoButton
						.setOnClickListener(new PlaceDetailPopupToggleListener(
								this));

				reportProblemButton = (ImageButton) rootView
						.findViewById(com.taiwanyo.places.android.R.id.btnReportProblem);
				reportProblemButton
						.setOnClickListener(new PlaceDetailNavigateClickListener(
								this));

				// Reached only after every row is set, so the content appears in one step.
				scrollView.setVisibility(View.VISIBLE);

				hideLoading();
			}
		}
	}

	/**
	 * Inflates the share layout and gives its five options, email, message, Facebook, copy and
	 * blog, one shared listener.
	 */
	@SuppressLint("ValidFragment")
	public class ShareDialogFragment extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			LayoutInflater inflater = getActivity().getLayoutInflater();

			ShareOptionClickListener clickListener = new ShareOptionClickListener();

			View dialogView = inflater.inflate(
					com.taiwanyo.places.android.R.layout.dialog_placeshare, null);

			RelativeLayout email = (RelativeLayout) dialogView
					.findViewById(com.taiwanyo.places.android.R.id.email);
			email.setOnClickListener(clickListener);
			RelativeLayout message = (RelativeLayout) dialogView
					.findViewById(com.taiwanyo.places.android.R.id.message);
			message.setOnClickListener(clickListener);
			RelativeLayout facebook = (RelativeLayout) dialogView
					.findViewById(com.taiwanyo.places.android.R.id.facebook);
			facebook.setOnClickListener(clickListener);
			RelativeLayout copy = (RelativeLayout) dialogView
					.findViewById(com.taiwanyo.places.android.R.id.copy);
			copy.setOnClickListener(clickListener);
			RelativeLayout blog = (RelativeLayout) dialogView
					.findViewById(com.taiwanyo.places.android.R.id.blog);
			blog.setOnClickListener(clickListener);

			builder.setView(dialogView);

			// Create the AlertDialog object and return it
			return builder.create();
		}

		/**
		 * Builds the share text from the title (when present), the full address, the phone (when
		 * present) and the place link, each followed by a newline. For example, title "Cafe",
		 * address "AB" and no phone give "Cafe\nAB\n" then the link. The first image's URL goes
		 * only to the email option.
		 */
		public class ShareOptionClickListener implements
				View.OnClickListener {

			@Override
			public void onClick(View v) {
				final FragmentActivity activity = getActivity();
				if (activity != null) {
					StringBuilder builder = new StringBuilder();
					if (place.getTitle() != null) {
						builder.append(place.getTitle() + "\n");
					}
					builder.append(getFullAddress() + "\n");
					if (place.getDetails().getPhone() != null) {
						builder.append(place.getDetails().getPhone() + "\n");
					}
					builder.append("http://www.placeguide.example/places/" + place.getId() + "\n");

					String imageUrl = null;
					try {
						imageUrl = place.getDetails().getImages().get(0)
								.getUrl();
					} catch (Exception e) {
					}

					switch (v.getId()) {
					case com.taiwanyo.places.android.R.id.email:
						NetworkUtils.shareByEmail(activity, place.getTitle(),
								builder.toString(), imageUrl);
						break;
					case com.taiwanyo.places.android.R.id.message:
						NetworkUtils.shareBySms(activity, builder.toString());
						break;
					case com.taiwanyo.places.android.R.id.facebook:
						// Facebook sharing only opens the session here. The actual post is made
						// later by the session callback through `postToFeed`.
						if (NetworkUtils.canShareOnFacebook(activity)) {
							facebookHelper.initSession(PlaceDetailFragment.this,
									savedState, statusCallback);
							facebookHelper.openSession(PlaceDetailFragment.this,
									statusCallback);
							break;
						}
						// Keep the dialog open when Facebook sharing is unavailable.
						return;
					case com.taiwanyo.places.android.R.id.copy:
						NetworkUtils.copyToClipboard(activity, builder.toString());
						break;
					case com.taiwanyo.places.android.R.id.blog:
						NetworkUtils.shareBlog(activity, place.getTitle());
						break;
					default:
						break;
					}
				}
				// Reached for every option except an unavailable Facebook share, and also when no
				// activity is attached.
				getDialog().dismiss();
			}

		}

	}

	/**
	 * True once a pending place has been stored in the field.
	 */
	final boolean hasPendingPlace(){
		return this.pendingPlace != null;
	}
	
	/**
	 * Re-enables posting before the dialog opens, so an earlier write action cannot cause the
	 * coming Facebook callback to be skipped.
	 */
	private void showShareDialog2() {
		feedEnabled = true;

		new ShareDialogFragment().show(getFragmentManager(), "PlaceShareDialogFragment");
	}

	/**
	 * Runs in the background and is started only on the non-fetch path of `onActivityCreated`.
	 */
	final void loadPlaceExtras() {

		new ShowPlaceThread(this).start();

	}

	/**
	 * Image view for the place icon. Each loaded bitmap is scaled to the view, framed, then given
	 * corners of radius 7. Rounding comes last so it clips the framed bitmap as well.
	 */
	public static class PlaceIconImageView extends AsyncUrlImageView {

		public PlaceIconImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public Bitmap processBitmap(ImageView imageView, Bitmap bitmap) {
			bitmap = ImageUtils.scaleToView(bitmap, imageView);
			bitmap = ImageUtils.applyFrame(bitmap, imageView);
			bitmap = ImageUtils.roundCorners(bitmap, 7);
			return bitmap;
		}

	}

	/**
	 * Image view for the mayor and founder photos. It scales and frames like the icon view but
	 * keeps square corners.
	 */
	public static class PlaceLeaderImageView extends AsyncUrlImageView {
		public PlaceLeaderImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public Bitmap processBitmap(ImageView imageView, Bitmap bitmap) {
			bitmap = ImageUtils.scaleToView(bitmap, imageView);
			bitmap = ImageUtils.applyFrame(bitmap, imageView);
			return bitmap;
		}
	}

}
