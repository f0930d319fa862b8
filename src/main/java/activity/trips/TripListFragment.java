/*
 * Lists trips in a pull-to-refresh XListView, opens a trip's detail screen on click and starts a
 * trip removal after a dialog returns OK. Loading starts in onActivityCreated: with a network,
 * loadTrips starts an AdapterLoadThread, and the public updateAdapter binds the static tripList to
 * a TripAdapter. Without a network, handleNetworkUnavailable gets a key that tells a first load
 * from a reload. tripList and imageCache are static, so every instance of this fragment shares
 * them, and TripAdapter locks on tripList for each read. The firstLoad and firstResume flags
 * decide when this screen pops back to "MyTripsListFragment".
 */
package activity.trips;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.place.FeedbackDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Trip;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;

import ui.custom.XListView;
import ui.custom.YoCircularProgressBar;
import com.squareup.picasso.Picasso;

/**
 * Implements RefreshLoadListener so the list view calls onRefresh on pull-down and onLoadMore on
 * pull-up.
 */
@SuppressLint("ValidFragment")
public class TripListFragment extends BaseFragment implements XListView.RefreshLoadListener {

    // layout inflater
    private LayoutInflater inflater;
    // pre-defined ui elements
    XListView tripListView;
    ImageView noContentImageView;
    TextView noContentText;

    // trip list adapter
    private TripAdapter adapter;

    // trip list
    static List<Trip> tripList = null;

    // bitmap cache
    private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

    // trips data structure
    ArrayList<HashMap<String, String>> trips = new ArrayList<HashMap<String, String>>();
    // trips sort order
    private String sortOrder = "popular";
    // flag to identify first load
    boolean firstLoad = true;

    // flag to identify loading is in progress
    boolean loading = false;

    // flag to identify first resume
    private boolean firstResume = true;

    // member variables passed via arguments
    String userName = "";

    // show trip detail
    public void showTrip(Context mContext, Trip trip) {
        // The detail fragment receives its action-bar title and the Trip through its argument
        // Bundle, under "actionbarTitle" and "trip".
        TripDetailFragment fragment = new TripDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("actionbarTitle",
                getResources().getString(R.string.str_actionbar_menu_saved_trip));
        bundle.putSerializable("trip", trip);
        fragment.setArguments(bundle);

        // start new fragment
        showDetailFragment(fragment);
    }

    /**
     * Does nothing while detached. A YoSlidingActivity host is cast to MainActivity and asked to
     * show the fragment. Any other host gets a plain transaction that adds the detail into
     * R.id.content_frame and records it on the back stack under "TripDetailFragment", so Back
     * returns to this list.
     */
    private void showDetailFragment(TripDetailFragment fragment) {
        // check if activity exists
        if (getActivity() != null) {
            // start new fragment
            if (getActivity() instanceof YoSlidingActivity) {
                ((MainActivity) getActivity()).showFragment(
                        fragment, true, "TripDetailFragment");
            } else {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // add rather than replace leaves this list fragment's view in the container
                // beneath the detail.
                ft.add(R.id.content_frame, fragment, "TripDetailFragment");
                ft.addToBackStack("TripDetailFragment");
                ft.commit();
            }
        }
    }

    // load trip into the adapter
    private void loadTrips(boolean firstLoad) {
        // disable loading flag
        loading = false;

        // check if activity exists
        if (getActivity() == null) {
            // return to previous view
            goBack();
        } else {
            // With a network, loading runs on an AdapterLoadThread, off the UI thread. Without
            // one, the firstLoad parameter, which shadows the field, only picks the key for
            // handleNetworkUnavailable: true gives "FirstLoadData_NetworkUnavailable" and false
            // gives "Reload_NetworkUnavailable".
            if(NetworkUtils.isNetworkAvailable(getActivity())) {
                new AdapterLoadThread(TripListFragment.this).start();
            } else {
                if(firstLoad) handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
                else handleNetworkUnavailable("Reload_NetworkUnavailable");
            }
        }
    }

    // show the error message dialog
    public void showMessageDialog(ArrayList<HashMap<String, String>> returnMsg) {
        // Uses request code 0 for the target; if an OK result from this dialog reaches
        // onActivityResult, 0 is what gets passed on to RemoveTripThread.
        DialogFragment dialog = FeedbackDialog.newInstance(returnMsg);
        dialog.setTargetFragment(TripListFragment.this, 0);
        dialog.show(getFragmentManager(), "ReturnedMessageDialog");
    }

