/*
 * Shows the user's check-ins as a refreshable list, ordered by time from the static checkins list
 * or by distance from the static places list, as chosen by sortBy. Loading starts in
 * onActivityCreated and goes through PlaceListLoader or PlaceListMoreLoader when a network is
 * present; otherwise handleNetworkUnavailable receives a state name. refreshList binds a
 * PlaceListAdapter that reads sortBy and the static lists on every call, so the sort listeners set
 * sortBy before they trigger a reload. While loadingFirstPage is true, a back press or a later
 * resume removes this fragment and pops the back stack.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Checkin;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;
import lib.util.googlemap.LocationHelper;

import ui.custom.XListView;

/**
 * setXListViewListener(this) in onActivityCreated is what routes the list's onRefresh and
 * onLoadMore calls here; the ValidFragment lint check is suppressed because of the constructor
 * that takes arguments.
 */
@SuppressLint("ValidFragment")
public class MyCheckinedPlaceListFragment extends BaseFragment implements
		XListView.RefreshLoadListener {

	/**
	 * True only when the no-argument constructor built this instance.
	 */
	private final boolean isOriginal;
	XListView listView;
	private PlaceListAdapter adapter;
	/**
	 * Static, so it outlives this instance; refreshList reuses it only when its fragment field
	 * points at this instance.
	 */
	public static PlaceListAdapter sharedAdapter;
	private LayoutInflater inflater;
	ImageView noContentImage;
	TextView noContentText;

	/**
	 * Saved from the first visible row in onPause and restored with setSelectionFromTop in
	 * onResume.
	 */
	public int scrollPosition = 0;
	/**
	 * Read from preferences in onActivityCreated, with LIST as the default, and passed to
	 * refreshList.
	 */
	SettingsActivity.ViewMode displayType = null;
	/**
	 * Cleared at the end of the first onResume that has an activity; after that, a resume on the
	 * first page removes the fragment.
	 */
	private boolean firstResume = true;
	String source;
	boolean loadPending;
	/**
	 * When true, onActivityCreated redraws data already held instead of starting a new load.
	 */
	boolean restoreList = false;
	private ImageButton searchButton;

	/**
	 * onActivityCreated sets the navigation category only when this parses as an int: "12" sets
	 * it, while null or "abc" makes parseInt throw and clears it.
	 */
	String placeId;

	// Data
	static List<Checkin> checkins = null;
	/**
	 * Rows are drawn from checkins in Time mode and from places in Distance mode.
	 */
	static List<Place> places = null;

	Object pendingResult;
	ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
	String searchText = "";
	/**
	 * Both constructors reset this to null, so the "popular" initial value never survives
	 * construction.
	 */
	String sortMode = "popular";
	/**
	 * Set to true by reloadPlaces; nothing here sets it back to false.
	 */
	boolean loadingFirstPage = true;
	/**
	 * Set by onBackPressed and cleared again whenever a first-page or next-page load starts.
	 */
	boolean reloading = false;

	// UI component
	private LinearLayout distanceSortLayout, timeSortLayout;
	/**
	 * Assigned in onCreateView; refreshList writes the DISPLAY_TYPE key through it.
	 */
	SharedPreferences preferences;
	/**
	 * The drawable level records the active sort, 0 for time and 1 for distance, and the two sort
	 * click listeners compare it to decide whether a click switches modes.
	 */
	ImageView distanceSortIcon;
	/**
	 * Holds "Time" or "Distance"; the adapter compares it on every call, and getView fills nothing
	 * for any other value.
	 */
	String sortBy = "Time";
	// Shared cache for bitmaps
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * title is inherited, not declared here; it receives the given class name.
	 */
	public MyCheckinedPlaceListFragment(String className, String sourceClassName) {
		source = sourceClassName;
		title = className;
		sortMode = null;
		this.isOriginal = false;
	}

	public MyCheckinedPlaceListFragment() {
		title = "Checkin";
		sortMode = null;
		this.isOriginal = true;
	}

	/**
	 * Haversine great-circle distance: the earth radius is in miles (3958.75), so the arc length
	 * comes out in miles and is then multiplied by 1609 metres per mile.
	 */
	@SuppressLint("UseValueOf")
	public static float distanceInMeters(float lat1, float lng1, float lat2,
			float lng2) {
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2)
				+ Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2));
		double b = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		// Example: points one degree of latitude apart on the same meridian give b ≈ 0.017453 rad,
		// so dist ≈ 69.09 miles, which becomes about 111,170 m after conversion.
		double dist = earthRadius * b;

		float meterConversion = 1609;

		// The double result is narrowed to float; the boxed Float is why the UseValueOf lint check
		// is suppressed.
		Float d = new Float(dist * meterConversion);
		return d;
	}

	/**
	 * Under a YoSlidingActivity the host's showFragment displays the detail; otherwise the detail
	 * is added over content_frame and placed on the back stack, so Back returns to this list.
	 */
	private void openPlaceDetail(PlaceDetailFragment fragment) {
		if (getActivity() instanceof YoSlidingActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.showFragment(fragment, true, "PlaceDetail");
			return;
		}

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.content_frame, fragment, "PlaceDetail");
		ft.addToBackStack("PlaceDetail");
		ft.commit();
	}

	/**
	 * A detached fragment has no host to load into, so the whole back stack is popped instead.
	 * Without a network, the state name tells handleNetworkUnavailable whether this was a first load or a
	 * reload.
	 */
	private void loadPlaces(boolean isFirstLoad) {
		reloading = false;

		if (getActivity() == null) {
			clearBackStack();
		} else {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// The loader receives this fragment and is started; this method returns no data.
				PlaceListLoader placeListLoader = new PlaceListLoader(this);
				placeListLoader.start();
			} else {
				if (isFirstLoad) {
					handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
				} else {
					handleNetworkUnavailable("Reload_NetworkUnavailable");
				}
			}
		}
	}

	/**
	 * Marks the list as back on its first page, which changes how onBackPressed and onResume
	 * react.
	 */
	private void reloadPlaces() {
		loadingFirstPage = true;
		loadPlaces(loadingFirstPage);
	}

	/**
	 * Unlike loadPlaces, this neither checks for a detached fragment nor touches loadingFirstPage;
	 * when offline it reports "LoadMore_NetworkUnavailable".
	 */
	private void loadMorePlaces() {
		reloading = false;

		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			PlaceListMoreLoader placeListMoreLoader = new PlaceListMoreLoader(
					this);
			placeListMoreLoader.start();
		} else {
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * The context argument is not read; putSerializable only compiles because Place is
	 * Serializable.
	 */
	public void showPlaceDetail(Context context, Place place) {
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		Bundle args = new Bundle();
		args.putString("getPlaceDetailFromInternet", "Y");
		args.putSerializable("place", place);
		fragment.setArguments(args);
		openPlaceDetail(fragment);
	}

	/**
	 * setTargetFragment ties the dialog to this fragment with request code 0.
	 */
	public void showMessageDialog(ArrayList<HashMap<String, String>> state) {
		DialogFragment dialog = FeedbackDialog.newInstance(state);
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	/**
	 * Same as showMessageDialog, but the caller picks the request code, which onActivityResult
	 * later passes to CheckinRemoveThread.
	 */
	public void showMessageDialogForTarget(
			ArrayList<HashMap<String, String>> state, int requestCode) {
		DialogFragment dialog = FeedbackDialog.newInstance(state);
		dialog.setTargetFragment(this, requestCode);
		dialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	/**
	 * drawBy is not read. There are three cases: a display change always builds a new adapter, a
	 * missing adapter is reused from sharedAdapter or created, and an existing adapter is only
	 * notified.
	 */
	public void refreshList(boolean changeDisplayType,
			SettingsActivity.ViewMode drawBy) {
		if (getActivity() == null)
			return;

		// The shared bitmap cache is emptied on every call, even when checkins is still null.
		bitmapCache.clear();

		// Nothing is bound until a loader fills checkins, and the adapter locks on checkins, so
		// binding earlier would fail on the null lock.
		if (checkins != null) {
			// If display type is changed, or no adapter exists, create a new
			// adapter and attach with the list
			if (changeDisplayType) {
				adapter = new PlaceListAdapter(getActivity());
				listView.setAdapter(adapter);
				sharedAdapter = adapter;

				// Force a redraw; just making the ListView invisible and
				// visible again doesn't seem to work.
				adapter.notifyDataSetChanged();

				// Save current display mode
				preferences.edit()
						.putInt("DISPLAY_TYPE",
								SettingsActivity.ViewMode.LIST.getCode())
						.commit();
			} else {
				if (adapter == null) {
					// Reuses the shared adapter only when it belongs to this instance.
					if (sharedAdapter != null && sharedAdapter.fragment == this) {
						adapter = sharedAdapter;
						preferences
								.edit()
								.putInt("DISPLAY_TYPE",
										SettingsActivity.ViewMode.LIST
												.getCode()).commit();
					} else {
						adapter = new PlaceListAdapter(getActivity());
					}

					listView.setAdapter(adapter);
					sharedAdapter = adapter;

					// adapter.notifyDataSetChange() will trigger redraw of
					// related view objects
				} else {
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * On the first page this removes the fragment and pops back to, and including, its own named
	 * entry, returning true to report the press as handled; otherwise it returns false and leaves
	 * the press to the caller.
	 */
	@Override
	public boolean onBackPressed() {
		reloading = true;
		stopListLoading();
		hideLoading();

		if (loadingFirstPage) {
			getFragmentManager().beginTransaction()
					.remove(MyCheckinedPlaceListFragment.this).commit();
			getFragmentManager().popBackStack("MyCheckinedPlaceListFragment",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return true;
		}

		return false;
	}

	@Override
	public void onRefresh() {
		reloadPlaces();
	}

	@Override
	public void onLoadMore() {
		loadMorePlaces();
	}

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
	 */
	public void clearBackStack() {
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Needs listView, so it is only valid after onCreateView.
	 */
	public void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Runs after onCreateView, so listView already exists. The listener is registered before any
	 * load so that refresh callbacks reach this fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This local shadows the preferences field set in onCreateView.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		displayType = SettingsActivity.ViewMode
				.get(preferences.getInt(
						getResources().getString(
								R.string.pref_key_placelist_format),
						SettingsActivity.ViewMode.LIST.getCode()));

		listView.setXListViewListener(this);
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (restoreList) {
				// The true argument forces a fresh adapter to be attached to the restored data.
				refreshList(true, displayType);
			} else {
				showLoading();
				// loadingFirstPage is still true here, so the load is reported as a first load if
				// the network drops.
				loadPlaces(loadingFirstPage);
			}
		} else {
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}

		try {
			Integer.parseInt(placeId);
			NavigationUtils.setCategory(getActivity(), placeId);
		} catch (Exception e) {
			NavigationUtils.clearCategory(getActivity());
		}

	}

	/**
	 * A result other than RESULT_OK, or one received while offline, is dropped without any
	 * message.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				new CheckinRemoveThread(this, requestCode).start();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater and preferences are kept for later calls; onActivityCreated depends on the
		// views looked up below.
		this.inflater = inflater;
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		View layout = inflater.inflate(R.layout.fragment_mycheckinedplacelist,
				container, false);

		noContentImage = (ImageView) layout.findViewById(R.id.noContentImage);
		noContentText = (TextView) layout.findViewById(R.id.noContentText);

		// Empty-state views start hidden.
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		// Add XListView as main view
		listView = (XListView) layout.findViewById(R.id.placelist);
		// Turns on the list's load-more footer, so onLoadMore can be reached.
		listView.setPullLoadEnable(true);
		listView.setVisibility(View.VISIBLE);

		searchButton = (ImageButton) layout.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener(this));

		distanceSortLayout = (LinearLayout) layout
				.findViewById(R.id.showInDistance);
		timeSortLayout = (LinearLayout) layout.findViewById(R.id.showInTime);
		distanceSortIcon = (ImageButton) layout
				.findViewById(R.id.btn_sort_selected_distance);
		// Level 0 matches the initial sortBy of "Time"; both sort listeners rely on this pairing.
		distanceSortIcon.setImageLevel(0);

		distanceSortLayout
				.setOnClickListener(new DistanceSortClickListener(this));
		timeSortLayout.setOnClickListener(new TimeSortClickListener(this));

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Remembered so that onResume can scroll back to the same row.
		scrollPosition = listView.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setSelectionFromTop(scrollPosition, 0);

		if (getActivity() == null) {
			hideLoading();
			clearBackStack();
		} else {
			// After the first resume, coming back while still on the first page removes this
			// fragment and clears the whole back stack, unlike onBackPressed, which pops only to
			// its own entry.
			if (!firstResume) {
				hideLoading();
				stopListLoading();
				if (loadingFirstPage) {
					getFragmentManager().beginTransaction()
							.remove(MyCheckinedPlaceListFragment.this).commit();
					getFragmentManager().popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}

			// The host's left and right buttons are rebound on each resume so that they act on
			// this fragment.
			setLeftButtonListener(new SlidingMenuToggleListener(this));
			setRightButtonListener(new SlidingMenuResetListener(this));
			firstResume = false;
		}
	}

	/**
	 * Serves rows from places in Distance mode and from checkins otherwise; the fragment field
	 * records the owning instance for refreshList's reuse check.
	 */
	class PlaceListAdapter extends BaseAdapter {
		final MyCheckinedPlaceListFragment fragment = MyCheckinedPlaceListFragment.this;
		Context context;

		public PlaceListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Order matters: the bitmap is scaled to the view, cropped to the view's bounds, and then
		 * its corners are rounded with the given radius.
		 */
		public Bitmap createRoundedBitmap(ImageView view, Bitmap bitmap,
				int radius) {
			return ImageUtils.roundCorners(ImageUtils.cropToView(
					ImageUtils.scaleToView(bitmap, view), view), radius);
		}

		@Override
		public int getCount() {
			// Locks on checkins even in Distance mode, so checkins must be non-null in both modes,
			// and places as well in Distance mode.
			synchronized (checkins) {
				return sortBy.equals("Distance") ? places.size() : checkins.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (checkins) {
				return sortBy.equals("Distance") ? places.get(position) : checkins.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Distance rows have no stored id, so their position is used; time rows use the
			// check-in's id.
			synchronized (checkins) {
				if (sortBy.equals("Distance")) {
					return position;
				}
				return checkins.get(position).getId();
			}
		}

		@Override
		@SuppressLint({ "UseValueOf", "SimpleDateFormat" })
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			View row;

			// New rows are inflated without a parent, and their child views are cached in a
			// ViewHolder tag so that recycled rows skip findViewById.
			if (convertView == null) {
				row = layoutInflater.inflate(
						R.layout.mycheckinedplacelist_item, null, false);
				holder = new ViewHolder();
				holder.title = (TextView) row
						.findViewById(R.id.mycheckinedplace_placeTitle);
				holder.subtitle = (TextView) row
						.findViewById(R.id.mycheckinedplace_placeSubTitle);
				holder.distance = (TextView) row
						.findViewById(R.id.mycheckinedplace_distance);
				holder.reviewTime = (TextView) row
						.findViewById(R.id.mycheckinedplace_reviewTime);
				holder.uniqueCheckins = (TextView) row
						.findViewById(R.id.mycheckinedplace_uniqueCheckins);
				holder.placePhoto = (ImageView) row
						.findViewById(R.id.mycheckinedplace_imgPlacePhoto);
				holder.rating = (RatingBar) row
						.findViewById(R.id.mycheckinedplace_placeRating);
				holder.body = (RelativeLayout) row
						.findViewById(R.id.mycheckinedplace_body);
				holder.distanceIcon = (ImageView) row
						.findViewById(R.id.mycheckinedplace_distanceRight);
				holder.timeLayout = (LinearLayout) row
						.findViewById(R.id.timeLinearLayout);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				row = convertView;
			}

			try {
				if (sortBy.equals("Time")) {
					synchronized (checkins) {
						// Only a resumed, attached fragment closes itself; the row returned in
						// this case is not rebound.
						if (position >= checkins.size()) {
							// The list no longer holds this row; close the
							// fragment
							if (getActivity() != null && isResumed()) {
								getFragmentManager().beginTransaction()
										.remove(MyCheckinedPlaceListFragment.this)
										.commit();
								getFragmentManager().popBackStack(
										"MyCheckinedPlaceListFragment",
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						} else {
							Checkin checkin = checkins.get(position);
							Place place = checkin.getPlace();
							Photo icon = place.getIcon();
							Date time = checkin.getTime();
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy/MM/dd");
							Calendar calendar = Calendar.getInstance();
							long now = calendar.getTimeInMillis();
							calendar.setTime(time);
							// elapsed is in milliseconds; minutes is the remainder within the
							// current hour, hours is the full total, and 8760 is 365 × 24.
							long elapsed = now - calendar.getTimeInMillis();
							long minutes = elapsed / 60000L % 60L;
							long hours = elapsed / 3600000L;
							long years = hours / 8760L;

							holder.timeLayout.setVisibility(View.VISIBLE);
							// Example: 90 minutes gives hours 1 and shows the hour text, 30 hours
							// gives the yyyy/MM/dd date, exactly 24 hours still shows "24" with
							// the hour text, and 9600 hours gives years 1.
							if (years >= 1L) {
								holder.reviewTime.setText(years
										+ " "
										+ getResources().getString(
												R.string.str_newsfeed_year_ago));
							} else if (hours > 24L) {
								holder.reviewTime.setText(format.format(time));
							} else if (hours >= 1L) {
								holder.reviewTime.setText(hours
										+ " "
										+ getResources().getString(
												R.string.str_newsfeed_hour_ago));
							} else {
								holder.reviewTime.setText(minutes
										+ " "
										+ getResources().getString(
												R.string.str_newsfeed_min_ago));
							}

							// Listeners are recreated on every bind because a recycled row must
							// stop pointing at its previous check-in.
							holder.body
									.setOnLongClickListener(new CheckinLongClickListener(
											this, checkin));
							holder.body.setClickable(true);
							holder.body
									.setOnClickListener(new CheckinClickListener(
											this, place));

							// The review count is shown in parentheses, for example "(12)", and is
							// blanked when the place has no details so that a recycled row drops
							// its old count.
							if (place.getDetails() != null) {
								int reviews = place.getDetails().getStats()
										.getReviews();
								holder.uniqueCheckins.setText("(" + reviews + ")");
							} else {
								holder.uniqueCheckins.setText("");
							}

							// Photo choice: an icon URL is loaded through Picasso; an icon without
							// a URL gets the no-photo drawable rounded on this thread; with no
							// icon, the details' images or the no-photo drawable are used.
							if (icon != null) {
								String url = icon.getUrl();
								if (url != null) {
									CircleTransform transform = new CircleTransform(
											7, 0);
									Picasso.with(context).load(url)
											.placeholder(R.drawable.img_loading_small_f001)
											.transform(transform).fit()
											.into(holder.placePhoto);
								} else {
									// The resource is decoded on every bind; it is not cached.
									Bitmap bitmap = createRoundedBitmap(
											holder.placePhoto,
											BitmapFactory.decodeResource(
													getResources(),
													R.drawable.img_placelistitem_nophoto),
											7);
									holder.placePhoto.setImageBitmap(bitmap);
								}
							} else if (place.getDetails() != null) {
								// Time mode shows the last image in the list, while Distance mode
								// below shows the first.
								List<Photo> images = place.getDetails()
										.getImages();
								if (images != null && !images.isEmpty()
										&& images.get(images.size() - 1) != null) {
									String url = images.get(images.size() - 1)
											.getUrl();
									if (url != null) {
										CircleTransform transform = new CircleTransform(
												7, 0);
										Picasso.with(context).load(url)
												.placeholder(R.drawable.img_loading_small_f001)
												.transform(transform).fit()
												.into(holder.placePhoto);
									}
								} else {
									CircleTransform transform = new CircleTransform(
											7, 0);
									Picasso.with(context)
											.load(R.drawable.img_placelistitem_nophoto)
											.placeholder(R.drawable.img_loading_small_f001)
											.transform(transform).fit()
											.into(holder.placePhoto);
								}
							}

							String title = place.getTitle();
							holder.title.setText(title == null ? "" : title);
							String subtitle = place.getSubtitle();
							holder.subtitle.setText(subtitle == null ? ""
									: subtitle);
							Double averageRating = place.getAverageRating();
							if (averageRating != null) {
								holder.rating.setRating((float) averageRating
										.doubleValue());
							} else {
								holder.rating.setRating(0f);
							}

							// A recycled Distance row may have left these visible, so Time rows
							// hide them explicitly.
							holder.distanceIcon.setVisibility(View.GONE);
							holder.distance.setVisibility(View.GONE);
							row.setOnClickListener(new EmptyClickListener(
									this));
						}
					}
				} else if (sortBy.equals("Distance")) {
					// Distance rows lock on places rather than checkins.
					synchronized (places) {
						Place place = places.get(position);
						Photo icon = place.getIcon();

						// Hides the time label that a recycled Time row would have shown.
						holder.timeLayout.setVisibility(View.GONE);
						holder.body
								.setOnLongClickListener(new CheckinItemLongClickListener(
										this, place));
						holder.body.setClickable(true);
						holder.body.setOnClickListener(new CheckinItemClickListener(
								this, place));

						if (place.getDetails() != null) {
							int reviews = place.getDetails().getStats()
									.getReviews();
							holder.uniqueCheckins.setText("(" + reviews + ")");
						} else {
							holder.uniqueCheckins.setText("");
						}

						if (icon != null) {
							String url = icon.getUrl();
							if (url != null) {
								CircleTransform transform = new CircleTransform(
										7, 0);
								Picasso.with(context).load(url)
										.placeholder(R.drawable.img_loading_small_f001)
										.transform(transform).fit()
										.into(holder.placePhoto);
							} else {
								Bitmap bitmap = createRoundedBitmap(
										holder.placePhoto,
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.img_placelistitem_nophoto),
										7);
								holder.placePhoto.setImageBitmap(bitmap);
							}
						} else if (place.getDetails() != null) {
							List<Photo> images = place.getDetails().getImages();
							if (images != null && !images.isEmpty() && images.get(0) != null) {
								String url = images.get(0).getUrl();
								if (url != null) {
									CircleTransform transform = new CircleTransform(
											7, 0);
									Picasso.with(context).load(url)
											.placeholder(R.drawable.img_loading_small_f001)
											.transform(transform).fit()
											.into(holder.placePhoto);
								}
							} else {
								CircleTransform transform = new CircleTransform(
										7, 0);
								Picasso.with(context)
										.load(R.drawable.img_placelistitem_nophoto)
										.placeholder(R.drawable.img_loading_small_f001)
										.transform(transform).fit()
										.into(holder.placePhoto);
							}
						}

						String title = place.getTitle();
						holder.title.setText(title == null ? "" : title);
						String subtitle = place.getSubtitle();
						holder.subtitle.setText(subtitle == null ? ""
								: subtitle);
						Double averageRating = place.getAverageRating();
						if (averageRating != null) {
							holder.rating.setRating((float) averageRating
									.doubleValue());
						} else {
							holder.rating.setRating(0f);
						}

						// Any failure while getting the location or computing the distance skips
						// the label, as the catch below shows.
						try {
							Location location = LocationHelper
									.getCurrentLocation();
							// The float from distanceInMeters is widened back to a double for the
							// range checks.
							Double distance = new Float(distanceInMeters(
									(float) location.getLatitude(),
									(float) location.getLongitude(),
									(float) place.getLatitude(),
									(float) place.getLongitude()))
									.doubleValue();
							if (distance != null) {
								String text;
								// Under 1 km the distance is shown in whole metres rounded up, so
								// 432.2 becomes 433; larger ranges pass kilometres to their own
								// format string, so 2500 m passes 2.5.
								if (distance.doubleValue() < 1000.0) {
									text = String
											.format(getResources()
													.getString(
															R.string.str_place_distance_meter_unit),
													Integer.valueOf((int) Math
															.ceil(distance
																	.doubleValue())));
								} else if (distance.doubleValue() < 10000.0) {
									text = String
											.format(getResources()
													.getString(
															R.string.str_place_distance_less_than_10km),
													Double.valueOf(distance
															.doubleValue() / 1000.0));
								} else if (distance.doubleValue() < 100000.0) {
									text = String
											.format(getResources()
													.getString(
															R.string.str_place_distance_less_than_100km),
													Double.valueOf(distance
															.doubleValue() / 1000.0));
								} else {
									text = String
											.format(getResources()
													.getString(
															R.string.str_place_distance_100km_more),
													Double.valueOf(distance
															.doubleValue() / 1000.0));
								}
								// The distance views are made visible only once the text is ready.
								holder.distance.setVisibility(View.VISIBLE);
								holder.distanceIcon.setVisibility(View.VISIBLE);
								holder.distance.setText(text);
							}
						} catch (Exception e) {
							// No current location; the distance is skipped
						}

						row.setOnClickListener(new EmptyItemClickListener(this));
					}
				}
			} catch (Exception e) {
				// Swallowed so that one bad item cannot stop the list from drawing.
				e.printStackTrace();
			}

			return row;
		}

		/**
		 * Caches one row's child views, stored as the row's tag.
		 */
		class ViewHolder {
			TextView title;
			TextView subtitle;
			TextView distance;
			TextView reviewTime;
			TextView uniqueCheckins;
			ImageView placePhoto;
			RatingBar rating;
			ImageView distanceIcon;
			LinearLayout timeLayout;
			RelativeLayout body;
		}
	}
}
