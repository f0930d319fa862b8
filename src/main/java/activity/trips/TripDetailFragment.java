/*
 * Shows one trip passed in the fragment arguments. onCreateView fills the header (title, likes,
 * like state, progress and clipped description) from the Trip, and onActivityCreated then starts
 * LoadTripThread, which fills the static places and photos lists and builds the pager adapter.
 * OnLoadedRunnable then calls setupPager and populatePlaceList, which builds one row per place
 * through TripPlaceAdapter. The static lists are shared with worker threads and locked on places.
 * popOnExit, exiting and firstResume decide whether back presses, resumes and failed loads remove
 * the fragment and pop its back-stack entry.
 */
package activity.trips;

import activity.BaseFragment;
import activity.MainActivity;
import activity.place.PlaceImagePagerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taiwanyo.places.android.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Trip;
import lib.util.ConnectedServicesHelper;
import lib.util.NetworkUtils;
import lib.util.googlemap.LocationHelper;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;

import ui.custom.XListView;
import com.squareup.picasso.Picasso;

/**
 * This fragment displays the details for a single Trip,
 * and lists all places associated with that Trip.
 */
@SuppressLint("ValidFragment")
public class TripDetailFragment extends BaseFragment implements XListView.RefreshLoadListener {
    /**
     * Static, so it is shared by every instance; each successful load replaces it with a new
     * reversed synchronized list.
     */
    static List<Photo> photos = null;
    /**
     * Static and null until the first load returns; later loads clear and refill the same object.
     * Its monitor guards every adapter read, so the adapter's count and item methods throw if they
     * run before any load has set it.
     */
    static List<Place> places = null;
    /**
     * Emptied at the start of each populatePlaceList call.
     */
    private static HashMap<String, Bitmap> bitmapCache
            = new HashMap<String, Bitmap>();

    private View rootView;
    private LayoutInflater layoutInflater;

    private LinearLayout placeListContainer;
    private TripPlaceAdapter placeAdapter;

    private TextView titleText;
    private TextView likesText;
    TextView descriptionText;
    TextView picAmountText;
    private ImageView progressImage;
    private TextView progressWording;
    private RelativeLayout progressLayout;
    LinearLayout cameraLayout;
    RelativeLayout galleryLayout;

    /**
     * Parent scroll view that the pager's touch listener asks not to intercept drags.
     */
    ScrollView placeListScrollView;

    private String sortOrder = "popular";
    /**
     * True until a load succeeds or a refresh starts. While it is true, back presses and every
     * resume after the first remove this fragment and pop its entry, and a failed first load does
     * the same.
     */
    boolean popOnExit = true;
    /**
     * Set on back press and cleared when a load starts; worker threads check it before posting UI
     * work.
     */
    boolean exiting = false;
    /**
     * Lets onResume skip the removal logic on the fragment's first resume.
     */
    private boolean firstResume = true;
    boolean loadingEnabled = true;
    /**
     * Owner name sent with the trip API requests; it stays empty unless given in the arguments.
     */
    String userName = "";
    int selectedPage = 0;
    /**
     * String form of the trip id. It stays empty when no trip argument was given, which makes
     * LoadTripThread return without a request.
     */
    String tripId = "";
    Trip trip = null;

    /**
     * Set once a load finds no photos; PagerSetupRunnable then shows a picture count of 0.
     */
    boolean noPhotos = false;
    /**
     * True while the description is shown clipped, matching the clip that onCreateView applies.
     */
    boolean descriptionExpanded = true;
    /**
     * Taken from the trip in onCreateView and flipped by LikeClickListener.
     */
    boolean liked = true;
    ImageView descriptionReadMoreIcon;
    ImageView likeImage;
    TextView likeWording;

    //Image ViewPager
    PlaceImagePagerAdapter pagerAdapter;
    /**
     * Looked up in setupPager and null before then, which PagerSetupRunnable checks.
     */
    ViewPager viewPager;
    PageIndicator pageIndicator;