    // show the info message dialog for return
    public void showMessageDialogForTarget(ArrayList<HashMap<String, String>> returnMsg, int tripId) {
        DialogFragment dialog = FeedbackDialog.newInstance(returnMsg);
        // The trip id travels as the dialog's target request code, so onActivityResult receives it
        // back as requestCode.
        dialog.setTargetFragment(TripListFragment.this, tripId);
        dialog.show(getFragmentManager(), "ReturnedMessageDialog");
    }

    // reload the trip list
    private void reloadTrips() {
        // set flag to first load
        firstLoad = false;

        // reset the adapter
        trips.clear();
        // firstLoad is set to false before loading, marking that a reload has happened, so later
        // resumes and back presses no longer pop back to "MyTripsListFragment". Only the trips map
        // list is cleared here; tripList itself is not touched.
        loadTrips(firstLoad);
    }

    // update the adapter
    public void updateAdapter(boolean resetAdapter) {
        // The shared imageCache is emptied on every call, even when tripList is null and nothing
        // is rebound.
        imageCache.clear();

        if (tripList == null) {
            return;
        } else {
            // With resetAdapter false, an existing adapter is only notified of the change. The
            // first call, while adapter is still null, or any call with resetAdapter true builds a
            // new TripAdapter and sets it on the list view.
            if (resetAdapter == false) {
                if (adapter == null) {
                    // create a new adapter
                    adapter = new TripAdapter(getActivity());
                    tripListView.setAdapter(adapter);
                } else {
                    // refresh existing adapter
                    adapter.notifyDataSetChanged();
                }
            } else {
                // create a new adapter
                adapter = new TripAdapter(getActivity());
                tripListView.setAdapter(adapter);

                // call to adapter notifyDataSetChanged to refresh
                adapter.notifyDataSetChanged();
            }
        }
    }

    // listener on back button
    @Override
    public boolean onBackPressed() {
        // set loading flag and stop list loading
        loading = true;
        stopLoading();

        hideLoading();

        // Until a reload has happened, the fragment removes itself and pops the back stack up to
        // and including "MyTripsListFragment", returning true to report Back as handled. After a
        // pull-to-refresh, firstLoad is false and false is returned, leaving Back to the caller.
        if (firstLoad) {
            // jump back to parent
            getFragmentManager().beginTransaction().remove(TripListFragment.this).commit();
            getFragmentManager().popBackStack("MyTripsListFragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);

            return true;
        }

        return false;
    }

    // return to previous view
    public void goBack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        getFragmentManager().popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // listener on pull list view for pull to refresh
    @Override
    public void onRefresh() {
        // reload the trip list
        reloadTrips();
    }

    // listener on pull list view for load more
    @Override
    public void onLoadMore() {
        // No paging is done here; a pull-up only ends the list's refresh and load-more states.
        stopLoading();
    }

    // stop trip list refresh and load more
    public void stopLoading() {
        // Requires onCreateView to have run, since tripListView is assigned there.
        tripListView.stopRefresh();
        tripListView.stopLoadMore();
    }

    // activity on attach
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hides any loading indicator as soon as the fragment attaches; onDetach does the same on
        // the way out.
        hideLoading();
    }

