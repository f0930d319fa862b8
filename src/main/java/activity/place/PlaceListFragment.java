/*
 * Shows the user's bookmarked places in a pull-to-refresh XListView, sorted by time or by
 * distance. Loading runs on background threads that fill the static places list; they post
 * PlaceLoadSuccessRunnable or PlaceLoadEmptyRunnable back to the UI thread. applyDisplayType then
 * binds a PlaceListAdapter, which reads places under that list's lock. The sort listeners change
 * sortMode and call onRefresh to reload. needsReload and loadCancelled tie the load results to the
 * lifecycle: until a load succeeds or a refresh runs, back and later resumes remove the fragment
 * and pop the "MyFavoritePlaceListFragment" back-stack entry.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings.SettingsActivity;
import activity.settings.SettingsActivity.ViewMode;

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

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.googlemap.LocationHelper;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;

import ui.custom.XListView;
import com.squareup.picasso.Picasso;

/** 我的最愛 */
@SuppressLint("ValidFragment")
public class PlaceListFragment extends BaseFragment implements XListView.RefreshLoadListener {
	/**
	 * Shared by every instance and refilled in place by PlaceLoadThread. Every adapter method
	 * locks on this list, so applyDisplayType binds an adapter only once it is non-null.
	 */
	static List<Place> places = null;
	SettingsActivity.ViewMode displayType = null;
	/** 暫停時保留的列表位置. */
	public int scrollPosition = 0;
	/**
	 * Reused by applyDisplayType when this instance has no adapter yet; onDestroy clears it, so
	 * the next instance builds its own.
	 */
	public static PlaceListAdapter sharedAdapter = null;
	ArrayList<HashMap<String, String>> placeItems = new ArrayList<HashMap<String, String>>();
	/** 第一次的資料加載. */
	boolean loaded = false;
	String keyword = "";

	private String category = "popular";
	String listId;
	/** 第一次的資料加載. */
	boolean needsReload = true;
	/**
	 * Set by onBackPressed so PlaceLoadThread does not post a success; each new load resets it.
	 */
	boolean loadCancelled = false;
	boolean hasCustomLocation = false;
	/**
	 * Read by PlaceLoadThread as a LatLng, and only when hasCustomLocation is true.
	 */
	Object customLocation;
	private boolean firstResume = true;
	private LayoutInflater inflater;
	XListView listView;
	SharedPreferences prefs;
	private PlaceListAdapter adapter;
	ImageView distanceSortButton;
	/**
	 * Holds "Time" or "Distance"; PlaceLoadThread and getView compare against exactly these
	 * strings, and any other value makes the loader send no request.
	 */
	String sortMode = "Time";
	private final boolean isDefaultLaunch;
	private ImageButton searchButton;
	String apiParam;
	private LinearLayout showInDistanceLayout;
	private LinearLayout showInTimeLayout;
	/**
	 * Emptied at the start of every applyDisplayType call.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	TextView noContentText;
	ImageView noContentImage;

	/**
	 * 預設，空建構子
	 */
	public PlaceListFragment() {
		super();
		title = "Checkin";
		category = null;
		isDefaultLaunch = true;
	}

	/**
	 * listId "keywords" makes PlaceLoadThread add the keyword search, and a numeric listId becomes
	 * the navigation category in onActivityCreated. apiParam goes to the by-time bookmarks
	 * request.
	 */
	public PlaceListFragment(String listId,String apiParam) {
		super();
		this.apiParam = apiParam;
		// Both title and the listId field receive listId.
		this.listId = listId;
		title = listId;
		category = null;
		isDefaultLaunch = false;
	}

	/**
	 * Haversine distance. For two points 0.01 degrees of latitude apart on the same longitude, c
	 * is about 0.0001745 rad, giving 0.6909 miles, or about 1111.7 metres.
	 */
	public static float distanceMeters(final float latPoint1,
			final float lonPoint1, final float latPoint2, final float lonPoint2) {

		//
		// * 依照兩點的緯經度計算距離。
		// *
		// * Haversine公式
		// * 用於計算球面兩點間的距離。
		// *
		// * @return 兩點間的距離，單位為公尺。

		// * Earth's radius in miles
		double EARTH_RADIUS = 3958.75;

		double dLat = Math.toRadians(latPoint2 - latPoint1);
		double dLng = Math.toRadians(lonPoint2 - lonPoint1);

		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);