    /**
     * Calculates the great circle distance in meters between the two
     * points specified by (lat1, lon1) and (lat2, lon2).
     */
    public static float distanceBetween(float lat1, float lon1,
                                        float lat2, float lon2) {
        // radians
        final double phi1 = Math.toRadians(lat1);
        final double phi2 = Math.toRadians(lat2);

        final double deltaPhi = Math.toRadians(lat2 - lat1);
        final double deltaLambda = Math.toRadians(lon2 - lon1);

        // Haversine formula: a is the squared half-chord between the points and c the central
        // angle in radians.
        final double sinSquaredDeltaPhi = Math.sin(deltaPhi / 2) * Math.sin(deltaPhi / 2);
        final double sinSquaredDeltaLambdaCosPhi1CosPhi2 =
                Math.cos(phi1) * Math.cos(phi2) * Math.sin(deltaLambda / 2) * Math.sin(deltaLambda / 2);

        final double a = sinSquaredDeltaPhi + sinSquaredDeltaLambdaCosPhi1CosPhi2;

        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // 3958.75 miles times 1609 metres per mile gives a radius of about 6,369,629 m. One degree
        // of latitude along a meridian gives c ≈ 0.017453, or about 111,170 m.
        final double R = 3958.75 * c * 1609; // earth radius in miles, converted to meters
        return Float.valueOf((float) R);
    }

    /**
     * remove is passed unchanged as LikeThread's like flag, where true selects likeTrip. A
     * detached fragment does nothing, and a logged-out user gets MainActivity's login screen with
     * no request sent.
     */
    final void requestLikeChange(boolean remove, String trip) {
        FragmentActivity a = getActivity();
        if (a != null) {
            if (!ConnectedServicesHelper.isLoggedIn(a)) {
                ((MainActivity) a).showLogin();
            } else {
                LikeThread thread = new LikeThread(this, remove, trip);
                thread.start();
            }
        }

    }

    /**
     * Starts a LoadTripThread when the network is up. pop decides whether a failure closes the
     * fragment and which network-unavailable tag is reported, with true meaning the first load.
     */
    private void loadTripData(boolean pop) {
        // Cleared so the new load's result may be posted even after an earlier back press.
        exiting = false;
        // Without an activity no thread starts and the back stack is popped instead.
        if (getActivity() == null) {
            popFragment();
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            LoadTripThread loaderThread = new LoadTripThread(this, pop);
            loaderThread.start();
        } else {
            if (pop) {
                handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
            } else {
                handleNetworkUnavailable("Reload_NetworkUnavailable");
            }
        }
    }

