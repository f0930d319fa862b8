/*
 * Shows recently visited places from FriendListApi as a pull-to-refresh list sorted by time or by
 * distance, and as map markers. onCreateView binds the views and sort buttons, then
 * onActivityCreated reads the list format and calls loadPlaces. loadPlaces resets the static
 * places list and starts LoadPlacesThread, after which LoadPlacesRunnable fills the list, sorts it
 * and rebuilds the adapter. The places list and the bitmap cache are static, so every instance
 * shares them. firstLoad stays true until a load succeeds, and while it is set, back presses and
 * later resumes remove this fragment.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taiwanyo.places.android.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.friend.FriendListApi;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.googlemap.LocationHelper;
import lib.util.image.ImageUtils;

import ui.custom.MapFragment;
import ui.custom.XListView;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class PlaceBrowseHistoryFragment extends BaseFragment implements XListView.RefreshLoadListener {

	private final boolean isEnabledCache = false;
	
	/**
	 * Reused by updateAdapter when this instance has no adapter yet, no refresh is asked for and
	 * this instance built it.
	 */
	public static PlaceListAdapter cachedAdapter = null;
	
	/**
	 * Bound in onCreateView; when there is no data, the list is hidden and noContentImage and
	 * noContentText are shown in its place.
	 */
	XListView listView;
	ImageView noContentImage;
	TextView noContentText;
	
	private LinearLayout distanceSortLayout;
	private LinearLayout timeSortLayout;
	/**
	 * Its image level encodes the sort mode, 0 for time and 1 for distance, and each sort button
	 * acts only when the indicator shows the other mode.
	 */
	ImageView sortIndicator;
	
	private ImageButton searchButton;
	
	ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Read from preferences in onActivityCreated and handed to updateAdapter.
	 */
	SettingsActivity.ViewMode placeListFormat = null;
	/**
	 * Index of the first visible row, saved in onPause and restored in onResume.
	 */
	public int listScrollPosition = 0;
	
	/**
	 * Static, so every instance and the helper classes share it; loadPlaces replaces it with a new
	 * empty list before each load, and the adapter locks on it while reading.
	 */
	static List<Place> places = new ArrayList<Place>();
	
	private PlaceListAdapter adapter;
	/**
	 * Holds bitmaps keyed by URL, already decoded and rounded by BitmapWorkerTask; the category
	 * constructor and every updateAdapter call clear it.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	
	/**
	 * Starts true; reloadPlaces clears it before a load and LoadPlacesRunnable clears it after a
	 * successful one.
	 */
	boolean firstLoad = true;
	private String placeFilter = "popular";
	
	private LayoutInflater inflater;

	/**
	 * Set false at the first resume that has an activity, so the removal check in onResume skips
	 * that initial resume.
	 */
	private boolean firstResume = true;
	
	private String placeId;

	int sortIndex;
	/**
	 * Either "Time" or "Distance"; in Time mode every row hides its distance.
	 */
	String sortMode = "Time";
	
	public PlaceBrowseHistoryFragment() {
		this.title = "Checkin";
		this.placeFilter = null;
	}

	/**
	 * Both constructors set placeFilter to null, and this one also empties the shared bitmap
	 * cache.
	 */
	public PlaceBrowseHistoryFragment(String category) {
		this.title = category;
		this.placeFilter = null;
		bitmapCache.clear();
	}

	/**
	 * Builds one row per entry of the static places list, showing title, subtitle, rating, review
	 * count and image, plus the distance in Distance mode.
	 */
	class PlaceListAdapter extends BaseAdapter {
		
		Context context;
		final PlaceBrowseHistoryFragment fragment = PlaceBrowseHistoryFragment.this;

		public PlaceListAdapter(Context context) {
			this.context = context;
		}
		
		/**
		 * Finds the task still loading into imageView through the AsyncDrawable placeholder the
		 * view holds; any other drawable, or a null view, gives null.
		 */
		private BitmapWorkerTask getLoadingTask(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof AsyncDrawable) {
                    AsyncDrawable loadingDrawable = (AsyncDrawable) drawable;
                    return loadingDrawable.getBitmapTask();
                }
            }
            return null;
        }
		
		/**
		 * Loading placeholder that keeps only a weak reference to its task, so a recycled
		 * ImageView can find the load it is waiting for without keeping the task reachable.
		 */
		class AsyncDrawable extends BitmapDrawable {
	        private final WeakReference<BitmapWorkerTask> taskRef;
	
	        public AsyncDrawable(Resources resources, BitmapWorkerTask task) {
	            super(resources, BitmapFactory.decodeResource(resources, R.drawable.img_loading_small_f001));
	
	            taskRef = new WeakReference<BitmapWorkerTask>(task);
	        }
	
	        public BitmapWorkerTask getBitmapTask() {
	            return taskRef.get();
	        }
	    }
		
		/**
		 * Fetches one image URL off the UI thread and sets the result on its ImageView, which it
		 * holds weakly so a discarded view can be reclaimed.
		 */
		class BitmapWorkerTask extends AsyncTask {
        	private String url;
        	private final WeakReference<ImageView> imageRef;
        	
        	public BitmapWorkerTask(ImageView imageView ) {
        		imageRef = new WeakReference<ImageView>(imageView);
        	}

        	@Override
			protected Object doInBackground(Object... params) {
             	return downloadBitmap((String[])params);
			}

			@Override
			protected void onPostExecute(Object result) {
				showBitmap((Bitmap) result);
			}

			/**
			 * A cache hit skips the download. Otherwise the stream is decoded with
			 * ImageUtils.decodeOptions(2), sized and rounded to the view with radius 7, and
			 * cached. Any other exception leaves null, and an OutOfMemoryError falls back to
			 * Picasso, which loads into the view and caches its bitmap.
			 */
			protected Bitmap downloadBitmap(String...urls) {
         		this.url = urls[0];
         		final String key = this.url;
         		
         		Bitmap bitmap = null;

         		if (bitmapCache != null && bitmapCache.containsKey(key) ) {
         			bitmap = bitmapCache.get(key);
         		} else {
         			try {
         				URL url = new URL(key);
         				final BitmapFactory.Options options = ImageUtils.decodeOptions(2);
         				bitmap = BitmapFactory.decodeStream(url.openStream(), null, options);
         				bitmap = roundCorners(imageRef.get(), bitmap, 7);
         				bitmapCache.put(key, bitmap);
         			} catch (Exception e) {
         			} catch (OutOfMemoryError e) {
         				
         				try {
         					Picasso.with(getActivity()).load(key).into(imageRef.get());
         					if (bitmapCache != null) {
         						try {
         							bitmapCache.put(key, Picasso.with(getActivity()).load(key).get());
         						} catch (IOException e1) {
         						}
         					}
         				} catch (Exception e1) {
         				} catch (OutOfMemoryError e1) {
         				}
         			}
         		}

         		return bitmap;
         	}
        	
         	public String getUrl2() {
         		return this.url;
         	}
         	
        	/**
        	 * A cancelled task, a null bitmap or a reclaimed view shows nothing, so a row that
        	 * shouldReload moved to another URL is not overwritten by the cancelled load.
        	 */
        	protected void showBitmap(Bitmap bitmap) {
        		
        		if ( isCancelled() ) {
        			bitmap = null;
        		}
        		
        		if ( imageRef != null && bitmap != null ) {
        			final ImageView imageView = imageRef.get();
         	    	if ( imageView != null ) {
         	    		imageView.setImageBitmap(bitmap);
         	    	}
        		}
         		
			}
        }

		/**
		 * Scales the bitmap to the view, crops it to the view's shape and rounds its corners by
		 * round.
		 */
		public Bitmap roundCorners(ImageView imageView, Bitmap bitmap, int round) {
			final Bitmap destBitmap = ImageUtils.scaleToView(bitmap, imageView);
			final Bitmap rect = ImageUtils.cropToView(destBitmap, imageView);
			final Bitmap roundedRect = ImageUtils.roundCorners(rect, round);
			return roundedRect;
		}
		
		/**
		 * The placeholder goes on the view before the task starts, so a later call for the same
		 * view can find that task and then cancel it or keep it.
		 */
		public void loadImage(String iconUrl, ImageView imageView) {
			if ( shouldReload(iconUrl, imageView) ) {
				BitmapWorkerTask task = new BitmapWorkerTask(imageView);
		        final AsyncDrawable asyDrawable = new AsyncDrawable(getResources(), task);
		        
		        imageView.setImageDrawable(asyDrawable);
		        task.execute(new String[]{iconUrl});
			}
		}
		
		/**
		 * A view holding no AsyncDrawable task always loads.
		 */
		public boolean shouldReload(String iconUrl, ImageView imageView) {
            boolean shouldLoad = true;
            final BitmapWorkerTask loadingTask = getLoadingTask(imageView);
            if (loadingTask != null) {
            	final String preLoad = loadingTask.getUrl2();
                if ( preLoad != iconUrl ) { // 若之前loading的圖片與新資料不同
                	loadingTask.cancel(true); // 則取消loading
                } else { 
                	shouldLoad = false; // 若相同則不重複loading
                }
            }
            return shouldLoad;
        }

		/**
		 * getCount, getItem and getItemId lock on the static places list while reading it.
		 */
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
		
		@SuppressLint("UseValueOf")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
	        View v = convertView;
	        
			// Only a new row inflates the layout and looks up its views; a recycled row reuses the
			// ViewHolder kept in its tag.
			if (convertView == null) {
				v = vi.inflate(R.layout.placelist_item, null, false);
				
				holder = new ViewHolder();
				holder.titleView = (TextView) v.findViewById(R.id.placeTitle);
				holder.subtitleView = (TextView) v.findViewById(R.id.placeSubTitle);
				holder.distanceView = (TextView) v.findViewById(R.id.distance);
				holder.categoriesView = (TextView) v.findViewById(R.id.textview_placecategories);
				holder.reviewTimeView = (TextView) v.findViewById(R.id.reviewTime);
				// Looked up by the same id as categoriesView, so hiding it also hides the
				// categories text.
				holder.hiddenCategoriesView = (TextView) v.findViewById(R.id.textview_placecategories);
				holder.hiddenCategoriesView.setVisibility(View.GONE);
				holder.uniqueReviewsView = (TextView) v.findViewById(R.id.place_uniqueReviews);
				holder.photoView = (ImageView) v.findViewById(R.id.imgPlacePhoto);
				holder.ratingBar = (RatingBar) v.findViewById(R.id.placeRating);
				holder.upperLayout = (RelativeLayout) v.findViewById(R.id.upper);
				holder.distanceArrow = (ImageView) v.findViewById(R.id.distanceRight);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Any exception while binding is swallowed, so the row keeps whatever the earlier
			// steps had already set.
			try {
				
				synchronized(places) {
					final Place place = places.get(position);
					final Photo icon = place.getIcon();
					
					// The review count comes from the details' stats and is shown in brackets, for
					// example (12); without details the text is cleared.
					if (place.getDetails() != null) {
						final int uniqueReviewsCount = place.getDetails().getStats().getReviews();
						holder.uniqueReviewsView.setText("(" + String.valueOf(uniqueReviewsCount) +")");
					} else {
						holder.uniqueReviewsView.setText("");
					}
	
					// Only the upper area opens the place detail; the whole row gets the listener
					// that does nothing.
					holder.upperLayout.setOnClickListener(new PlaceItemClickListener(this, place));
					
					// The image comes from the first source that applies: an icon URL through
					// loadImage, then the rounded no-photo image for an icon without a URL. With
					// no icon it uses the last of the details' images through Picasso, or the
					// no-photo image when that list is empty. No icon and no details leaves the
					// view unchanged.
					if (icon != null) {
						final String iconUrl = icon.getUrl();
						if (iconUrl != null) {
			
							loadImage(iconUrl, holder.photoView);
						} else {
							
							final Bitmap bitmap = roundCorners(holder.photoView, BitmapFactory.decodeResource(getResources(),
									R.drawable.img_placelistitem_nophoto), 7);
							holder.photoView.setImageBitmap(bitmap);
						}
					} else {
						// get image from place detail data
						if (place.getDetails() != null) {
							final List<Photo> image = place.getDetails().getImages();
								
							if (image != null && !image.isEmpty() && image.get(image.size() - 1) != null) {
								final String imageUrl = image.get(image.size() - 1).getUrl();
								if (imageUrl != null) {
									Picasso.with(context).load(imageUrl).fit().into(holder.photoView);
								}
							} else {
								Picasso.with(context).load(R.drawable.img_placelistitem_nophoto).fit().into(holder.photoView);
							}
						}
					}
					
					String title = place.getTitle();
					if (title == null) {
						title = "";
					}
					holder.titleView.setText(title);
					String subtitle = place.getSubtitle();
					if (subtitle == null) {
						subtitle = "";
					}
					holder.subtitleView.setText(subtitle);
					// A null rating leaves the bar as it was.
					final Double rating = place.getAverageRating();
					if (rating != null)
						holder.ratingBar.setRating((float) rating.doubleValue());
					
					// Distance in metres from the current location; two points one degree of
					// latitude apart give about 111,170.
					final Location currentLocation = LocationHelper.getCurrentLocation();
					final Double distance = new Float(distanceBetween((float)currentLocation.getLatitude(), (float)currentLocation.getLongitude(),
							(float) place.getLatitude(), (float)place.getLongitude())).doubleValue();
	
					if (distance != null) {
						final String d;
						// Under 1 km the metres are rounded up, so 850.2 shows 851. Larger
						// distances pass the km value to the under-10, under-100 and 100-plus
						// formats, so 2500 m passes 2.5.
						if (distance < 1000) {
							d = String.format(getResources().getString(R.string.str_place_distance_meter_unit),
									(int)Math.ceil(distance));
						} else if (distance < 1000 * 10) {
							d = String.format(getResources().getString(R.string.str_place_distance_less_than_10km),
									distance / 1000);
						} else if (distance < 1000 * 100) {
							d = String.format(getResources().getString(R.string.str_place_distance_less_than_100km),
									distance / 1000);
						} else {
							d = String.format(getResources().getString(R.string.str_place_distance_100km_more),
									distance / 1000);
						}
						
						// Time order hides the distance text and arrow; only Distance order shows
						// them.
						if (sortMode.equals("Time")) {
							holder.distanceArrow.setVisibility(View.GONE);
							holder.distanceView.setVisibility(View.GONE);
						} else {
							holder.distanceView.setVisibility(View.VISIBLE);
							holder.distanceArrow.setVisibility(View.VISIBLE);
							holder.distanceView.setText(d);
						}
					}
	
					v.setOnClickListener(new EmptyClickListener2(this));
				}
			} catch (Exception e) {
			}

			return v;
		}
	}
	
	/**
	 * Kept in each row's tag so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView distanceView;
		TextView categoriesView;
		TextView reviewTimeView;
		TextView hiddenCategoriesView;
		TextView uniqueReviewsView;
		ImageView photoView;
		RatingBar ratingBar;
		RelativeLayout upperLayout;
		ImageView distanceArrow;
	}
	
	/**
	 * Haversine distance: a is the squared half-chord and c the angle between the points, scaled
	 * by the earth radius in miles and then by 1609 to give metres. One degree of latitude gives c
	 * ≈ 0.017453, dist ≈ 69.09 miles and a result of about 111,170.
	 */
	public static float distanceBetween(float lat1, float lng1, float lat2, float lng2) {
	    double earthRadius = 3958.75;
	    double dLat = Math.toRadians(lat2-lat1);
	    double dLng = Math.toRadians(lng2-lng1);
	    
	    double sindLat = Math.sin(dLat / 2);
	    double sindLng = Math.sin(dLng / 2);
	    
	    double a = sindLat * sindLat + sindLng
	            * (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sindLng);
	    
	    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	    double dist = earthRadius * c;
	    
	    Float d = (float) (dist * 1609);
	    
	    return d;
	}
	
	/**
	 * A YoSlidingActivity host is cast to MainActivity and shows the fragment under the tag
	 * PlaceDetail; any other host adds it to content_frame with a PlaceDetail back-stack entry.
	 */
	private void openPlaceDetail(PlaceDetailFragment f) {
		if ( getActivity() instanceof YoSlidingActivity ) {
			((MainActivity) getActivity()).showFragment(f, true, "PlaceDetail");
		}
		else {
			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.content_frame, f, "PlaceDetail");
			transaction.addToBackStack("PlaceDetail");
			transaction.commit();
		}
	}
	
	/**
	 * Starts from a new empty places list. With a network the background load runs; without one,
	 * the unavailable case passed on depends on whether this is the first load.
	 */
	private void loadPlaces(boolean firstLoad) {
		
		places = new ArrayList<Place>();
		
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			new LoadPlacesThread(this).start();
		} else {
			if (firstLoad) {
				handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
			} else {
				handleNetworkUnavailable("Reload_NetworkUnavailable");
			}
		}
	}
	
	/**
	 * firstLoad is cleared before loading, so a pull-to-refresh with no network is reported as a
	 * reload.
	 */
	private void reloadPlaces() {
		firstLoad = false;
		listItems.clear();
		loadPlaces(firstLoad);
	}
	
	/**
	 * Used for load-more; it fetches no data and only stops the refresh and load-more indicators.
	 */
	private void clearAndRefresh() {
		listItems.clear();
		stopListLoading();
	}
	
	/**
	 * Gives a new PlaceDetailFragment the place itself and the flag getPlaceDetailFromInternet =
	 * Y.
	 */
	public void showPlaceDetail(final Context context, final Place place) {
		final PlaceDetailFragment f = new PlaceDetailFragment();
		final Bundle b = new Bundle();
		b.putString("getPlaceDetailFromInternet", "Y");
		b.putSerializable("place", place);
		f.setArguments(b);
		openPlaceDetail(f);
	}
	
	/**
	 * Distance mode sorts in place by ascending distance: pass i finds the farthest of the first
	 * size - i places and swaps it to index size - 1 - i. With distances [5, 1, 3], pass 0 gives
	 * [3, 1, 5] and pass 1 gives [1, 3, 5]. Any other mode replaces the list with a fresh fetch,
	 * in FriendListApi's order.
	 */
	@SuppressLint("UseValueOf")
	public void sortPlaces(List<Place> places, String sortMode) {
		if (sortMode == "Distance") {
			Location currentLocation = LocationHelper.getCurrentLocation();
			
			for (int i = 0; i<places.size(); i++) {
				sortIndex = 0;
				for (int j = sortIndex + 1; j < places.size() - i; j++) {
					if (Float.valueOf(distanceBetween((float)currentLocation.getLatitude(), (float)currentLocation.getLongitude(),
							(float)places.get(sortIndex).getLatitude(), (float)places.get(sortIndex).getLongitude()))
						.compareTo(
								Float.valueOf(distanceBetween((float)currentLocation.getLatitude(), (float)currentLocation.getLongitude(),
								(float)places.get(j).getLatitude(), (float)places.get(j).getLongitude()))
										) < 0)
						sortIndex = j;
				}
				
				Place tmp = places.get(places.size() - 1 - i);
				places.set(places.size() - 1 - i, places.get(sortIndex));
				places.set(sortIndex, tmp);
			}
		} else {
			places.clear();
			places.addAll(FriendListApi.getRecentPlaces());
		}
	}
	
	/**
	 * Each call clears the shared bitmap cache. With refresh, a new adapter is set. Without
	 * refresh, an existing adapter only gets notifyDataSetChanged, and if there is none,
	 * cachedAdapter is reused only when this fragment built it. The adapter that gets set is then
	 * stored as cachedAdapter. A detached fragment or a null places list changes nothing.
	 */
	public void updateAdapter(boolean refresh, SettingsActivity.ViewMode forceFormat) {
		if (getActivity() != null) {
			bitmapCache.clear();

			if (places != null) {
				if (!refresh) {
					if (adapter == null) {
						if (cachedAdapter != null && cachedAdapter.fragment == this) {
							adapter = cachedAdapter;
						} else {
							adapter = new PlaceListAdapter(getActivity());
						}
						listView.setAdapter(adapter);
						cachedAdapter = adapter;
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter = new PlaceListAdapter(getActivity());
					
					listView.setAdapter(adapter);
					cachedAdapter = adapter;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Sorts first and stores the mode after, then rebuilds the adapter so the rows show or hide
	 * the distance for the new mode.
	 */
	public void setSortMode(String sortMode) {
		sortPlaces(places, sortMode);
		this.sortMode = sortMode;
		updateAdapter(true, placeListFormat);
	}

	/**
	 * Stops the indicators. Only while firstLoad is still set does it remove this fragment and pop
	 * the back stack through the PlaceBrowseHistoryFragment entry, reporting the press as handled.
	 */
	@Override
	public boolean onBackPressed() {

		stopListLoading();
		hideLoading();

		boolean handled = false;
		if (firstLoad) {
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("PlaceBrowseHistoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onRefresh() {
		reloadPlaces();
	}

	@Override
	public void onLoadMore() {
		clearAndRefresh();
	}
	
	/**
	 * Pops every entry off the back stack.
	 */
	public void popAllFragments() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	public void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	/**
	 * The list format comes from the preference, which defaults to the code of LIST.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (!firstResume) {
			placeListFormat = SettingsActivity.ViewMode.get(prefs.getInt(
			getResources().getString(R.string.pref_key_placelist_format), SettingsActivity.ViewMode.LIST.getCode()));
		} else {
			placeListFormat = SettingsActivity.ViewMode.get(prefs.getInt(
			getResources().getString(R.string.pref_key_placelist_format), SettingsActivity.ViewMode.LIST.getCode()));
		}
		
		listView.setXListViewListener(this);
		// Loads when a network is available; otherwise it reports the first-load unavailable case.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadPlaces(firstLoad);
		} else {
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}

		// Only a placeId that parses as an integer becomes the navigation category; a null or
		// non-numeric id throws, and the category is cleared.
		try {
			Integer.parseInt(placeId);				
			NavigationUtils.setCategory(getActivity(), placeId);
		} catch (Exception e) {
			NavigationUtils.clearCategory(getActivity());
		}
	}
	
	/**
	 * Binds the views, hides the empty-state views, sets the indicator to level 0 (time) and wires
	 * the search button and the two sort buttons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		final View v = inflater.inflate(R.layout.fragment_placebrowsehistory, container, false);

		listView = (XListView) v.findViewById(R.id.placelist);
		listView.setPullLoadEnable(true);
		listView.setVisibility(View.VISIBLE);
		
		noContentImage = (ImageView) v.findViewById(R.id.noContentImage);
		noContentText = (TextView) v.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);
		
		searchButton = (ImageButton) v.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener5(this));
		
		distanceSortLayout = (LinearLayout) v.findViewById(R.id.showInDistance);
		timeSortLayout = (LinearLayout) v.findViewById(R.id.showInTime);
		sortIndicator = (ImageButton) v.findViewById(R.id.btn_sort_selected_distance);
		sortIndicator.setImageLevel(0);
		
		distanceSortLayout.setOnClickListener(new DistanceSortClickListener4(this));
		timeSortLayout.setOnClickListener(new TimeSortClickListener4(this));
		
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Opens the detail for the place behind a tapped map marker after showing the content pane; a
	 * marker with no place is ignored.
	 */
	class MarkerInfoClickListener implements GoogleMap.OnInfoWindowClickListener {

		@Override
		public void onInfoWindowClick(Marker marker) {
			
			MainActivity activity = (MainActivity)getActivity();
			
			if ( activity instanceof YoSlidingActivity ) {
				MapFragment mapFragement = (MapFragment) activity.getMapFragment();
				final Place place = mapFragement.getMapView().findPoi(marker);
				
				if ( place != null ) {
					activity.showContent();
					showPlaceDetail(activity, place);
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		listScrollPosition = listView.getFirstVisiblePosition();
	}
	
	/**
	 * Restores the scroll position. A detached fragment pops the whole back stack. Otherwise, from
	 * the second resume on, a firstLoad that is still set removes the fragment, and the title-bar
	 * buttons are bound to open the menu and show the content.
	 */
	@Override
	public void onResume() {
		super.onResume();
		listView.setSelectionFromTop(listScrollPosition, 0);
		
		if (getActivity() == null) {
			hideLoading();
			popAllFragments();
		} else {
			if (!firstResume) {
				stopListLoading();
				
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("PlaceBrowseHistoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			
			setLeftButtonListener(new SlidingMenuClickListener2(this));
			setRightButtonListener(new SlidingMenuCloseClickListener(this));
			
			firstResume = false;
		}
	}
	
}
