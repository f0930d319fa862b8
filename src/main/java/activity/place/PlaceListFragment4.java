/*
 * Shows a pull-to-refresh list of places with inline banner ads, and opens the detail, checkin and
 * category-picker screens from it. Loading runs on a background thread held in a static field.
 * Results live in static per-type lists (popular, trending, keywords, category, nearby); the one
 * matching this fragment is published as currentPlaces, which the adapter and the map markers both
 * read. The listType string decides which static list is restored in onActivityCreated and
 * released in closeList and onDestroy. Lifecycle callbacks interrupt the load on pause and rebind
 * the action-bar listeners on resume. A fragment that is revisited while firstLoad is still set
 * removes itself from the back stack.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taiwanyo.places.android.R;
import com.vpadn.ads.VpadnBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.db.DatabaseHelper;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;

import ui.custom.MapFragment;
import ui.custom.XListView;
import com.squareup.picasso.Picasso;

/**
 * ValidFragment is suppressed because instances are built through constructors with arguments.
 * When the system recreates the fragment it uses only the no-argument constructor, so a recreated
 * instance gets only that constructor's state.
 */
@SuppressLint("ValidFragment")
public class PlaceListFragment4 extends BaseFragment implements XListView.RefreshLoadListener {

	private ImageButton searchButton;
	private XListView listView;
	private PlaceListAdapter adapter;
	/**
	 * This field is static, so a load started by one list instance replaces the reference held for
	 * any other instance. onActivityCreated and onPause interrupt whatever thread is stored here.
	 */
	private static Thread loadThread;
	private LayoutInflater layoutInflater;
	private RelativeLayout adLayout;
	MapFragment mapFragment;
	TextView titleView;
	SharedPreferences prefs;
	public int scrollPosition = 0;
	/**
	 * The list currently on screen. The adapter methods synchronize on this object while they read
	 * it.
	 */
	static List<Place> currentPlaces = null;
	/**
	 * Per-type caches that outlive fragment instances. closeList and onDestroy null only the cache
	 * matching listType, and the shared adapter and bitmap cache are dropped once all five are
	 * null.
	 */
	static List<Place> popularPlaces = null;
	static List<Place> trendingPlaces = null;
	static List<Place> categoryPlaces = null;
	static List<Place> keywordPlaces = null;
	static List<Place> nearbyPlaces = null;
	VpadnBanner adBanner = null;
	/**
	 * Every banner this fragment creates, the top one and those inside rows, so onDestroy can
	 * destroy them together.
	 */
	List<VpadnBanner> adBanners = new ArrayList<VpadnBanner>();
	/**
	 * Row positions that show an inline ad, counted from 1. getView checks position + 1 against
	 * this list.
	 */
	List<Integer> adPositions = new ArrayList<Integer>();
	SettingsActivity.ViewMode displayType = null;
	String keyword = "";
	String sortType = "popular";
	boolean firstLoad = true;
	/**
	 * Cleared whenever a load starts and set by onBackPressed. onResume redraws the map markers
	 * only while it is false.
	 */
	boolean loadInProgress = false;
	/**
	 * Becomes false after the first onResume, so only later resumes stop the loading indicators.
	 */
	private boolean firstResume = true;
	private boolean active = true;
	/**
	 * When set, onActivityCreated shows the cached per-type list instead of fetching it again.
	 */
	boolean restoredFromState = false;
	boolean visible = true;
	/**
	 * An adapter shared across instances. updateDisplay adopts it only when its enclosing fragment
	 * is this same instance.
	 */
	public static PlaceListAdapter cachedAdapter;
	/**
	 * Static, so a constructor that clears it also clears it for every other open list.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * True only for the no-argument constructor. When listType is null, it selects nearbyPlaces as
	 * the cache to use.
	 */
	final boolean isMainList;
	/**
	 * Holds popular, trending, keywords, or a numeric category id as text. It is null for the main
	 * list.
	 */
	String listType;
	boolean hasExtra;
	Object extra;