    /**
     * Called from OnLoadedRunnable on the UI thread, so the PagerSetupRunnable passed to
     * runOnUiThread runs at once; the views are looked up here because they exist only after
     * onCreateView.
     */
    final void setupPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.trip_detail_pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.tripIndicator);

        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new PagerSetupRunnable(this));
    }

    /**
     * Clearing popOnExit first means a failed refresh keeps the fragment, and later back presses
     * fall back to the caller's normal handling.
     */
    private void reloadData() {
        popOnExit = false;
        loadTripData(popOnExit);
    }

    /**
     * Same network check as loadTripData, but starts a FeaturedLoader and has no pop-on-failure
     * behaviour.
     */
    private void loadMoreData() {
        exiting = false;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            FeaturedLoader loaderThread = new FeaturedLoader(this);
            loaderThread.start();
        } else {
            handleNetworkUnavailable("LoadMore_NetworkUnavailable");
        }
    }

    /**
     * Appends a row for each place that has none yet to the linear container instead of using a
     * list view; clear removes the rows first. The bitmap cache is emptied first.
     */
    public void populatePlaceList(boolean clear) {
        bitmapCache.clear();
        if (clear) {
            placeListContainer.removeAllViews();
        }
        if (places != null) {
            // A fresh adapter on each call, used here only to build rows, never to reuse them.
            placeAdapter = new TripPlaceAdapter(getActivity());
            // Example: with 3 existing rows and 5 places, only positions 3 and 4 are built; after
            // a clear, all 5 are.
            for (int i = placeListContainer.getChildCount(); i < places.size(); i++) {
                View rowView = placeAdapter.getView(i, null, placeListContainer);
                placeListContainer.addView(rowView);
            }
        }

    }

    /**
     * exiting is set first so that a load still in flight posts nothing. Returning true means this
     * fragment removed itself and popped its named entry; false leaves the back press to the
     * caller.
     */
    @Override
    public boolean onBackPressed() {
        exiting = true;
        onDataChanged();
        hideLoading();
        if (popOnExit) {
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().popBackStack("TripDetailFragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE is the usual idiom for clearing the whole back
     * stack, not just this fragment's entry.
     */
    public void popFragment() {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pull-to-refresh from the list reloads without the pop-on-failure behaviour.
     */
    @Override
    public void onRefresh() {
        reloadData();
    }


    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    /**
     * Hook called after loads, back presses and resumes; it is empty here.
     */
    public void onDataChanged() {
    }

    /**
     * The first load passes popOnExit, which is still true, so a failed first load closes the
     * fragment. This runs after onCreateView, so tripId, userName and the views are already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
            loadTripData(popOnExit);
        } else {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        }
    }

    /**
     * Hides the loading indicator as soon as the fragment is attached; onActivityCreated shows it
     * again when the first load starts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tripdetail, container, false);
        // A trip argument must be a Trip; its id is kept as a string for the API calls.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("userName")) {
                userName = args.getString("userName");
            }
            if (args.containsKey("trip")) {
                trip = (Trip) args.getSerializable("trip");
                tripId = "" + trip.getId();
            }
        }

        //Get Trip Finished Status
        progressImage = (ImageView) rootView.findViewById(R.id.tripInfoProgressImage);
        progressWording = (TextView) rootView.findViewById(R.id.tripInfoProgressWording);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.tripInfoRelativeLayout3);

        likeImage = (ImageView) rootView.findViewById(R.id.tripInfoLikeDislikeImage);
        likeWording = (TextView) rootView.findViewById(R.id.tripInfoLikeWording);


        if (trip != null) {
            // The liked state comes from whether the trip has no progress string; icon level 0
            // with its label marks liked, and level 1 with the other label marks not liked.
            boolean isLiked = trip.getProgress() == null;
            liked = isLiked;
            if (isLiked) {
                likeImage.setImageLevel(0);
                likeWording.setText("喜歡");
            } else {
                likeImage.setImageLevel(1);
                likeWording.setText("取消");
            }
        }

        //Determine Finished Status
        progressLayout.setOnClickListener(new LikeClickListener(this));
        String progress = trip != null ? trip.getProgress() : null;
        int finishedCount = 0;
        int unfinishedCount = 0;

        // Progress is read as "finished/total", so "3/5" gives 3 and 5. A malformed value is
        // printed and keeps whatever was parsed: "3" leaves 3 and 0, which hides the progress
        // views.
        if (progress != null) {
            try {
                String[] array = progress.split("/");
                finishedCount = Integer.parseInt(array[0]);
                unfinishedCount = Integer.parseInt(array[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Three cases: equal non-zero counts show the completed state in white, a zero second
        // count hides the progress views, and anything else shows a percentage.
        if (unfinishedCount > 0 && finishedCount == unfinishedCount) {
            progressImage.setVisibility(View.VISIBLE);
            progressWording.setVisibility(View.VISIBLE);
            progressImage.setImageLevel(1);
            progressWording.setTextColor(Color.parseColor("#FFFFFF"));
            progressWording.setText("已完成");
        } else if (unfinishedCount == 0) {
            progressImage.setVisibility(View.GONE);
            progressWording.setVisibility(View.GONE);
        } else {
            progressImage.setVisibility(View.VISIBLE);
            progressWording.setVisibility(View.VISIBLE);
            progressImage.setImageLevel(0);
            // Only the partial-progress case centres the wording in its parent, replacing its
            // layout params.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressWording.setLayoutParams(params);
            // Float division followed by truncation: 1/3 shows 33% and 3/5 shows 60%.
            int percentage = (int) (((float) finishedCount / unfinishedCount) * 100);
            progressWording.setText("進度:" + percentage + "%");
        }


        //Get Trip Basic Info
        placeListContainer = (LinearLayout) rootView.findViewById(R.id.tripPlaceListContainer);
        placeListScrollView = (ScrollView) rootView.findViewById(R.id.tripPlaceListScrollView);
        titleText = (TextView) rootView.findViewById(R.id.tripInfoTitle);
        likesText = (TextView) rootView.findViewById(R.id.tripInfoLikesAmountWording);
        descriptionText = (TextView) rootView.findViewById(R.id.tripDescriptionWording);
        if (trip != null) {
            String title = trip.getTitle();
            int likes = trip.getLikes();
            if (title != null) titleText.setText(title);

            likesText.setText("" + likes + "個人收藏這個行程");

            String description = trip.getDescription();

            String descriptionClip = "";
            // Same 70-character clip that DescriptionToggleListener uses: 100 characters show as
            // the first 70 plus "...", 70 or fewer show unchanged, and a null description is
            // passed to setText as is.
            if (description != null && description.length() > 70) {
                descriptionClip = description.substring(0, 70) + "...";
                description = descriptionClip;
            }
            descriptionText.setText(description);
        }

        //Setup Gallery
        cameraLayout = (LinearLayout) rootView.findViewById(R.id.tripCameraLayout);
        picAmountText = (TextView) rootView.findViewById(R.id.tripPicAmountText);
        galleryLayout = (RelativeLayout) rootView.findViewById(R.id.tripGallery);

        descriptionReadMoreIcon = (ImageView) rootView.findViewById(R.id.tripDescriptionReadMoreIcon);
        // The read-more icon toggles between the clipped and the full description.
        descriptionReadMoreIcon.setOnClickListener(new DescriptionToggleListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the VM to run a collection once the fragment is destroyed; the VM treats this only
        // as a hint.
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideLoading();
    }

    /**
     * On resumes after the first, a fragment that never finished a load (popOnExit still true)
     * removes itself and pops its entry. The header button listeners are reinstalled on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When detached, hide the indicator and clear the back stack.
        if (getActivity() == null) {
            hideLoading();
            popFragment();
        } else {
            if (!firstResume) {
                hideLoading();
                onDataChanged();
                if (popOnExit) {
                    getFragmentManager().beginTransaction().remove(this).commit();
                    getFragmentManager().popBackStack("TripDetailFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            setLeftButtonListener(new OpenMenuListener(this));
            setRightButtonListener(new ToggleMenuListener(this));
            firstResume = false;
        }
    }

    /**
     * Builds place rows for populatePlaceList. Count and item lookups read the static places list
     * under its lock.
     */
    class TripPlaceAdapter extends BaseAdapter {
        final TripDetailFragment fragment = TripDetailFragment.this;

        private Context context;

        public TripPlaceAdapter(Context context) {
            this.context = context;
        }

        //將圖片模糊化
        public Bitmap blurBitmap(ImageView imageView, Bitmap bitmap, int radius) {
            // Scales and crops the bitmap to the image view, then blurs it with the given radius;
            // used for the placeholder when a place has no image.
            Bitmap blurredBitmap = ImageUtils.scaleToView(bitmap, imageView);
            blurredBitmap = ImageUtils.cropToView(blurredBitmap, imageView);
            blurredBitmap = ImageUtils.blur(blurredBitmap, radius);
            return blurredBitmap;
        }

        @Override
        public int getCount() {
            synchronized (places) {
                return places.size();
            }

        }

        @Override
        public Object getItem(int pos) {
            synchronized (places) {
                return places.get(pos);
            }

        }

        @Override
        public long getItemId(int pos) {
            synchronized (places) {
                return places.get(pos).getId();
            }

        }

        /**
         * Reuses a passed convertView with its ViewHolder tag; populatePlaceList always passes
         * null, so every row is inflated fresh.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos;
            pos = position;

            View rowView;
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                rowView = inflater.inflate(R.layout.tripdetaillist_item, null, false);
                holder = new ViewHolder();
                holder.photo = (ImageView) rowView.findViewById(R.id.imgPlacePhoto);
                holder.title = (TextView) rowView.findViewById(R.id.placeTitle);
                holder.subtitle = (TextView) rowView.findViewById(R.id.placeSubTitle);
                holder.rating = (RatingBar) rowView.findViewById(R.id.placeRating);
                holder.distance = (TextView) rowView.findViewById(R.id.distance);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }

            try {
                // Holding the lock keeps a concurrent reload from clearing the list between the
                // size check and the get.
                synchronized (places) {
                    // Handles a position beyond the list, for example after another load cleared
                    // it: a resumed fragment removes itself and pops its entry, and the unfilled
                    // row is returned.
                    if (pos >= places.size()) {
                        if (getActivity() != null && isResumed()) {
                            getFragmentManager().beginTransaction().remove(TripDetailFragment.this).commit();
                            getFragmentManager().popBackStack("TripDetailFragment",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        return rowView;
                    }
                    final Place place = places.get(pos);
                    String url = null;

                    // The first image in the place's details, if any, supplies the photo URL.
                    Place.PlaceDetails details = place.getDetails();
                    if (details != null) {
                        List<Photo> photos = details.getImages();
                        if (photos != null && photos.size() > 0) {
                            Photo photo = photos.get(0);
                            url = photo.getUrl();
                        }
                    }

                    // A URL is loaded by Picasso with the placeholder and a circle transform,
                    // fitted to the view; without one, the placeholder is decoded and blurred
                    // locally with radius 7.
                    if (url != null) {
                        CircleTransform mTransform = new
                                CircleTransform(7,0);
                        Picasso.with(context)
                                .load(url)
                                .placeholder(R.drawable.bg_trip_placeholder)
                                .transform(mTransform)
                                .fit()
                                .into(holder.photo);
                    } else {
                        //載入預設
                        Bitmap bitmap = blurBitmap(holder.photo, BitmapFactory.decodeResource(getResources(), R.drawable.bg_trip_placeholder), 7);
                        holder.photo.setImageBitmap(bitmap);
                    }

                    String title = place.getTitle();
                    if (title == null) title = "";
                    holder.title.setText(title);

                    String subtitle = place.getSubtitle();
                    if (subtitle == null) subtitle = "";
                    holder.subtitle.setText(subtitle);

                    // A null rating leaves the bar at its current value.
                    Double averageRating = place.getAverageRating();
                    if (averageRating != null) {
                        holder.rating.setRating((float) averageRating.doubleValue());
                    }

                    double destLat = place.getLatitude();
                    double destLong = place.getLongitude();
                    String distanceString;
                    Double distance = null;

                    // With no current location, the distance text is left unchanged.
                    Location sourceLocation = LocationHelper.getCurrentLocation();

                    if (sourceLocation != null) {
                        distance = Double.valueOf(distanceBetween((float) sourceLocation.getLatitude(), (float) sourceLocation.getLongitude(),
                                (float) destLat, (float) destLong));

                    }

                    if (distance != null) {
                        // Under 1 km shows whole metres rounded up (432.2 becomes 433); under 10
                        // km, under 100 km and anything farther each pass kilometres to their own
                        // format string (2500 m becomes 2.5).
                        if (distance < 1000) {
                            distanceString = String.format(getResources().getString(R.string.str_place_distance_meter_unit), (int) Math.ceil(distance));

                        } else if (distance < 10000) {
                            distanceString = String.format(getResources().getString(R.string.str_place_distance_less_than_10km), distance / 1000D);

                        } else if (distance < 100000) {
                            distanceString = String.format(getResources().getString(R.string.str_place_distance_less_than_100km), distance / 1000D);


                        } else {
                            distanceString = String.format(getResources().getString(R.string.str_place_distance_100km_more), distance / 1000D);
                        }
                        holder.distance.setText(distanceString);
                    }
                    // A new listener is created on each bind and tied to this row's place.
                    rowView.setOnClickListener(new ItemClickListener(this, place));
                }

            } catch (Exception e) {
            }

            // Any exception while binding is dropped, and the row is returned as far as it was
            // filled.
            return rowView;
        }

        /**
         * Caches the row's child views in its tag, so a reused row skips the findViewById lookups.
         */
        class ViewHolder {
            ImageView photo;
            TextView title;
            TextView subtitle;
            RatingBar rating;
            TextView distance;
        }
    }
}