    // create view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setup UI elements
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_mytripslist, container, false);

        // setup trip list view
        tripListView = (XListView) view.findViewById(R.id.myTripslist);
        tripListView.setPullLoadEnable(true);
        tripListView.setVisibility(View.VISIBLE);

        // assign empty view
        noContentImageView = (ImageView) view.findViewById(R.id.noContentImage);
        noContentText = (TextView) view.findViewById(R.id.noContentText);
        noContentImageView.setVisibility(View.GONE);
        noContentText.setVisibility(View.GONE);

        // setup parameters from arguments
        Bundle args = getArguments();
        // userName stays the empty string unless a "userName" argument is supplied.
        if (args != null && args.containsKey("userName")) {
            userName = args.getString("userName");
        }

        return view;
    }

    // activity created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // check if network is available
        Context mContext = getActivity();
        tripListView.setXListViewListener(this);
        // Only this first load shows the loading dialog. loadTrips checks the network again
        // itself, and without a network here the first-load key is reported directly.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // show loading dialog
            showLoading();

            // load trip list
            loadTrips(firstLoad);

        } else {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        }
    }

    // activity on destroy
    @Override
    public void onDestroy() {
        super.onDestroy();

        // release resources
        System.gc();
    }

    // activity on detach
    @Override
    public void onDetach() {
        super.onDetach();

        hideLoading();
    }

    // activity on resume
    @Override
    public void onResume() {
        super.onResume();

        // check if activity exists
        if (getActivity() == null) {
            // With no activity, the loading indicator is hidden and every back-stack entry is
            // popped; firstResume stays true.
            hideLoading();

            // return to previous view
            goBack();
        } else {
            // refresh trip list when popping back
            if (!firstResume) {
                // Skipped on the first resume after creation. On any later resume, loading is
                // hidden and the list's spinners are stopped. If no reload has happened yet
                // (firstLoad is still true), the fragment removes itself and pops to
                // "MyTripsListFragment", leaving the list entirely.
                hideLoading();

                // stop list loading
                stopLoading();

                if (firstLoad) {
                    // jump back to parent
                    getFragmentManager().beginTransaction().remove(TripListFragment.this).commit();
                    getFragmentManager().popBackStack("MyTripsListFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

            // setup actionbar
            setLeftButtonListener(new AdapterOpenSlidingMenuListener(this));
            // The action-bar buttons get new listeners on every resume, each holding a reference
            // to this fragment.
            setRightButtonListener(new AdapterCloseSlidingMenuListener(this));

            // assign resume flag
            firstResume = false;
        }
    }

    // handle result from target dialog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedData) {
        // requestCode carries the trip id set in showMessageDialogForTarget. Only RESULT_OK with a
        // network starts RemoveTripThread; any other result, or no network, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // trigger remove trip API call
                new RemoveTripThread(TripListFragment.this, requestCode).start();
            }
        }
    }

    // trip adapter
    class TripAdapter extends BaseAdapter {
        /**
         * The adapter reads the shared static tripList directly and locks on it for each read, so
         * it needs tripList to be non-null; updateAdapter checks this before creating one.
         */
        final TripListFragment fragment = TripListFragment.this;

        private Context context;

        // constructor
        public TripAdapter(Context c) {
            this.context = c;
        }

        // get blurred bitmap
        public Bitmap blurBitmap(ImageView image, Bitmap bitmap, int radius) {
            // Crops the bitmap to the ImageView, scales the crop to the view, then blurs the
            // result with the given radius.
            Bitmap cropBitmap = ImageUtils.cropToView(bitmap, image);
            Bitmap scaledBitmap = ImageUtils.scaleToView(cropBitmap, image);
            Bitmap blurBitmap = ImageUtils.blur(scaledBitmap, radius);

            return blurBitmap;
        }

        // get size of the adapter
        @Override
        public int getCount() {
            synchronized (tripList) {
                return tripList.size();
            }
        }

        // get item on pre-defined index
        @Override
        public Object getItem(int position) {
            synchronized (tripList) {
                return tripList.get(position);
            }
        }

        // get item id on pre-defined index
        @Override
        public long getItemId(int position) {
            synchronized (tripList) {
                return tripList.get(position).getId();
            }
        }

        // rendering adapter views
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Using pre-defined layout
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // view holder
            final ViewHolder holder;

            // create or reuse existing view
            if (convertView == null) {
                // A new row caches its child views in a ViewHolder stored as the row's tag, and a
                // recycled row reads the holder back, so each findViewById runs once per row view.
                convertView = mInflater.inflate(R.layout.triplist_item, null, false);

                // create the view holder
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tripTitle);
                holder.description = (TextView) convertView.findViewById(R.id.tripDescription);
                holder.progressBar = (YoCircularProgressBar) convertView
                        .findViewById(R.id.tripProgress);
                holder.percentText = (TextView) convertView.findViewById(R.id.tripPrecentage);
                holder.likesText = (TextView) convertView.findViewById(R.id.numOfLikes);
                holder.placesText = (TextView) convertView.findViewById(R.id.numOfPlaces);
                holder.photosText = (TextView) convertView.findViewById(R.id.numOfPhotos);
                holder.tripImage = (ImageView) convertView.findViewById(R.id.tripImage);
                convertView.setTag(holder);
            } else {
                // get view holder back...much faster than inflate
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception during binding is caught and ignored, so a failing row is returned
            // only partly bound.
            try {
                synchronized (tripList) {
                    // boundary check
                    if (position < tripList.size()) {
                        // get current trip in adapter
                        final Trip trip = tripList.get(position);

                        // setup basic information
                        Photo icon = trip.getIcon();
                        // A trip with no icon leaves tripImage as it was, so a recycled row keeps
                        // the image it last showed.
                        if (icon != null) {
                            String photoUrl = icon.getUrl();


                            // With a URL, Picasso loads it asynchronously, showing the placeholder
                            // until then, applying CircleTransform(7, 0) and fit() to size the
                            // image to the view.
                            if (photoUrl != null) {

                                // transformation for trip image
                                CircleTransform circleTransformation = new CircleTransform(7, 0);

                                // load trip image with placeholder
                                Picasso.with(context).load(photoUrl)
                                        .placeholder(R.drawable.bg_trip_placeholder)
                                        .transform(circleTransformation).fit()
                                        .into(holder.tripImage);
                            } else {
                                // apply blur effect
                                Bitmap myImg = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.bg_trip_placeholder);
                                // Without a URL, the placeholder drawable is decoded and blurred
                                // with radius 7 right here on the calling thread.
                                Bitmap blurBitmap = blurBitmap(holder.tripImage, myImg, 7);

                                holder.tripImage.setImageBitmap(blurBitmap);
                            }
                        }

                        String title = trip.getTitle();
                        // Null title and description become empty strings, so a recycled row does
                        // not keep old text.
                        holder.title.setText((title == null) ? "" : title);

                        String description = trip.getDescription();

                        if (null != description) {
                            // Only a description over 100 characters is shortened, and then to its
                            // first 60 plus "...": a 150-character text shows 63 characters, while
                            // one of exactly 100 characters is shown in full.
                            description = (description.length() > 100) ?
                                    description.substring(0, 60) + "..." : description;

                            holder.description.setText(description);
                        } else {
                            holder.description.setText("");
                        }

                        // set number of places
                        int placeNumber = trip.getNumPlaces();
                        // Concatenating with "" passes a String to setText; a bare int would be
                        // read by TextView as a resource id.
                        holder.placesText.setText("" + placeNumber);

                        // set number of likes
                        int likeNumber = trip.getLikes();
                        holder.likesText.setText("" + likeNumber);

                        // set number of photos
                        int photoNumber = trip.getNumPhotos();
                        holder.photosText.setText("" + photoNumber);

                        // get progress
                        String progressString = trip.getProgress();
                        // Progress defaults to 0/0, so a missing value hides the bar.
                        int currentProgress = 0;
                        int totalProgress = 0;

                        if (progressString != null) {
                            // parse progress as "current/total"
                            try {
                                // Expects "current/total", so "3/4" gives 3 and 4. A missing "/"
                                // or a non-number throws, the error is printed, and whatever was
                                // parsed before stays: "3/x" leaves current 3 and total 0, which
                                // hides the bar.
                                String[] progressSplit = progressString.split("/");
                                currentProgress = Integer.parseInt(progressSplit[0]);
                                totalProgress = Integer.parseInt(progressSplit[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Both positive and equal shows 100 with the fixed completion text. Both
                        // positive but unequal shows a percentage. A positive total with current 0
                        // or below shows 0%. A total of 0 or below hides both views.
                        if (currentProgress > 0 && totalProgress > 0) {
                            // completed
                            if (currentProgress == totalProgress) {
                                holder.progressBar.setProgress(100);
                                holder.percentText.setText("完成");

                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.percentText.setVisibility(View.VISIBLE);
                            } else {
                                // The int casts truncate the percentage: 1/3 gives 33.33, so the
                                // bar and the text show 33; 5/4 gives 125.
                                float percentage = (float) currentProgress / (float) totalProgress * 100;

                                holder.progressBar.setProgress((int) percentage);
                                holder.percentText.setText((int) percentage + "%");

                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.percentText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (totalProgress > 0) {
                                holder.progressBar.setProgress(0);
                                holder.percentText.setText("0%");

                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.percentText.setVisibility(View.VISIBLE);
                            } else {
                                holder.progressBar.setVisibility(View.GONE);
                                holder.percentText.setVisibility(View.GONE);
                            }
                        }

                        // listener listening to long click
                        convertView.setOnLongClickListener(new TripLongClickListener(TripAdapter.this, trip));

                        // listener to show trip detail
                        convertView.setOnClickListener(new TripActionClickListener(TripAdapter.this, trip));
                    } else if (getActivity() != null) {
                        // Reached when position is at or past tripList's size. If the fragment is
                        // resumed, it removes itself and pops back to "MyTripsListFragment", and
                        // the row is returned unbound.
                        if (isResumed()) {
                            getFragmentManager().beginTransaction().remove(TripListFragment.this).commit();
                            getFragmentManager().popBackStack("MyTripsListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                }
            } catch (Exception e) {
                // no-op
            }

            return convertView;
        }

        // view holder for list item views
        class ViewHolder {
            TextView title;
            TextView description;
            YoCircularProgressBar progressBar;
            TextView percentText;
            TextView likesText;
            TextView placesText;
            TextView photosText;
            ImageView tripImage;
        }

    }

}