	/**
	 * 判斷是否是人氣的列表
	 * 
	 * @param f
	 * @return
	 */
	public static boolean isPopular(PlaceListFragment4 f) {
		// Tests sortType through getType, not listType. A null fragment or a null sort type gives
		// false.
		return f != null && f.getType() != null && f.getType().equals("popular");
	}

	/**
	 * 判斷是否是飆升的列表
	 * 
	 * @param f
	 * @return
	 */
	public static boolean isTrending(PlaceListFragment4 f) {
		return f != null && f.getType() != null && f.getType().equals("trending");
	}

	/**
	 * Builds the main nearby list. sortType is null and listType is unset, so cache selection
	 * falls to nearbyPlaces. onCreateView later replaces the Checkin placeholder title with the
	 * localized string.
	 */
	public PlaceListFragment4() {
		title = "Checkin";
		sortType = null;
		isMainList = true;
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
	}

	public PlaceListFragment4(String title) {
		this.title = title;
		sortType = null;
		isMainList = false;
	}

	public PlaceListFragment4(String title, String sortType, String listType) {
		this.title = title;
		this.listType = listType;
		this.sortType = sortType;
		isMainList = false;
		bitmapCache.clear();
	}

	/**
	 * Builds a keyword search list. The list type is reused as the sort type, and the query is
	 * kept in keyword.
	 */
	public PlaceListFragment4(String title, String listType, String query, boolean isKeywords) {
		this.title = title;
		this.keyword = query;
		this.listType = listType;
		this.sortType = listType;
		isMainList = false;
		bitmapCache.clear();
	}

	/**
	 * Same as the three-argument constructor, plus hasExtra and extra, which this class only
	 * stores.
	 */
	public PlaceListFragment4(String title, String sortType, String listType,
			boolean hasExtra, Object extra) {
		this.hasExtra = hasExtra;
		this.extra = extra;

		this.title = title;
		this.listType = listType;
		this.sortType = sortType;
		isMainList = false;
		bitmapCache.clear();
	}

	/**
	 * 打开个别店家细部介绍
	 * 
	 * @param d
	 */
	private void showPlaceDetail(PlaceDetailFragment d) {
		// On a sliding host the activity shows the fragment itself. Otherwise the fragment is
		// added over content_frame and pushed on the back stack under the same tag, so the back
		// key removes it.
		if (getActivity() != null) {
			if (getActivity() instanceof YoSlidingActivity) {
				((MainActivity) getActivity()).showFragment(d, true, "PlaceDetail");
			} else {
				FragmentTransaction trans = getFragmentManager()
						.beginTransaction();
				trans.add(R.id.content_frame, d, "PlaceDetail");
				trans.addToBackStack("PlaceDetail");
				trans.commit();
			}
		}
	}

	/**
	 * Uses the same routing as showPlaceDetail, tagged SelectPlaceCategoryFragment.
	 */
	private void showCategoryPicker(SelectPlaceCategoryFragment d) {
		if (getActivity() != null) {
			if (getActivity() instanceof YoSlidingActivity) {
				((MainActivity) getActivity()).showFragment(d, true,
						"SelectPlaceCategoryFragment");
			} else {
				FragmentTransaction trans = getFragmentManager()
						.beginTransaction();
				trans.add(R.id.content_frame, d, "SelectPlaceCategoryFragment");
				trans.addToBackStack("SelectPlaceCategoryFragment");
				trans.commit();
			}
		}
	}

	private void showCheckin(CheckinFragment d) {
		if (getActivity() != null) {
			if (getActivity() instanceof YoSlidingActivity) {
				((MainActivity) getActivity())
						.showFragment(d, true, "WriteCheckin");
			} else {
				FragmentTransaction trans = getFragmentManager()
						.beginTransaction();
				trans.add(R.id.content_frame, d, "WriteCheckin");
				trans.addToBackStack("WriteCheckin");
				trans.commit();
			}
		}
	}

