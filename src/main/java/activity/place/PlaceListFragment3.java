/*
 * Shows a pull-to-refresh list of places sorted either by time, from reviews, or by distance from
 * the current location. The rows live in the static reviewedPlaces and distancePlaces lists, which
 * the inner adapter reads under locks. ReviewListLoadThread and PlaceListPageLoadThread, started
 * from loadPlaces and loadMore, do the loading, and updateAdapter binds or refreshes the adapter.
 * The sort listeners change sortMode and the sort button's image level together, and each checks
 * the level to decide whether a switch is needed. onCreateView must run before onActivityCreated,
 * because it sets preferences and the views that onActivityCreated uses.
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

import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;
import lib.util.googlemap.LocationHelper;

import ui.custom.XListView;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class PlaceListFragment3 extends BaseFragment implements XListView.RefreshLoadListener {
    /**
     * Static, so the lists are shared by every instance of this fragment. getCount, getItem and
     * getItemId lock on reviewedPlaces, so it must be non-null before the adapter is used.
     */
    static List<Review> reviewedPlaces = null;
    static List<Place> distancePlaces = null;
    /**
     * Saved in onPause and restored in onResume, so the list reopens at the same first visible
     * row.
     */
    public int scrollPosition = 0;
    SharedPreferences preferences;
    private PlaceListAdapter adapter;
    private LayoutInflater inflater;
    ImageView sortDistanceButton;
    private LinearLayout distanceLayout, timeLayout;
    ImageView noContentImage;
    TextView noContentText;
    XListView listView;
    /**
     * Read from preferences in onActivityCreated; the LIST code is the default.
     */
    SettingsActivity.ViewMode listFormat = null;
    /**
     * When true, onActivityCreated rebinds the existing data through updateAdapter instead of
     * loading again.
     */
    boolean reloadOnCreate = false;
    String streetText = "";
    /**
     * Both constructors overwrite this default with null.
     */
    String filterType = "popular";
    /**
     * refreshing starts true, so the first onActivityCreated load counts as a first load. stopped
     * is cleared by each load and set by onBackPressed.
     */
    boolean refreshing = true, stopped = false;
    /**
     * Lets onResume skip the refresh teardown on the first resume.
     */
    private boolean firstResume = true;
    ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();
    /**
     * Holds either "Time" or "Distance". The adapter compares it by string equality on every call,
     * so any other value makes getView bind nothing.
     */
    String sortMode = "Time";

	/**
	 * Static, so a later instance with no adapter of its own reuses it in updateAdapter.
	 */
	public static PlaceListAdapter sharedAdapter;
	String placeId;
	Object extra;
	private ImageButton searchButton;
	boolean pending;
	private final boolean fromMenu;
	/**
	 * Static cache that updateAdapter clears on every call made while the fragment is attached.
	 */
	private static HashMap<String, Bitmap> bitmapCache=new HashMap<String, Bitmap>();
	String extraData;


	/**
	 * Used for the menu entry: the title is "Checkin" and fromMenu is true.
	 */
	public PlaceListFragment3() {
		title="Checkin";
		filterType=null;
		fromMenu = true;
	}

	/**
	 * Used when opening from a named page; it keeps the page name as title and stores extraData.
	 */
	public PlaceListFragment3(String pageName, String extraData) {
		this.extraData = extraData;
		this.title=pageName;
		filterType=null;
		fromMenu = false;
	}

	// Haversine distance: earth radius in miles, converted to meters (1609 m per mile).
	public static float distanceMeters(float sourceLa, float sourceLo,
			float desLa, float desLo) {
		// Example: sourceLa 0, desLa 1, both longitudes equal. The angle is 0.017453 rad, times
		// 3958.75 is 69.09 miles, and times 1609 gives about 111,170 m.
		double EARTH_RADIUS = 3958.75;
		double radianDiffLa = Math.toRadians(desLa - sourceLa);
		double radianDiffLo = Math.toRadians(desLo - sourceLo);
		double sinHalfLa = Math.sin(radianDiffLa / 2);
		double sinHalfLo = Math.sin(radianDiffLo / 2);
		double haversine = sinHalfLa * sinHalfLa
				+ Math.cos(Math.toRadians(sourceLa))
				* Math.cos(Math.toRadians(desLa))
				* sinHalfLo * sinHalfLo;

		// atan2 of the two square roots gives the central angle in radians, between 0 and π,
		// before it is scaled to miles.
		double distance = 2 * Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine));
		distance = distance * EARTH_RADIUS;
		distance = distance * 1609;
		return new Float(distance);
	}

    /**
     * Holds one row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
		TextView titleView;
    	TextView subtitleView;
    	TextView distanceView;
    	TextView timeView;
    	TextView reviewCountView;
    	ImageView photoView;
    	ImageView distanceArrowView;
    	LinearLayout timeLayout;
    	RatingBar ratingBar;
    	RelativeLayout bodyLayout;
    }

    /**
     * Rows come from reviewedPlaces in time mode and from distancePlaces in distance mode.
     */
    class PlaceListAdapter extends BaseAdapter {
    	/**
    	 * An inner class, so every adapter reads sortMode and the lists through the fragment
    	 * instance that created it.
    	 */
    	final PlaceListFragment3 fragment = PlaceListFragment3.this;
    	Context context;

    	public PlaceListAdapter 	(  	Context context  ) {
			super();
			this.context = context;
		}

    	/**
    	 * Scales first, then crops to the view's size, then rounds the corners, so the rounding is
    	 * applied to the final shape.
    	 */
    	public Bitmap processBitmap(ImageView imageView, Bitmap b, int radius) {
        	b = ImageUtils.scaleToView(b, imageView);
        	b = ImageUtils.cropToView(b, imageView);
    		b = ImageUtils.roundCorners(b, radius);
        	return b;
        }

		@Override
		public int getCount() {
			// Locks on reviewedPlaces even in distance mode. In distance mode the count comes from
			// distancePlaces, so both lists must be non-null.
			synchronized(reviewedPlaces) {
				return sortMode.equals("Distance") ? distancePlaces.size() : reviewedPlaces.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized(reviewedPlaces) {
				return sortMode.equals("Distance") ? distancePlaces.get(position) : reviewedPlaces.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized(reviewedPlaces) {
				// Distance rows use their position as the id; time rows use the review's id.
				return sortMode.equals("Distance") ? position : reviewedPlaces.get(position).getId();
			}
		}

		@SuppressLint("UseValueOf") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View _convertView = null;
			ViewHolder holder = null;
			final LayoutInflater in = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates and caches the child views only when no recycled row is given. Otherwise it
			// reuses the holder, so every field must be reset on each bind.
			if (convertView == null) {
				_convertView = in.inflate(R.layout.myreviewedplacelist_item, null, false);
				holder = new ViewHolder();
				holder.titleView = (TextView)_convertView.findViewById(R.id.myreviewedplace_placeTitle);
				holder.subtitleView = (TextView)_convertView.findViewById(R.id.myreviewedplace_placeSubTitle);
				holder.distanceView = (TextView)_convertView.findViewById(R.id.myreviewedplace_distance);
				holder.timeView = (TextView)_convertView.findViewById(R.id.myfavoriteplace_reviewTime);
				holder.reviewCountView = (TextView)_convertView.findViewById(R.id.place_uniqueReviews);
				holder.photoView = (ImageView)_convertView.findViewById(R.id.myreviewedplace_imgPlacePhoto);
				holder.ratingBar = (RatingBar)_convertView.findViewById(R.id.myreviewedplace_placeRating);
				holder.bodyLayout = (RelativeLayout)_convertView.findViewById(R.id.myreviewedplace_body);
				// The body, not the row, takes the click and long-click listeners set below.
				holder.bodyLayout.setClickable(true);
				holder.timeLayout = (LinearLayout)_convertView.findViewById(R.id.timeLinearLayout);
				holder.distanceArrowView = (ImageView)_convertView.findViewById(R.id.myreviewedplace_distanceRight);
				_convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
				_convertView = convertView;
			}
			try {
				if(sortMode.equals("Time")){
	                synchronized(reviewedPlaces) {
	                	// A position past the end of reviewedPlaces binds no data. If the fragment
	                	// is attached and resumed, it also removes itself and pops the whole back
	                	// stack.
	                	if(position>=reviewedPlaces.size()){
	                		if(getActivity()!=null && isResumed()){
	                			getFragmentManager().beginTransaction().remove(PlaceListFragment3.this).commit();
		                    	getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
	                		}
	                	}
	                	else {
		                    Review r = reviewedPlaces.get(position);
		                    Place place = r.getPlaceObject();
		                    Photo placePhoto = place.getIcon();
		                    Date reviewPublishTime = r.getPublished();
		                    // A new formatter for each row, used only for reviews older than 24
		                    // hours.
		                    SimpleDateFormat timeRangeDate = new SimpleDateFormat("yyyy/MM/dd");
		                    String showTimeString = null;
		                    {
		                    	Calendar ago = Calendar.getInstance();
		                        long longTimeAgo = ago.getTimeInMillis();

		                        ago.setTime(reviewPublishTime);
		                        long longTimeReviewPublishTime = ago.getTimeInMillis();

		                        // The age of the review in milliseconds. If the publish time is in
		                        // the future, this is negative and ends in the minutes branch.
		                        long diffin_ms = longTimeAgo - longTimeReviewPublishTime;
		                        long min_index = 1000 *60; // 1分鐘的毫秒值
		                        long hour_index = 1000 *60 *60; // 1小時的毫秒值
		                        long day_index = 1000 *60*60*24; // 1天的毫秒值
		                        long min_diff = (diffin_ms / min_index) %60; // 分鐘差
		                        long hour_diff = diffin_ms / hour_index; // 小時差
		                        long day_diff = diffin_ms / day_index; // 天差
		                        long year_diff = day_diff / 365; // 年差
									// Example: 90 minutes gives hour_diff 1, so the text is "1
									// <hours ago>". 45 minutes gives "45 <minutes ago>". 400 days
									// gives year_diff 1, so "1 <year ago>".
									if( year_diff >= 1) {
										StringBuffer sb = new StringBuffer();
										sb.append(year_diff).append(" ").append(getResources().getString(R.string.str_newsfeed_year_ago));
										showTimeString = sb.toString();
									}
									else if( hour_diff >24) {
										// From 25 hours up to a year, the absolute date is shown;
										// exactly 24 hours still reads as "24 <hours ago>".
										showTimeString = timeRangeDate.format(reviewPublishTime);
									}
									else if( hour_diff >=1)
									{
										StringBuffer sb = new StringBuffer();
										sb.append(hour_diff).append(" ").append(getResources().getString(R.string.str_newsfeed_hour_ago));
										showTimeString = sb.toString();
									}
									else
									{
										StringBuffer sb = new StringBuffer();
										sb.append(min_diff).append(" ").append(getResources().getString(R.string.str_newsfeed_min_ago));
										showTimeString = sb.toString();
									}
		                    }

		                    holder.timeLayout.setVisibility(View.VISIBLE);
		                    holder.timeView.setText(showTimeString);
		                    // The long-click listener gets the review and the click listener gets
		                    // its place, both with this adapter.
		                    ReviewLongClickListener longClick = new ReviewLongClickListener(this, r);
		                    holder.bodyLayout.setOnLongClickListener(longClick);
		                    ReviewClickListener cl = new ReviewClickListener(this, place);
		                    holder.bodyLayout.setOnClickListener(cl);
		                    //顯示評論次數
		                    // The count is shown only when getDetails() and getStats() are
		                    // non-null; otherwise the count text is cleared.
		                    if(place.getDetails()!=null && place.getDetails().getStats()!=null) {
		                    	int reviewCount = place.getDetails().getStats().getReviews();
		                    	holder.reviewCountView.setText("("+reviewCount+")");
		                    } else {
		                    	holder.reviewCountView.setText("");
		                    }
		                    // The photo is chosen in this order: the icon URL, then a locally
		                    // rounded no-photo bitmap when the icon has no URL, then the place's
		                    // detail images.
		                    if( placePhoto != null )
		                    {
		                    	String url = placePhoto.getUrl();
		                    	if( url != null )
		                    	{
		                    		Picasso picasso = Picasso.with(context);
		                    		picasso.load(url).placeholder(R.drawable.img_loading_small_f001).transform(new CircleTransform( 7 , 0)).fit().centerCrop().into(holder.photoView);
		                    	}
		                    	else
		                    	{
		                    		// Decodes and processes the bitmap synchronously on the UI
		                    		// thread, with the same radius, 7, that CircleTransform uses.
		                    		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
			                        b = processBitmap( holder.photoView, b, 7 );
			                        holder.photoView.setImageBitmap(b);
		                    	}
		                    }
		                    // Use another photo instance.
		                    else if(place.getDetails()!=null) {
		                    	// Time mode takes the last detail image; distance mode takes the
		                    	// first.
		                    	List<Photo> images=place.getDetails().getImages();
		                    	// An empty list or a null last image loads the no-photo drawable.
		                    	// A last image with a null URL loads nothing, so a recycled row
		                    	// keeps its old photo.
		                    	if(images!=null && !images.isEmpty() && images.get(images.size()-1)!=null) {
		                    		String url=images.get(images.size()-1).getUrl();
		                    		if(url!=null) {
			                    		CircleTransform ct=new CircleTransform(7, 0);
			                    		Picasso p=Picasso.with(context);
			                    		p.load(url).transform(ct).centerCrop().fit().into(holder.photoView);
			                    	}
		                    	}
		                    	else {
		                    		CircleTransform ct=new CircleTransform(7, 0);
		                    		Picasso p=Picasso.with(context);
		                    		p.load(R.drawable.img_placelistitem_nophoto).transform(ct).fit().into(holder.photoView);
		                    	}
		                    }
		                    String placeTitle = place.getTitle();
		                    // Null text becomes empty so a recycled row never shows the previous
		                    // place's title.
		                    holder.titleView.setText((placeTitle==null ? "" : placeTitle));

		                    String placeSubTitle = place.getSubtitle();
		                    holder.subtitleView.setText((placeSubTitle == null ? "" : placeSubTitle));

		                    // A missing average rating resets the bar to zero instead of leaving
		                    // the recycled value.
		                    Double placeRating = place.getAverageRating();
		                    if( placeRating != null )
		                    {
		                    	holder.ratingBar.setRating((float)placeRating.doubleValue());
		                    }
		                    else
		                    {
		                    	holder.ratingBar.setRating(0f);
		                    }
		                    // Time rows hide the distance views, which a recycled distance row may
		                    // have left visible.
		                    holder.distanceArrowView.setVisibility(View.GONE);
		                    holder.distanceView.setVisibility(View.GONE);
		                    // Both modes set a no-op row listener; clicks are handled on the body.
		                    _convertView.setOnClickListener( new ReviewNoOpClickListener(this) );
	                	}
	                }
	            }
	            else if(sortMode.equals("Distance")){
	                // distancePlaces must be non-null.
	                synchronized(distancePlaces) {
	                    // Unlike time mode there is no bounds check. An index past the end throws,
	                    // the outer catch swallows it, and the row is returned unbound.
	                    Place place = distancePlaces.get(position);
	                    Photo placePhoto = place.getIcon();
	                    holder.timeLayout.setVisibility(View.GONE);
	                    CheckinLongClickListener2 longClick = new CheckinLongClickListener2(this, place);
	                    holder.bodyLayout.setOnLongClickListener(longClick);                    
	                    // Set again here because recycled rows share the same holder across both
	                    // modes.
	                    holder.bodyLayout.setClickable( true );
	                    CheckinClickListener2 cl = new CheckinClickListener2(this, place);
	                    holder.bodyLayout.setOnClickListener(cl);
	                    //顯示評論次數
	                    if(place.getDetails()!=null && place.getDetails().getStats()!=null) {
	                    	int reviewCount = place.getDetails().getStats().getReviews();
	                    	holder.reviewCountView.setText("("+reviewCount+")");
	                    } else {
	                    	holder.reviewCountView.setText("");
	                    }
	                    if( placePhoto != null )
	                    {
	                    	String url = placePhoto.getUrl();
	                    	if( url != null )
	                    	{
	                    		Picasso picasso = Picasso.with(context);
	                    		// Unlike time mode, this skips centerCrop, so fit alone scales the
	                    		// image.
	                    		picasso.load(url).placeholder(R.drawable.img_loading_small_f001).transform(new CircleTransform( 7 , 0)).fit().into(holder.photoView);
	                    	}
	                    	else
	                    	{
		                        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
		                        b = processBitmap( holder.photoView, b, 7 );
		                        holder.photoView.setImageBitmap(b);
	                    	}     
	                    }
	                    // Use another photo instance.
	                    else if(place.getDetails()!=null) {
	                    	List<Photo> images=place.getDetails().getImages();
	                    	if(images!=null && !images.isEmpty() && images.get(0)!=null) {
	                    		String url=images.get(0).getUrl();
	                    		if(url!=null) {
	                    			CircleTransform ct=new CircleTransform(7, 0);
	                    		Picasso p=Picasso.with(context);
	                    		p.load(url).placeholder(R.drawable.img_loading_small_f001).transform(ct).fit().into(holder.photoView);
	                    		}
	                    	}
	                    	else {
	                    		CircleTransform ct=new CircleTransform(7, 0);
	                    		Picasso p=Picasso.with(context);
	                    		p.load(R.drawable.img_placelistitem_nophoto).placeholder(R.drawable.img_loading_small_f001).transform(ct).fit().into(holder.photoView);
	                    	}
	                    }  
	                    String placeTitle = place.getTitle();
	                    holder.titleView.setText((placeTitle==null ? "" : placeTitle));
	                    String placeSubTitle = place.getSubtitle();
	                    holder.subtitleView.setText((placeSubTitle == null ? "" : placeSubTitle));
	                    Double placeRating = place.getAverageRating();
	                    if( placeRating != null )
	                    {
	                        holder.ratingBar.setRating((float)placeRating.doubleValue());
	                    }
	                    else
	                    {
	                        holder.ratingBar.setRating(0f);
	                    }
	                    // Show distance.
	                    try {
	                    	// With no current location the inner catch hides the distance views.
	                    	Location currentLocation = LocationHelper.getCurrentLocation();
	                    	// Measures from the current location to the place in meters.
	                    	// Coordinates are narrowed to float first.
	                    	float fDistance = distanceMeters((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(), (float) place.getLatitude(), (float) place.getLongitude());
	                    	Double distance = new Float(fDistance).doubleValue();
	                    	String distanceWord = null;
	                    	if( distance != null)
	                    	{
	                    		// Example: 850 m uses the meter text with ceil, giving 850. 4,321
	                    		// m passes 4.321 to the under-10 km text, 45,000 m passes 45.0 to
	                    		// the under-100 km text, and 250,000 m passes 250.0 to the 100
	                    		// km-or-more text.
	                    		if( distance.doubleValue()<1000)
	                    		{
									distanceWord = String.format(getResources().getString(
											R.string.str_place_distance_meter_unit), (int) Math.ceil(distance
											.doubleValue()));
	                    		}
	                    		else if( distance.doubleValue()<10000)
	                    		{
									distanceWord = String.format(getResources().getString(
											R.string.str_place_distance_less_than_10km), (double) (distance
											.doubleValue()/1000));
	                    		}
	                    		else if( distance.doubleValue()<100000)
	                    		{
									distanceWord = String.format(getResources().getString(
											R.string.str_place_distance_less_than_100km), (double) (distance
											.doubleValue()/1000));
	                    		}
	                    		else
	                    		{
									distanceWord = String.format(getResources().getString(
											R.string.str_place_distance_100km_more), (double) (distance
											.doubleValue()/1000));
	                    		}

	           				    holder.distanceView.setVisibility(View.VISIBLE);
	           				    holder.distanceArrowView.setVisibility(View.VISIBLE);
	                    		holder.distanceView.setText(distanceWord);
	                    	}
	                    } catch (Exception e) {
	                    	// Any other failure while formatting also hides both distance views.
	                    	holder.distanceView.setVisibility(View.GONE);
	                    	holder.distanceArrowView.setVisibility(View.GONE);
	                    }
	                    // Both modes set a no-op row listener; clicks are handled on the body.
	                    _convertView.setOnClickListener( new CheckinNoOpClickListener(this) );
	                }
	            }
			} catch (Exception e) {
			}
            // Exceptions thrown while binding are swallowed, so the row is still returned, holding
            // whatever was set before the failure.
            return _convertView;
		}




    }

	/**
	 * Passes the place as a serializable argument with the "getPlaceDetailFromInternet" flag set
	 * to "Y".
	 */
	public void openPlaceDetail(Context context,Place place){
		PlaceDetailFragment fragment = new PlaceDetailFragment();
        Bundle b = new Bundle();
        b.putString("getPlaceDetailFromInternet", "Y");
            b.putSerializable("place", place);
        fragment.setArguments(b);
        showPlaceDetail(fragment);
	}

	private void showPlaceDetail(PlaceDetailFragment fragment) {
		// Sliding hosts show the detail through showFragment. Other hosts add it to content_frame
		// and push it on the back stack as "PlaceDetail", so Back removes it.
		if (this.getActivity() instanceof YoSlidingActivity) {
			((MainActivity) this.getActivity()).showFragment(fragment, true,"PlaceDetail");
	    }
		else{
			 FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			 fragmentTransaction.add(R.id.content_frame, fragment,"PlaceDetail");
			 fragmentTransaction.addToBackStack("PlaceDetail");
		     fragmentTransaction.commit();
		}
	}

	/**
	 * A detached fragment closes itself. When online, loading starts on ReviewListLoadThread. When
	 * offline, the message key depends on firstLoad.
	 */
	private void loadPlaces(boolean firstLoad) {
		stopped = false;
    	if( getActivity()==null )
    	{
    		closeFragment();
    	}
    	else if(NetworkUtils.isNetworkAvailable(getActivity()))
    	{
    		new ReviewListLoadThread(this).start();
    	}
    	else
    	{
    		if(firstLoad)
    		  handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
    		else
    		  handleNetworkUnavailable("Reload_NetworkUnavailable");	
    	}

    }

	private void refresh() {
		refreshing = true;
		// Since refreshing is passed as firstLoad, an offline refresh reports the first-load
		// message.
		loadPlaces(refreshing);
	}

	/**
	 * Appends the next page on PlaceListPageLoadThread, or reports the load-more network error
	 * when offline.
	 */
	private void loadMore() {
		stopped = false;
		if(NetworkUtils.isNetworkAvailable(getActivity()))
    	{
			new PlaceListPageLoadThread(this).start();
    	}
    	else
    	{
    		handleNetworkUnavailable("LoadMore_NetworkUnavailable");
    	}
	}

	/**
	 * The dialog targets this fragment with request code 0, so its result comes back through
	 * onActivityResult.
	 */
	public void showMessageDialog(ArrayList<HashMap<String, String>> m) {
		DialogFragment feedbackDialog = FeedbackDialog.newInstance(m);
		feedbackDialog.setTargetFragment( this, 0 );
		feedbackDialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	/**
	 * Same as the version above, but with the caller's request code, which onActivityResult passes
	 * to ItemRemoveThread.
	 */
	public void showMessageDialog(ArrayList<HashMap<String, String>> m, int reqCode) {
		DialogFragment feedbackDialog = FeedbackDialog.newInstance(m);

		feedbackDialog.setTargetFragment(this, reqCode);
		feedbackDialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	/**
	 * Returns early while detached or while reviewedPlaces is null. With refresh, it always builds
	 * and binds a new adapter. Otherwise it binds one only if none exists, and just notifies if
	 * one does.
	 */
	public void updateAdapter(boolean refresh, SettingsActivity.ViewMode newListFormat) {
		if(getActivity()==null) return;
		bitmapCache.clear();
		if (reviewedPlaces==null) return;
		if (refresh) {
			adapter = new PlaceListAdapter(getActivity());
			listView.setAdapter(adapter);
			sharedAdapter=adapter;
			adapter.notifyDataSetChanged();
		} else
			if (adapter==null) {
				// Adopting another instance's shared adapter means its rows follow that instance's
				// sortMode, because the adapter reads its creating fragment.
				if(PlaceListFragment3.sharedAdapter!=null){
        			adapter = sharedAdapter;
                }
				else{
					adapter = new PlaceListAdapter(getActivity());
				}
				listView.setAdapter(adapter);
				sharedAdapter=adapter;
			}
			else {
				adapter.notifyDataSetChanged();
			}
	}

	/**
	 * Stops the indicators and, while refreshing, removes this fragment and pops the stack through
	 * "MyReviewedPlaceListFragment", consuming Back. Otherwise it returns false and Back goes on.
	 */
	@Override
	public boolean onBackPressed() {
		// show upper layer fragment.
		stopped = true;
		resetListView();
		hideLoading();
		if (refreshing) {
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack ("MyReviewedPlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return true;
		} else {
			return false;
		}
    }

    @Override
    public void onRefresh() {
    	refresh();
    }

    @Override
    public void onLoadMore() {
    	loadMore();
    }

    /**
     * Pops every back-stack entry, not just this fragment's.
     */
    public void closeFragment() {
    	getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators.
     */
    public void resetListView() {
    	listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	// Needs preferences, which onCreateView sets, so onCreateView must have run first.
    	listFormat = SettingsActivity.ViewMode.get(preferences.getInt(getResources().getString(R.string.pref_key_placelist_format), SettingsActivity.ViewMode.LIST.getCode()));
    	if(NetworkUtils.isNetworkAvailable(getActivity())) {
    		// reloadOnCreate rebinds the current data without a network load. Otherwise the first
    		// load starts with the loading indicator shown.
    		if (reloadOnCreate)
    			updateAdapter(true, listFormat);
    		else {
    			showLoading();
    		    loadPlaces(refreshing);
            }
        }
    	else {
    		 handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
    	}
    	// Registered after the first load starts, so onRefresh and onLoadMore come only from later
    	// user gestures.
    	listView.setXListViewListener(this);

        try {
      	  // A numeric placeId sets the navigation category. A null or non-numeric one throws and
      	  // clears it.
      	  Integer.parseInt(placeId);
      	  NavigationUtils.setCategory(getActivity(), placeId);
        } catch (Exception e) {
      	  NavigationUtils.clearCategory(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only RESULT_OK triggers ItemRemoveThread with the dialog's request code. Offline, the
    	// result is ignored.
    	if (resultCode==Activity.RESULT_OK) {
	    	if(NetworkUtils.isNetworkAvailable(getActivity()))
	        {
	        	new ItemRemoveThread(this, requestCode).start();
	        }

    	}
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	this.inflater = inflater;
        // preferences and every view field are set here, before onActivityCreated and the
        // listeners use them.
        View view = inflater.inflate(R.layout.fragment_myreviewedplacelist, container, false);
    	preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	noContentImage = (ImageView)view.findViewById(R.id.noContentImage);
    	noContentText = (TextView)view.findViewById(R.id.noContentText);

        noContentImage.setVisibility(View.GONE);
        noContentText.setVisibility(View.GONE);

    	listView = (XListView)view.findViewById(R.id.placelist);
        listView.setPullLoadEnable( true );
        listView.setVisibility( View.VISIBLE );

        distanceLayout = (LinearLayout)view.findViewById(R.id.showInDistance);
		timeLayout = (LinearLayout)view.findViewById(R.id.showInTime);
        sortDistanceButton=(ImageButton)view.findViewById(R.id.btn_sort_selected_distance);
		// Level 0 matches the initial "Time" mode. The sort listeners switch only when the level
		// differs from their mode.
		sortDistanceButton.setImageLevel(0);
        DistanceSortClickListener3 distanceSortClickListener = new DistanceSortClickListener3(this);
        distanceLayout.setOnClickListener(distanceSortClickListener);
        TimeSortClickListener3 timeSortClickListener = new TimeSortClickListener3(this);
        timeLayout.setOnClickListener(timeSortClickListener);

		searchButton=(ImageButton)view.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener4(this));

        return view;
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// The first visible row is kept so onResume can scroll back to it.
    	scrollPosition = listView.getFirstVisiblePosition();
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// Scroll is restored before any teardown below.
    	listView.setSelectionFromTop(scrollPosition, 0);
    	if (getActivity()==null) {
    		hideLoading();
    		closeFragment();
    	}
    	else {
    		// The first resume only installs the menu listeners. Later ones hide the indicators
    		// and, while refreshing is true, remove this fragment and clear the back stack.
    		if( !firstResume ) {
	    		hideLoading();
	    		resetListView();
	    		if (refreshing) {
	    			getFragmentManager().beginTransaction().remove(this).commit();
	    			getFragmentManager().popBackStack (null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    		}
    		}
    		setLeftButtonListener(new SlidingMenuClickListener(this));
    		setRightButtonListener(new SecondaryMenuClickListener(this));
    		firstResume = false;
    	}
    }
}
