/*
 * Shows a pull-to-refresh list of places from the static places list, sortable by time or
 * distance, and opens a place's detail page on tap. Loads run on InitialLoadThread or
 * LoadMoreThread, started from loadPlaces and loadMorePlaces. updateAdapter then binds a
 * PlaceListAdapter, which reads places under that list's own lock and is also published through
 * the static sharedAdapter. The sort listeners change sortMode and the sort icon level, and the
 * adapter reads sortMode to decide whether to show distances. Scroll position is kept across pause
 * and resume, and a fragment that has never been refreshed closes itself on back or on a later
 * resume.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

/**
 * A list fragment that shows the place information.
 */

@SuppressLint("ValidFragment")
public class PlaceListFragment2
      extends BaseFragment
      implements XListView.RefreshLoadListener {
	/**
	 * Shared by every instance. getCount, getItem and getItemId lock on it directly, so it must be
	 * non-null before the adapter is asked for rows; synchronizing on null throws.
	 */
	static List<Place> places = null;
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private LinearLayout timeSortLayout;
	String sourceName;
	String placeId;
	/**
	 * Static handle to the last bound adapter; updateAdapter adopts it when this instance has
	 * none, and onDestroy clears it.
	 */
	public static PlaceListAdapter sharedAdapter;
	private PlaceListAdapter adapter;

	SettingsActivity.ViewMode displayType = null;
	XListView listView;
	SharedPreferences preferences;
	/**
	 * First visible row, saved in onPause and restored in onResume.
	 */
	public int scrollPosition=0;
	private ImageButton searchButton;
	ImageView noContentImage, sortDistanceIcon;
	/**
	 * Cleared before each refresh and each load-more request.
	 */
	ArrayList<HashMap<String, String>> dialogItems = new ArrayList<HashMap<String, String>>();
	private LinearLayout distanceSortLayout;

	/**
	 * When true at onActivityCreated, the existing places are rebound instead of being loaded
	 * again.
	 */
	boolean hasLoaded = false;
	boolean hasFilter;
	String searchQuery = "";
	Object searchParam;
	private String category = "popular";
	/**
	 * Set false by the first refresh. While it stays true, a back press or any resume after the
	 * first one removes this fragment.
	 */
	boolean firstLoad = true;
	boolean isLoadingMore = false;
	/**
	 * Becomes false after the first resume that has an activity; every later resume stops the
	 * loading indicators and may close the fragment.
	 */
	private boolean isFirstResume = true;
	/**
	 * The adapter shows distances only when this is "Distance"; the two sort runnables switch it.
	 */
	String sortMode = "Time";// "Time" or "Distance"
	TextView noContentText;
	private LayoutInflater inflater;

	public PlaceListFragment2() {
		super();
		this.title = "Checkin";
		// Both constructors set category to null, overriding its "popular" initializer.
		this.category = null;
	}

	public PlaceListFragment2(String type, String source) {
		this.sourceName = source;
		this.title = type;
		this.category = null;
	}

	/**
	 * Haversine great-circle distance from coordinates in degrees: the central angle c times the
	 * radius 3958.75 gives miles, and the result is multiplied by 1609 to get meters. For two
	 * points one degree of latitude apart on one meridian, c is about 0.017453, which gives about
	 * 69.09 miles, or about 111,170 meters.
	 */
	public static float distanceMeters(float lat1, float lng1, float lat2,
			float lng2) {
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2)
				+ Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = earthRadius * c;

		int meterConversion = 1609;

		return new Float(dist * meterConversion).floatValue();
	}

	/**
	 * In a YoSlidingActivity the page goes to MainActivity.showFragment under the "PlaceDetail"
	 * tag. Otherwise it is added over R.id.content_frame and pushed on the back stack under the
	 * same name, so Back returns to this list.
	 */
	private void showPlaceDetail(PlaceDetailFragment detail) {
		if (getActivity() instanceof YoSlidingActivity) {
			((MainActivity)getActivity()).showFragment(detail, true, "PlaceDetail");
		} else {
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.content_frame, detail, "PlaceDetail");
			transaction.addToBackStack("PlaceDetail");
			transaction.commit();
		}
	}

	/**
	 * Starts InitialLoadThread when a network is available, and a detached fragment closes itself
	 * instead. With no network, the flag only picks which message key handleNetworkUnavailable
	 * receives.
	 */
	private void loadPlaces(boolean isFirstLoad) {
		isLoadingMore = false;
		if (getActivity() == null) {
			PlaceListFragment2.this.closeFragment();
		} else if (NetworkUtils.isNetworkAvailable(getActivity())) {
			InitialLoadThread task = new InitialLoadThread(
					this);
			task.start();
		} else {
			if (isFirstLoad)
				PlaceListFragment2.this
						.handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
			else
				PlaceListFragment2.this
						.handleNetworkUnavailable("Reload_NetworkUnavailable");
		}
	}

	/**
	 * Pull-to-refresh entry point. It clears firstLoad for good, so later back presses and resumes
	 * no longer remove this fragment, then reloads.
	 */
	private void refreshPlaces() {
		firstLoad = false;
		dialogItems.clear();
		loadPlaces(firstLoad);
	}

	/**
	 * Called from the list's load-more gesture; it runs LoadMoreThread, or reports
	 * "LoadMore_NetworkUnavailable" when offline.
	 */
	private void loadMorePlaces() {
		isLoadingMore = false;
		dialogItems.clear();
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			LoadMoreThread task = new LoadMoreThread(this);
			task.start();
		} else {
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}

	}

	/**
	 * The place is passed serialized under "place", together with the "getPlaceDetailFromInternet"
	 * flag, as the detail fragment's arguments.
	 */
	public void openPlaceDetail(Context context,Place place){
		PlaceDetailFragment placeDetailPage = new PlaceDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("getPlaceDetailFromInternet", "Y");
		bundle.putSerializable("place", place);
		placeDetailPage.setArguments(bundle);
		PlaceListFragment2.this.showPlaceDetail(placeDetailPage);
	}

	/**
	 * Binds rows from the static places list; each count, item and id lookup locks the list, so it
	 * never interleaves with other code that locks the same list.
	 */
	class PlaceListAdapter extends BaseAdapter {
		final PlaceListFragment2 fragment = PlaceListFragment2.this;
		Context context;

		public PlaceListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Scales the bitmap to the view, crops it to the view's size, then rounds its corners by
		 * cornerRadius.
		 */
		public Bitmap transformBitmap(ImageView imageView, Bitmap bitmap,int cornerRadius) {
			return ImageUtils.roundCorners(ImageUtils.cropToView(ImageUtils.scaleToView(bitmap, imageView), imageView),cornerRadius);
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
				return places.get(position).getId();
			}
		}

		@Override
		@SuppressLint("UseValueOf")
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			LayoutInflater mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A row is inflated only once; its child views are cached in a ViewHolder tag, so
			// recycled convertViews skip findViewById.
			if (view == null) {
				view = mInflator.inflate(R.layout.placelist_item, null);
				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.placeTitle);

				holder.subtitle = (TextView) view.findViewById(R.id.placeSubTitle);

				holder.distance = (TextView) view.findViewById(R.id.distance);


				holder.reviewCount = (TextView) view.findViewById(R.id.place_uniqueReviews);

				holder.hiddenCategories = (TextView) view.findViewById(R.id.textview_placecategories);
				holder.hiddenCategories.setVisibility(View.GONE);

				// This uses the same view id as hiddenCategories, so both fields point at one
				// view, and that view is already set to GONE above.
				holder.categories = (TextView) view.findViewById(R.id.textview_placecategories);
				holder.reviewTime = (TextView) view.findViewById(R.id.reviewTime);

				holder.photo = (ImageView) view.findViewById(R.id.imgPlacePhoto);
				holder.rating = (RatingBar) view.findViewById(R.id.placeRating);

				holder.distanceArrow = (ImageView) view.findViewById(R.id.distanceRight);
				holder.container = (RelativeLayout) view.findViewById(R.id.upper);
				view.setTag(holder);
			}

			ViewHolder viewholder = (ViewHolder) view.getTag();
            // Any exception while binding is swallowed. The row is then returned with whatever it
            // already showed, for example the contents of a recycled view.
            try
            {
			synchronized (places) {
				// A position past the end of the list removes this fragment and pops the back
				// stack through "MyMayorshipPlaceListFragment". A flag of 1 pops inclusively.
				if (position >= places.size()) {
					if (getActivity() != null && PlaceListFragment2.this.isResumed()) {
						getFragmentManager().beginTransaction().remove(PlaceListFragment2.this).commit();
						getFragmentManager().popBackStack("MyMayorshipPlaceListFragment", 1);
					}
				} else {
					Place place = places.get(position);
					Photo icon = place.getIcon();
					if (place.getDetails() != null) {
						// Shows the review count in parentheses, so 12 becomes "(12)". Without
						// details the text is cleared, so a recycled row does not keep another
						// place's count.
						int reviewCount = place.getDetails().getStats().getReviews();
						viewholder.reviewCount.setText("(" + reviewCount + ")");
					} else {
						viewholder.reviewCount.setText("");
					}
					// A new listener is created on every bind, so even a recycled view opens the
					// place it currently shows.
					viewholder.container.setOnClickListener(new ItemClickListener2(this, place));

					// Image source order: the icon's URL, or the bundled no-photo image if the
					// icon has no URL. Without an icon, the last image in the details is used, or
					// the no-photo image loaded through Picasso. Network loads get the loading
					// placeholder and CircleTransform(7, 0). With neither an icon nor details, the
					// image view is left unchanged.
					if(icon!=null){
						String url = icon.getUrl();
						if(url!=null) {
							CircleTransform transformation = new CircleTransform(7, 0);
							Picasso.with(context).load(url).placeholder(R.drawable.img_loading_small_f001)
							       .transform(transformation).fit().into(viewholder.photo);
						}else{
							// This branch decodes and rounds the bitmap on the UI thread with
							// radius 7, instead of going through Picasso.
							Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
							Bitmap transformed = transformBitmap(viewholder.photo, photo,7);
							viewholder.photo.setImageBitmap(transformed);
						}

					}else if(place.getDetails() != null){
						List<Photo> photos = place.getDetails().getImages();
						if (photos != null&&!photos.isEmpty()&&photos.get(photos.size()-1)!=null&&photos.get(photos.size()-1).getUrl()!=null){
							String url = photos.get(photos.size() - 1).getUrl();
							CircleTransform transformation = new CircleTransform(7, 0);
							Picasso.with(context).load(url).placeholder(R.drawable.img_loading_small_f001)
							       .transform(transformation).fit().into(viewholder.photo);
						} else {
							CircleTransform transformation = new CircleTransform(7, 0);
							Picasso.with(context).load(R.drawable.img_placelistitem_nophoto)
							       .placeholder(R.drawable.img_loading_small_f001)
							       .transform(transformation).fit().into(viewholder.photo);
						}
					}


					// A null title or subtitle becomes empty text, while a null rating leaves the
					// bar at its previous value.
					String label = place.getTitle();
					viewholder.title.setText((label == null ? "" : label));
					String subTitle = place.getSubtitle();
					viewholder.subtitle.setText((subTitle == null ? "" : subTitle));
					Double averageRating = place.getAverageRating();
					if (averageRating != null)
						viewholder.rating.setRating(averageRating.floatValue());

					// The distance from the current location is formatted by range. Under 1000 m
					// it shows whole meters rounded up, so 432.2 gives 433. Under 10 km, under 100
					// km and beyond, each range has its own string with the value in km, so 2500 m
					// gives 2.5. A null current location throws here, and the catch above leaves
					// the distance views as they were.
					if (sortMode.equals("Distance")) {
						Location location = lib.util.googlemap.LocationHelper.getCurrentLocation();
						Double distance = new Float(distanceMeters((float)location.getLatitude(),(float)location.getLongitude(),(float)place.getLatitude(),(float)place.getLongitude())).doubleValue();
						String actualDistanceString;

						if (distance == null)
							actualDistanceString = "";
						else if (distance < 1000.0) {
							actualDistanceString = String
									.format(getResources().getString(
											R.string.str_place_distance_meter_unit),
											(int) Math.ceil(distance));
						} else if (distance < 10000.0) {
							actualDistanceString = String
									.format(getResources()
													.getString(
															R.string.str_place_distance_less_than_10km),
											distance / 1000.0);
						} else if (distance < 100000.0) {
							actualDistanceString = String
									.format(getResources()
													.getString(
															R.string.str_place_distance_less_than_100km),
											distance / 1000.0);
						} else {
							actualDistanceString = String
									.format(getResources().getString(
											R.string.str_place_distance_100km_more),
											distance / 1000.0);
						}

						if (distance != null) {
							viewholder.distance.setVisibility(View.VISIBLE);
							viewholder.distanceArrow.setVisibility(View.VISIBLE);
							viewholder.distance.setText(actualDistanceString);
						}
					} else {
						viewholder.distance.setVisibility(View.GONE);
						viewholder.distanceArrow.setVisibility(View.GONE);
					}
				}
			}
            } catch (Exception e)
            {
            }
			return view;
		}

		/**
		 * for performance concern,use viewholder pattern
		 */
		class ViewHolder {
			TextView title;
			TextView subtitle;
			TextView distance;
			TextView reviewCount;
			TextView categories;
			TextView reviewTime;
			TextView hiddenCategories;
			RatingBar rating;
			ImageView distanceArrow;
			ImageView photo;
			RelativeLayout container;
		}

	}

	/**
	 * Each call clears the bitmap cache, and nothing happens while detached or while places is
	 * null. A first load always creates and binds a fresh adapter. Later calls notify this
	 * instance's adapter, adopt sharedAdapter, or create a new adapter when neither exists.
	 */
	public void updateAdapter(boolean isFirstLoad, SettingsActivity.ViewMode adapterMode) {
		if (getActivity() != null) {
			bitmapCache.clear();

			if (places != null) {
				if (isFirstLoad) {
						adapter = new PlaceListAdapter(getActivity());
                        listView.setAdapter(adapter);
						sharedAdapter = adapter;
						adapter.notifyDataSetChanged();
						// Writes LIST's code under "DISPLAY_TYPE" with a synchronous commit.
						preferences.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewMode.LIST.getCode()).commit();
				} else {
					if (adapter == null) {
						if (sharedAdapter != null) {
							adapter = sharedAdapter;
							preferences.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewMode.LIST.getCode()).commit();
						} else {
							adapter = new PlaceListAdapter(getActivity());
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

	/**
	 * A back press always sets isLoadingMore and stops the loading indicators. Only while
	 * firstLoad is still true does it remove this fragment, pop the back stack inclusively through
	 * "MyMayorshipPlaceListFragment" and consume the press; after a refresh it returns false.
	 */
	@Override
	public boolean onBackPressed() {
		isLoadingMore = true;
		stopListLoading();
		hideLoading();
		if (firstLoad) {
			getFragmentManager().beginTransaction().remove(PlaceListFragment2.this).commit();
			getFragmentManager().popBackStack("MyMayorshipPlaceListFragment", 1);
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void onRefresh() {
		refreshPlaces();
	}

	@Override
	public void onLoadMore() {
		loadMorePlaces();
	}

	/**
	 * With a null name, popBackStack removes only the top entry; the inclusive flag matters only
	 * for named entries.
	 */
	public void closeFragment() {
		getFragmentManager().popBackStack(null, 1);
	}

	public void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Reads the list-format preference, defaulting to LIST, into displayType before any load,
	 * because the success callback passes it on. It then either rebinds the existing data, or
	 * shows loading and starts the first load; with no network it reports the first-load message
	 * instead.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SharedPreferences default_sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		int displayTypeCode = default_sharedPreferences.getInt(
				getResources().getString(R.string.pref_key_placelist_format), SettingsActivity.ViewMode.LIST.getCode());
		displayType = SettingsActivity.ViewMode.get(displayTypeCode);

		listView.setXListViewListener(this);
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (hasLoaded)
				PlaceListFragment2.this.updateAdapter(true, displayType);
			else {
				PlaceListFragment2.this.showLoading();
				PlaceListFragment2.this.loadPlaces(firstLoad);
			}

		} else {
			PlaceListFragment2.this
					.handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}

		// A numeric placeId is recorded as the navigation category. A null or non-numeric one
		// makes parseInt throw, which clears the category.
		try {
			Integer.parseInt(placeId);
			NavigationUtils.setCategory(getActivity(), placeId);
		} catch (Exception e) {
			NavigationUtils.clearCategory(getActivity());
		}

	}

	/**
	 * Finds the views and wires the sort and search buttons; listView and sortDistanceIcon must be
	 * set here before onActivityCreated and the sort listeners use them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_mymayorshipplacelist,
				container, false);

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		listView = (XListView) v.findViewById(R.id.placelist);
		listView.setPullLoadEnable(true);
		listView.setVisibility(View.VISIBLE);

		noContentImage = (ImageView) v.findViewById(R.id.noContentImage);
		noContentText = (TextView) v.findViewById(R.id.noContentText);

			noContentImage.setVisibility(View.GONE);
			noContentText.setVisibility(View.GONE);
		distanceSortLayout = (LinearLayout) v.findViewById(R.id.showInDistance);
		timeSortLayout = (LinearLayout) v.findViewById(R.id.showInTime);

		sortDistanceIcon = (ImageButton) v.findViewById(R.id.btn_sort_selected_distance);
		// Level 0 marks time sort and level 1 marks distance sort; the sort click listeners
		// compare against these levels to ignore a tap on the mode already active.
		sortDistanceIcon.setImageLevel(0);

		View.OnClickListener clickListener;

		clickListener = new SortByDistanceClickListener(this);
		distanceSortLayout.setOnClickListener(clickListener);

		clickListener = new SortByTimeClickListener(this);
		timeSortLayout.setOnClickListener(clickListener);

		searchButton = (ImageButton) v.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener3(this));
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static sharedAdapter makes the next instance's updateAdapter build its own
		// adapter instead of adopting this one.
		sharedAdapter = null;

		System.gc();

	}

    @Override
    public void onPause()
    {
        super.onPause();
		scrollPosition=listView.getFirstVisiblePosition();
    }


    @Override
	public void onResume() {
		super.onResume();
        // The saved row is restored with zero offset from the top before any other resume work.
        listView.setSelectionFromTop(scrollPosition,0);
		if (getActivity() == null) {
			hideLoading();
			closeFragment();
		} else {
			// Only resumes after the first one stop the indicators. A fragment that has never been
			// refreshed is then removed, and the back stack is popped through
			// "MyMayorshipPlaceListFragment".
			if (!isFirstResume){
				hideLoading();
				stopListLoading();
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(PlaceListFragment2.this).commit();
					getFragmentManager().popBackStack("MyMayorshipPlaceListFragment", 1);
				}

			}
			// The header buttons are rebound on every resume: the left one gets MenuClickListener
			// and the right one gets ActivityClickListener.
			setLeftButtonListener(new MenuClickListener(this));
			setRightButtonListener(new ActivityClickListener(this));

			isFirstResume = false;
		}
	}
}