	/**
	 * Loads places on a background thread. This function should be called
	 * with a flag of true when it is the first time loading this list.
	 * 
	 * @param firstload
	 */
	private void loadPlaces(final boolean firstload) {
		loadInProgress = false;
		// Starts PlaceLoadThread2 with the first-load flag when a network is available. Offline,
		// nothing starts, and the unavailable handler gets a key that tells a first load from a
		// reload.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadThread = new PlaceLoadThread2(this, firstload);
			loadThread.start();
		} else if (firstload) {
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		} else {
			handleNetworkUnavailable("Reload_NetworkUnavailable");
		}
	}

	/**
	 * Pull-to-refresh path. It clears firstLoad for good, which also stops onBackPressed and
	 * onResume from removing this fragment.
	 */
	private void reloadList() {
		firstLoad = false;
		loadPlaces(firstLoad);
	}

	/**
	 * Loads more places on a background thread.
	 */
	private void loadMore() {
		loadInProgress = false;
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadThread = new PlaceLoadMoreThread(this);
			loadThread.start();
		} else {
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * 開啟地點的分類選單
	 * 
	 * @param context
	 */
	public void openCategory(Context context, String currentCategory) {
		// The picker receives the current category as a bundle string. For the main list this
		// value is null.
		SelectPlaceCategoryFragment d = new SelectPlaceCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("currentCategory", currentCategory);
		d.setArguments(bundle);
		showCategoryPicker(d);
	}

	/**
	 * 開啟個別店家細部介紹
	 * 
	 * @param context
	 * @param place
	 */
	public void openPlaceDetail(Context context, Place place) {
		// The detail fragment gets the Y flag under getPlaceDetailFromInternet and the serialized
		// place through its arguments.
		PlaceDetailFragment d = new PlaceDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("getPlaceDetailFromInternet", "Y");
		bundle.putSerializable("place", place);
		d.setArguments(bundle);
		showPlaceDetail(d);
	}

	public void updateDisplay(boolean isInitialCall, SettingsActivity.ViewMode displayFormat) {
		if (getActivity() != null) {
			// Clears the shared bitmap cache first. Nothing is drawn until currentPlaces is
			// non-null.
			bitmapCache.clear();
			if (currentPlaces != null) {
				// Later calls keep the current adapter and just refresh it. Without one,
				// cachedAdapter is used first when this instance built it, and a new adapter
				// otherwise.
				if (!isInitialCall) {
					if (adapter == null) {
						if (cachedAdapter != null && cachedAdapter.fragment == this) {
							adapter = cachedAdapter;
							prefs.edit()
									.putInt("DISPLAY_TYPE",
											SettingsActivity.ViewMode.LIST.getCode())
									.commit();
						} else {
							adapter = new PlaceListAdapter(getActivity());
						}
						listView.setAdapter(adapter);
						cachedAdapter = adapter;
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// The initial call always builds a fresh adapter, publishes it as
					// cachedAdapter and stores list mode under DISPLAY_TYPE.
					adapter = new PlaceListAdapter(getActivity());
					listView.setAdapter(adapter);
					cachedAdapter = adapter;
					adapter.notifyDataSetChanged();
					prefs.edit()
							.putInt("DISPLAY_TYPE",
									SettingsActivity.ViewMode.LIST.getCode())
							.commit();
				}
			}
		}
	}

	/*
	 * 打開店家的簽到頁面
	 */
	public void openCheckin(Context context, Place place) {
		// The detail screen is shown first and the checkin on top of it, so leaving the checkin
		// lands on the place detail rather than the list.
		openPlaceDetail(context, place);
		CheckinFragment d = new CheckinFragment(place.getTitle());
		Bundle bundle = new Bundle();
		bundle.putSerializable("place", place);
		d.setArguments(bundle);

		showCheckin(d);
	}

	/**
	 * Handles the back key; returns whether it was consumed here.
	 */
	@Override
	public boolean onBackPressed() {
		boolean handled = true;
		// Marks loading so onResume skips redrawing the map markers. It then stops the list
		// indicators and drops the shared adapter.
		loadInProgress = true;
		stopLoading();
		hideLoading();
		cachedAdapter = null;
		// Before any pull-to-refresh, the fragment removes itself, pops back through the
		// PlaceListFragment entry inclusive and consumes the key. After a refresh, the key is
		// reported as unhandled.
		if (firstLoad) {
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onRefresh() {
		reloadList();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	/**
	 * @return the current sort type.
	 */
	public String getType() {
		return this.sortType;
	}

	/**
	 * Clear the lists and clear the adapter so that it cannot be reused.
	 */
	public void closeList() {
		// Applies the same cache-release rule as onDestroy: drop only this list type's cache
		// (nearby for the main list), and free the shared adapter and bitmaps once all five caches
		// are gone.
		if (listType != null) {
			if (listType.equals("popular")) {
				popularPlaces = null;
			} else if (listType.equals("trending")) {
				trendingPlaces = null;
			} else if (listType.equals("keywords")) {
				keywordPlaces = null;
			} else {
				categoryPlaces = null;
			}
		} else if (isMainList) {
			nearbyPlaces = null;
		}
		if (categoryPlaces == null && keywordPlaces == null
				&& popularPlaces == null && trendingPlaces == null
				&& nearbyPlaces == null) {
			cachedAdapter = null;
			bitmapCache.clear();
			System.gc();
		}
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, not just this
		// list.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Stop Loading
	 */
	public void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() != null) {
			// The thread is static, so this interrupts a load that a previous instance may have
			// left running.
			if (loadThread != null) {
				if (!loadThread.isInterrupted()) {
					try {
						loadThread.interrupt();
					} catch (Exception e) {
					}
				}
				loadThread = null;
			}

			// Reads the stored display mode, defaulting to list mode.
			displayType = SettingsActivity.ViewMode.get(prefs
					.getInt("DISPLAY_TYPE",
							SettingsActivity.ViewMode.LIST.getCode()));
			try {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					// A restored fragment shows the matching cached list without a network fetch.
					// A new fragment shows the spinner and loads.
					if (restoredFromState) {
						if (listType != null) {
							if (listType.equals("popular")) {
								currentPlaces = popularPlaces;
							} else if (listType.equals("trending")) {
								currentPlaces = trendingPlaces;
							} else if (listType.equals("keywords")) {
								currentPlaces = keywordPlaces;
							} else {
								currentPlaces = categoryPlaces;
							}
						} else if (isMainList) {
							currentPlaces = nearbyPlaces;
						}
						updateDisplay(true, displayType);
					} else {
						showLoading();
						loadPlaces(firstLoad);
					}
					// The refresh listener is attached in both branches, so a list that starts
					// offline can still be pulled to retry.
					listView.setXListViewListener(this);
				} else {
					listView.setXListViewListener(this);
					handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
				}

				// parseInt succeeds only for a numeric category id, which then becomes the
				// navigation category. Popular, trending, keywords or null throw here and clear it
				// instead, as does any exception raised earlier in this block.
				Integer.parseInt(listType);
				NavigationUtils.setCategory(getActivity(), listType);
			} catch (Exception ex) {
				NavigationUtils.clearCategory(getActivity());
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// prefs is assigned here, before onActivityCreated and updateDisplay read it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		layoutInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_placelist, container,
				false);
		// Only the no-argument constructor leaves the title as Checkin with a null sortType, so
		// only the main list gets the localized title.
		if (isMainList && sortType == null && title.equals("Checkin")) {
			title = getResources().getString(R.string.str_actionbar_menu_checkin);
		}
		MainActivity main = (MainActivity) getActivity();
		if (main != null) {
			mapFragment = (MapFragment) main.getMapFragment();
			if (listType != null) {
				// The map search area is hidden for popular, trending and keyword lists and shown
				// for category lists. A null listType leaves it unchanged.
				if (listType.equals("popular") || listType.equals("trending") || listType.equals("keywords")) {
					mapFragment.setSearchAreaVisible(false);
				} else {
					mapFragment.setSearchAreaVisible(true);
				}
			}

			adLayout = (RelativeLayout) view.findViewById(R.id.adLayout);
			// The top banner is recorded in adBanners so onDestroy destroys it with the row
			// banners.
			adBanner = new VpadnBanner(main, "YOUR_VPADN_BANNER_ID", com.vpadn.ads.VpadnAdSize.SMART_BANNER, "TW");
			adBanners.add(adBanner);

			com.vpadn.ads.VpadnAdRequest adrequest = new com.vpadn.ads.VpadnAdRequest();
			adrequest.setEnableAutoRefresh(true);
			adBanner.loadAd(adrequest);
			adLayout.addView(adBanner);
		}
		listView = (XListView) view.findViewById(R.id.placelist);
		// Turns on the load-more footer. The listener that handles it is attached in
		// onActivityCreated.
		listView.setPullLoadEnable(true);
		searchButton = (ImageButton) view.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchButtonListener(this));

		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setOnTouchListener(new TitleTouchListener(this));

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DatabaseHelper.getInstance(getActivity()).close();
		if (adBanners != null && adBanners.size() > 0) {
			for (VpadnBanner ad : adBanners) {
				if (ad != null) {
					ad.destroy();
				}
			}
		}
		// Releases this list type's static cache as closeList does, but leaves the back stack
		// alone.
		if (listType != null) {
			if (listType.equals("popular")) {
				popularPlaces = null;
			} else if (listType.equals("trending")) {
				trendingPlaces = null;
			} else if (listType.equals("keywords")) {
				keywordPlaces = null;
			} else {
				categoryPlaces = null;
			}
		} else if (isMainList) {
			nearbyPlaces = null;
		}
		if (categoryPlaces == null && keywordPlaces == null
				&& popularPlaces == null && trendingPlaces == null
				&& nearbyPlaces == null) {
			cachedAdapter = null;
			bitmapCache.clear();
			System.gc();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DatabaseHelper.getInstance(getActivity()).close();
		// The saved scroll position is restored in onResume.
		scrollPosition = listView.getFirstVisiblePosition();
		visible = false;

		// Any running load is interrupted, and the shared reference is cleared in every case.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			} catch (Exception ex) {
			}
		}
		loadThread = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setSelectionFromTop(scrollPosition, 0);
		visible = true;
		// With no activity attached, the list is torn down.
		if (getActivity() == null) {
			hideLoading();
			closeList();
		} else {
			// On a return visit the loading indicators are stopped. A list that never refreshed
			// removes itself here, the same way onBackPressed does.
			if (!firstResume) {
				hideLoading();
				stopLoading();
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			setLeftButtonListener(new MenuButtonListener(this));
			setRightButtonListener(new ActionButtonListener(this));

			firstResume = false;
			FragmentActivity activity = getActivity();
			// Map markers are redrawn on the UI thread only while the fragment is resumed and
			// onBackPressed has not marked it as loading.
			if (activity != null && isResumed() && !loadInProgress) {
				activity.runOnUiThread(new MapMarkersRunnable(this));
			}
		}
	}

	class PlaceListAdapter extends BaseAdapter {
		/**
		 * Lets updateDisplay check whether cachedAdapter was built by this fragment instance.
		 */
		final PlaceListFragment4 fragment = PlaceListFragment4.this;
		Context context;

		public PlaceListAdapter(Context context) {
			super();
			this.context = context;
		}

		class ViewHolder {
			TextView titleText;
			TextView subtitleText;
			TextView distanceText;
			TextView uniqueReviewsText;
			TextView categoriesText;
			ImageView photoView;
			RatingBar ratingBar;
			VpadnBanner adBanner;
			RelativeLayout adLayout;
		}

		/**
		 * Scales the bitmap to the view, crops it to the view's bounds, then rounds the corners by
		 * roundPixels, in that order.
		 */
		public Bitmap transformBitmap(ImageView imageView, Bitmap bitmap,
				int roundPixels) {
			return ImageUtils.roundCorners(
					ImageUtils.cropToView(ImageUtils.scaleToView(bitmap, imageView),
							imageView), roundPixels);
		}

		@Override
		public int getCount() {
			int count = 0;
			// Returns zero while no list is loaded.
			if (currentPlaces != null) {
				synchronized (currentPlaces) {
					count = currentPlaces.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns a place
			synchronized (currentPlaces) {
				return currentPlaces.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Returns the item's place id instead of the position
			synchronized (currentPlaces) {
				// The item id is the place id, not the row position.
				return currentPlaces.get(position).getId();
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View rowView = convertView;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row has its views looked up once and stored in a tagged holder. Recycled rows
			// reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				rowView = inflater.inflate(R.layout.placelist_item, null, false);
				holder.adLayout = (RelativeLayout) rowView.findViewById(R.id.adItemLayout);
				holder.titleText = (TextView) rowView.findViewById(R.id.placeTitle);
				holder.subtitleText = (TextView) rowView.findViewById(R.id.placeSubTitle);
				holder.distanceText = (TextView) rowView.findViewById(R.id.distance);
				holder.uniqueReviewsText = (TextView) rowView.findViewById(R.id.place_uniqueReviews);
				holder.categoriesText = (TextView) rowView.findViewById(R.id.textview_placecategories);
				holder.photoView = (ImageView) rowView.findViewById(R.id.imgPlacePhoto);
				holder.ratingBar = (RatingBar) rowView.findViewById(R.id.placeRating);
				holder.adBanner = null;

				// Ad positions count from 1: row position 4 shows an ad when adPositions contains
				// 5.
				if (adPositions.contains(position + 1)) {
					// A row layout holds at most one banner, judged by its child count.
					if (holder.adLayout.getChildCount() == 0) {
						holder.adBanner = new VpadnBanner(getActivity(), "YOUR_VPADN_BANNER_ID", com.vpadn.ads.VpadnAdSize.SMART_BANNER, "TW");
						adBanners.add(holder.adBanner);

						com.vpadn.ads.VpadnAdRequest adrequest = new com.vpadn.ads.VpadnAdRequest();
						adrequest.setEnableAutoRefresh(true);
						holder.adBanner.loadAd(adrequest);
						holder.adLayout.addView(holder.adBanner);
					}
					holder.adLayout.setVisibility(View.VISIBLE);
				} else {
					holder.adLayout.setVisibility(View.GONE);
				}
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			try {
				synchronized (currentPlaces) {
					// A position at or past the list size closes the whole list and returns the
					// row unfilled.
					if (position >= currentPlaces.size()) {
						closeList();
						return rowView;
					}
					// Retrieves the place using the position within the
					// current places list
					final Place place = (Place) currentPlaces.get(position);

					// The ad check is repeated because recycled rows skip the creation branch and
					// may now sit at a different position.
					if (adPositions.contains(position + 1)) {

						if (holder.adLayout.getChildCount() == 0) {
							holder.adBanner = new VpadnBanner(
									getActivity(),
									"YOUR_VPADN_BANNER_ID",
									com.vpadn.ads.VpadnAdSize.SMART_BANNER, "TW");
							adBanners.add(holder.adBanner);

							com.vpadn.ads.VpadnAdRequest adrequest = new com.vpadn.ads.VpadnAdRequest();
							adrequest.setEnableAutoRefresh(true);
							holder.adBanner.loadAd(adrequest);
							holder.adLayout.addView(holder.adBanner);
						}
						holder.adLayout.setVisibility(View.VISIBLE);
					} else {
						holder.adLayout.setVisibility(View.GONE);
					}

					// The review count is shown in parentheses, for example (12). It is blank when
					// the place has no details.
					if (place.getDetails() != null) {
						int uniqueReviews = place.getDetails().getStats().getReviews();
						holder.uniqueReviewsText.setText("(" + uniqueReviews + ")");
					} else {
						holder.uniqueReviewsText.setText("");
					}

					Photo photoIcon = place.getIcon();

					// Image choice: the icon URL through Picasso with a circle transform, else the
					// last image in the details, else the bundled no-photo bitmap with corners
					// rounded by 7 pixels.
					if (photoIcon != null) {
						String imageUrl = photoIcon.getUrl();
						if (imageUrl != null) {
							CircleTransform ctf = new CircleTransform(7, 0);
							Picasso.with(context)
									.load(imageUrl)
									.placeholder(R.drawable.img_loading_small_f001)
									.transform(ctf)
									.fit()
									.into(holder.photoView);
						} else {
							Bitmap bitmap = BitmapFactory
									.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
							Bitmap newBitmap = transformBitmap(holder.photoView, bitmap, 7);

							holder.photoView.setImageBitmap(newBitmap);
						}
					} else {
						List<Photo> images = place.getDetails().getImages();
						if (images != null && !images.isEmpty() && images.get(images.size() - 1) != null
								&& images.get(images.size() - 1).getUrl() != null) {
							String imageUrl = images.get(images.size() - 1).getUrl();
							CircleTransform ctf = new CircleTransform(7, 0);
							Picasso.with(context)
									.load(imageUrl)
									.placeholder(R.drawable.img_loading_small_f001)
									.transform(ctf)
									.fit()
									.into(holder.photoView);
						} else {
							Bitmap bitmap = BitmapFactory
									.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
							Bitmap newBitmap = transformBitmap(holder.photoView, bitmap, 7);
							holder.photoView.setImageBitmap(newBitmap);
						}
					}

					String title = place.getTitle();
					holder.titleText.setText(title == null ? "" : title);

					String subtitle = place.getSubtitle();
					holder.subtitleText.setText(subtitle == null ? "" : subtitle);

					// Rating
					Double rating = place.getAverageRating();
					if (rating != null) {
						float starsRating = (float) rating.doubleValue();
						holder.ratingBar.setRating(starsRating);
					}

					// Distance
					Double distance = place.getDistance();
					if (distance != null) {
						String distanceDisplay = "";

						// Below 1000 meters the value is rounded up, so 432.1 shows as 433. From
						// 1000 on it is shown in kilometers, so 2500 gives 2.5, with separate
						// format strings for under 10 km, under 100 km and beyond.
						if (distance < 1000f) {
							distanceDisplay = String.format(
									getResources().getString(R.string.str_place_distance_meter_unit),
									(int) Math.ceil(distance)
							);
						} else if (distance < 10000f) {
							distanceDisplay = String.format(
									getResources().getString(R.string.str_place_distance_less_than_10km),
									distance / 1000f
							);
						} else if (distance < 100000f) {
							distanceDisplay = String.format(
									getResources().getString(R.string.str_place_distance_less_than_100km),
									distance / 1000f
							);
						} else {
							distanceDisplay = String.format(
									getResources().getString(R.string.str_place_distance_100km_more),
									distance / 1000f
							);
						}

						holder.distanceText.setText(distanceDisplay);
					}

					try {

						if (getActivity() != null) {
							// A separate thread is started for each bound row to fill in its
							// category names.
							new CategoryNamesLoader(this, place, holder).start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A tap on the row goes through CategoryClickListener with this row's place.
					rowView.setOnClickListener(new CategoryClickListener(this, place));
				}
			} catch (Exception e1) {
				// Any failure while binding blanks every field, cancels a pending image load and
				// removes the click handler, so the row shows nothing stale.
				e1.printStackTrace();
				holder.titleText.setText("");
				holder.subtitleText.setText("");
				holder.uniqueReviewsText.setText("");
				holder.distanceText.setText("");
				holder.categoriesText.setText("");
				holder.ratingBar.setRating(0f);
				Picasso.with(context).cancelRequest(holder.photoView);
				holder.photoView.setImageDrawable(null);
				rowView.setOnClickListener(null);
			}
			return rowView;
		}
	}

	class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
		@Override
		public void onInfoWindowClick(Marker marker) {
			// Finds the place behind the tapped marker on the map view, switches the sliding menu
			// back to content and opens that place's detail. Markers with no matching place are
			// ignored.
			MainActivity activity = (MainActivity) PlaceListFragment4.this.getActivity();
			if (activity instanceof YoSlidingActivity) {
				Place place = ((MapFragment) activity.getMapFragment()).getMapView().findPoi(marker);
				if (place != null) {
					activity.showContent();
					openPlaceDetail(activity, place);
				}
			}
		}
	}
}