		double a = sindLat * sindLat + sindLng * sindLng
				* Math.cos(Math.toRadians(latPoint1))
				* Math.cos(Math.toRadians(latPoint2));

		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		// The result is in miles, because the radius above is in miles.
		double dist = EARTH_RADIUS * c;

		// Metres per mile, used to turn the mile result into metres.
		Float meterConversion = new Float(1609);

		return new Float(dist * meterConversion).floatValue();

	}

	/**
	 * 顯示地點詳細
	 * 
	 * @param f
	 */
	private void showPlaceDetail(PlaceDetailFragment f) {
		// A YoSlidingActivity host is cast to MainActivity and shows the fragment itself.
		// Otherwise the fragment is added over content_frame with a "PlaceDetail" back-stack
		// entry, so back removes it.
		if(getActivity() instanceof YoSlidingActivity){
			((MainActivity)getActivity()).showFragment(f, true, "PlaceDetail");
		}else{
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.content_frame, f, "PlaceDetail");
			ft.addToBackStack("PlaceDetail");
			ft.commit();	
		}
	}

	/**
	 * 資料加載
	 */
	private void loadData(boolean reload) {
		// Reset so that this load's result is posted even after an earlier back press.
		loadCancelled = false;

		// Without an activity the fragment is detached, so instead of loading, every back-stack
		// entry is popped.
		if (getActivity() == null) {
			closeFragment();
		} else {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				PlaceLoadThread thd = new PlaceLoadThread(this);
				thd.start();
			} else if(reload){
				handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
			}
			else {
				handleNetworkUnavailable("Reload_NetworkUnavailable");

			}
		}

	}

	/**
	 * Clearing needsReload first makes a refresh count as past the first load, so back and resume
	 * no longer remove the fragment, and offline refreshes report the Reload tag.
	 */
	private void refreshData() {
		needsReload = false;
		loadData(needsReload);
	}

	private void loadMore() {
		// Reset here as in loadData; the next page is fetched by PlaceListLoader2 on its own
		// thread.
		loadCancelled = false;
		placeItems.clear();
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			PlaceListLoader2 thd = new PlaceListLoader2(this);
			thd.start();
		} else {
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * 開啟地點
	 * 
	 * @param context
	 * @param place
	 */
	public void openPlaceDetail(Context context, Place place) {
		PlaceDetailFragment fragobj = new PlaceDetailFragment();
		Bundle b = new Bundle();
		// The detail fragment gets the whole Place plus the flag "Y" under
		// getPlaceDetailFromInternet.
		b.putString("getPlaceDetailFromInternet", "Y");
		b.putSerializable("place", place);
		fragobj.setArguments(b);

		showPlaceDetail(fragobj);
	}

	public void showReturnedMessage(ArrayList<HashMap<String, String>> placeItems) {
		DialogFragment newFragment = FeedbackDialog.newInstance(placeItems);
		// Request code 0 marks a dialog not tied to a list position.
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	public void showReturnedMessageAt(ArrayList<HashMap<String, String>> placeItems,
			int position) {
		DialogFragment newFragment = FeedbackDialog.newInstance(placeItems);
		// The position travels as the request code, and onActivityResult passes that code to
		// BookmarkRemoveThread.
		newFragment.setTargetFragment(this, position);
		newFragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	/**
	 * Does nothing without an activity or before places exists. forceCreate always builds and
	 * publishes a fresh adapter. Otherwise an existing adapter is just notified, or sharedAdapter
	 * from another instance is adopted, or a new one is made.
	 */
	public void applyDisplayType(boolean forceCreate,
			ViewMode displayType) {
		if (getActivity() != null) {
			// Runs on every call, even when places is still null.
			bitmapCache.clear();
			if (places != null) {
				if (forceCreate) { // 強制重建

						adapter = new PlaceListAdapter(getActivity()); // 建立apapter，填入資訊
						listView.setAdapter(adapter);
						sharedAdapter = adapter;
						adapter.notifyDataSetChanged();
						// Forcing a rebuild also stores LIST under DISPLAY_TYPE.
						prefs.edit()
								.putInt("DISPLAY_TYPE",
										ViewMode.LIST.getCode())
								.commit();
				} else {
					// already shared. force to list display type
					if (adapter == null) {
						// Adopting another instance's adapter stores LIST, while a newly created
						// adapter leaves the preference unchanged.
						if (sharedAdapter != null) {
							adapter = sharedAdapter;
							prefs.edit()
									.putInt("DISPLAY_TYPE",
											ViewMode.LIST.getCode())
									.commit();
						} else {
							adapter = new PlaceListAdapter(getActivity()); // 建立apapter，填入資訊
						}
						listView.setAdapter(adapter);
						sharedAdapter = adapter;

					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}

		}
	}

	@Override
	public boolean onBackPressed() {
		// Stops a running load from posting its success, and clears both list indicators and the
		// loading view.
		loadCancelled = true;
		stopListLoading();
		hideLoading();
		boolean remove = false;
		// Only before any successful load or refresh does back remove this fragment; the return
		// value is true only in that case.
		if (needsReload) {
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("MyFavoritePlaceListFragment",FragmentManager.POP_BACK_STACK_INCLUSIVE);
			remove = true;
		}

		return remove;
	}

	/**
	 * Each list method locks on places. The loader swaps contents by appending and then deleting
	 * the old prefix under the same lock, so the adapter never sees a half-swapped list.
	 */
	class PlaceListAdapter extends BaseAdapter {
		final PlaceListFragment fragment = PlaceListFragment.this;
		Context context;

		public PlaceListAdapter(Context context) {
			this.context = context;

		}

		/**
		 * Scales the bitmap to the view, crops it to the view's bounds, then rounds its corners by
		 * radius; getView uses radius 7 for the no-photo image.
		 */
		public Bitmap transformPhoto(final ImageView catchedImageView,
				Bitmap photo, int radius) {
			return ImageUtils.roundCorners(
					ImageUtils
							.cropToView(ImageUtils.scaleToView(photo,
									catchedImageView),
									catchedImageView), radius);

		}

		@Override
		public int getCount() {
			synchronized (places) {
				return places.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (places) {
				return places.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized (places) {
				Place place = places.get(position);
				return place.getId();
			}
		}

		/**
		 * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			TextView title;
			TextView subtitle;
			TextView distance;
			TextView categories;
			TextView reviewTime;
			TextView reviewCount;
			TextView hiddenCategories;
			ImageView photo;
			RatingBar rating;
			RelativeLayout upperLayout;
			ImageView distanceArrow;
		}

		@SuppressLint("UseValueOf")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vi = convertView;
			ViewHolder holder;
			// Inflation and lookups happen only for new rows; recycled rows reuse the holder kept
			// in their tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.placelist_item, null, false);
				holder = new ViewHolder();
				holder.title = (TextView) vi.findViewById(R.id.placeTitle);
				holder.subtitle = ((TextView) vi
						.findViewById(R.id.placeSubTitle));
				holder.distance = (TextView) vi.findViewById(R.id.distance);
				holder.categories = ((TextView) vi
						.findViewById(R.id.textview_placecategories));
				holder.reviewTime = (TextView) vi.findViewById(R.id.reviewTime);
				holder.reviewCount = (TextView) vi
						.findViewById(R.id.place_uniqueReviews);
				holder.hiddenCategories = (TextView) vi
						.findViewById(R.id.textview_placecategories);
				// hiddenCategories is the same view as categories (both are
				// textview_placecategories), so the categories text is hidden as well.
				holder.hiddenCategories.setVisibility(View.GONE);
				holder.photo = (ImageView) vi.findViewById(R.id.imgPlacePhoto);
				holder.rating = (RatingBar) vi.findViewById(R.id.placeRating);
				holder.upperLayout = (RelativeLayout) vi
						.findViewById(R.id.upper);
				holder.distanceArrow = (ImageView) vi
						.findViewById(R.id.distanceRight);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Binding runs under the places lock inside a catch-all, so any exception leaves the
			// row partly bound, and it is still returned.
			try {
				synchronized (places) {
					// A position past the end means places shrank since the ListView read the
					// count. A resumed fragment then removes itself; otherwise the row is returned
					// unchanged.
					if (position >= places.size()) {
						if (getActivity() == null || !isResumed()) {
							return vi;
						}

						getFragmentManager().beginTransaction().remove(PlaceListFragment.this).commit();
						getFragmentManager().popBackStack("MyFavoritePlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

						return vi;
					} else {
						final Place place = places.get(position);
						// 顯示在畫面上
						Photo icon = place.getIcon();
						if (place.getDetails() != null) {
							final int uniqueReviews = place.getDetails().getStats()
									.getReviews();
							// For example, 5 reviews shows "(5)"; places without details show an
							// empty count.
							holder.reviewCount.setText("(" + uniqueReviews + ")");
						} else {
							holder.reviewCount.setText("");
						}

						// New listeners are made on each bind, so a recycled row acts on the place
						// it now shows.
						holder.upperLayout.setOnLongClickListener(new FavoriteLongClickListener(this,place));
						holder.upperLayout.setOnClickListener(new ItemClickListener(this,place));
						// Photo order: the icon first, where a null URL gives the local no-photo
						// bitmap and a URL loads through Picasso. Without an icon, the last image
						// in the details is used, and the no-photo drawable when there are none.
						if (icon != null) {

							String url = icon.getUrl();
							if (url == null) {
								Bitmap bmp = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.img_placelistitem_nophoto);
								bmp = transformPhoto(holder.photo, bmp, 7);
								holder.photo.setImageBitmap(bmp);
							} else {
								CircleTransform mc = new CircleTransform(7, 0);
								Picasso.with(context)
										.load(url)
										.placeholder(R.drawable.img_loading_small_f001)
										.transform(mc).fit().into(holder.photo);
							}

						} else if (place.getDetails() != null) {

							List<Photo> images = place.getDetails()
									.getImages();
							if (images != null && !images.isEmpty() && images.get(images.size() - 1)!=null) {
								String url = images.get(images.size() - 1)
										.getUrl();
								if (url != null) {
									CircleTransform mc = new CircleTransform(7,
											0);

									Picasso.with(context)
											.load(url)
											.placeholder(R.drawable.img_loading_small_f001)
											.transform(mc).fit()
											.into(holder.photo);
								}

							}else{
								CircleTransform mc = new CircleTransform(7,
										0);

								Picasso.with(context)
										.load(R.drawable.img_placelistitem_nophoto)
										.placeholder(R.drawable.img_loading_small_f001)
										.transform(mc).fit().into(holder.photo);
							}
						}

						String title = place.getTitle();
						holder.title.setText(title == null ? "" : title);
						String subtitle = place.getSubtitle();
						holder.subtitle.setText(subtitle == null ? "" : subtitle);

						// A missing average rating shows as zero stars.
						Double max_rating = place.getAverageRating();
						if (max_rating != null)
							holder.rating.setRating((float) max_rating
									.doubleValue());
						else
							holder.rating.setRating(0f);

						// Distance is computed on each bind from LocationHelper's current
						// location, and only in Distance mode; in Time mode the distance views are
						// hidden.
						if(sortMode.equals("Distance")){
							// 里程數
							Location currentLocation = LocationHelper
									.getCurrentLocation();
							Float backToInteger = new Float(
									PlaceListFragment.distanceMeters(
											(float) currentLocation.getLatitude(),
											(float) currentLocation.getLongitude(),
											(float) place.getLatitude(),
											(float) place.getLongitude()));
							Double distance = backToInteger.doubleValue();
	
							if (distance != null) {
								StringBuffer distText = new StringBuffer();
								// Under 1000 m the value is rounded up to whole metres (412.3
								// gives 413). At or above that, kilometres are passed to one of
								// three formats by range; for example, 2500 m passes 2.5 to
								// str_place_distance_less_than_10km.
								if (distance.doubleValue() < 1000) {
									distText.append(String
											.format(getResources()
													.getString(
															R.string.str_place_distance_meter_unit),
													(int) Math.ceil(distance
															.doubleValue())));
								} else if (distance.doubleValue() < 10000) {
									distText.append(String
											.format(getResources()
													.getString(
															R.string.str_place_distance_less_than_10km),
													distance.doubleValue()
															/ 1000));
								} else if (distance.doubleValue() < 100000) {
									distText.append(String
											.format(getResources()
													.getString(
															R.string.str_place_distance_less_than_100km),
													distance.doubleValue()
															/ 1000));
								} else {
									distText.append(String
											.format(getResources()
													.getString(
															R.string.str_place_distance_100km_more),
													distance.doubleValue()
															/ 1000));
	
								}
								holder.distance.setVisibility(View.VISIBLE);
								holder.distanceArrow.setVisibility(View.VISIBLE);
								holder.distance
										.setText(distText.toString());
							}
						}else{

								holder.distance.setVisibility(View.GONE);
								holder.distanceArrow.setVisibility(View.GONE);
						}
						
						// Taps on upperLayout go to the ItemClickListener set above; the row
						// itself gets a NoOpClickListener.
						vi.setOnClickListener(new NoOpClickListener(this));
						
					}
				}

			} catch (Exception e) {
			}
			return vi;
		}

	}

	public void closeFragment(){
		// A null name with INCLUSIVE pops every entry on the back stack.
		getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void stopListLoading() {
		// Ends both the pull-refresh and the load-more indicators; it is called after loads and on
		// every sort tap.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the prefs field set in onCreateView, which must therefore run first.
		displayType = ViewMode.get(
				prefs.getInt("DISPLAY_TYPE", ViewMode.LIST.getCode()));
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The displayType used later comes from this key; the local prefs shadows the field and
		// reads the same default preferences.
		displayType = ViewMode.get(prefs.getInt(
				getResources().getString(R.string.pref_key_placelist_format),
				ViewMode.LIST.getCode()));
		// Refresh and load-more callbacks are registered whether or not the network is available
		// here.
		listView.setXListViewListener(this);
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// When data has loaded before, for example when the view is recreated, only a fresh
			// adapter is bound and nothing is reloaded.
			if (loaded) {
				applyDisplayType(true, displayType);	
			}else{
				showLoading();
				loadData(needsReload);
			}
		}		
		else
		{
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}
		// A listId that parses as an integer, such as "12", becomes the navigation category.
		// Anything else, including "keywords" or null, throws and clears the category.
		try {
			Integer.parseInt(listId);
			NavigationUtils.setCategory(getActivity(), listId);
		} catch (Exception e) {
			NavigationUtils.clearCategory(getActivity());
		}


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


		// Only RESULT_OK with a network starts BookmarkRemoveThread with the request code; all
		// other results are ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:

				if (NetworkUtils.isNetworkAvailable(getActivity())) {

					BookmarkRemoveThread thd = new BookmarkRemoveThread(this,requestCode);
					thd.start();

				}
			break;

		default:

			break;

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		View root = inflater.inflate(R.layout.fragment_myfavoriteplacelist,
				container, false);
		listView = (XListView) root.findViewById(R.id.placelist);
		// Enables paging, so reaching the bottom of the list calls onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setVisibility(View.VISIBLE);


		noContentImage = (ImageView) root.findViewById(R.id.noContentImage);
		noContentText = (TextView) root
				.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		searchButton = (ImageButton) root.findViewById(R.id.search);
		showInDistanceLayout = (LinearLayout)root.findViewById(R.id.showInDistance);
		showInTimeLayout = (LinearLayout)root.findViewById(R.id.showInTime);
		distanceSortButton = (ImageButton) root
				.findViewById(R.id.btn_sort_selected_distance);
		// Level 0 means time sort; both sort listeners check this level to decide whether to
		// switch.
		distanceSortButton.setImageLevel(0);
		showInDistanceLayout.setOnClickListener(new DistanceSortClickListener2(this));
		showInTimeLayout.setOnClickListener(new TimeSortClickListener2(this));
		searchButton.setOnClickListener(new SearchClickListener2(this));

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static adapter so a later instance does not adopt this one.
		sharedAdapter = null;
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved here and restored in onResume; before the first pause the position is 0.
		scrollPosition = listView.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setSelectionFromTop(scrollPosition, 0);
		if (getActivity() == null) {
			hideLoading();
			closeFragment();
		} else {
			// Only resumes after the first clear leftover indicators, and they remove the fragment
			// while needsReload is still set.
			if (!firstResume) {
				hideLoading();
				stopListLoading();
				if (needsReload) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("MyFavoritePlaceListFragment",FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			// The header buttons are rebound on every resume to open and close the sliding menu.
			setLeftButtonListener(new SlidingMenuShowClickListener(this));
			setRightButtonListener(new SlidingMenuHideClickListener(this));
			firstResume = false;
		}
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	public void onLoadMore() {
		loadMore();

	}

}
