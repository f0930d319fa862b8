/*
 * Shows a feed backed by the static feedItems list, which worker threads fill and
 * NewsFeedFragmentRef reads. onActivityCreated reads the list format, sizes the row photos and
 * starts the first load behind the loading dialog; pull to refresh and load more start their own
 * threads after setting refreshing or loading. Without network each path shows a toast instead,
 * and the refresh and load-more paths also end the list's busy state. Row taps, likes, photos and
 * prices are handled by separate listener and thread classes that receive this adapter.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lib.api.Api;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.util.NetworkUtils;

import ui.custom.XListView;

/**
 * The news feed (menu item newsFeed): the stream entries, newest first. Pull to refresh loads the
 * first page again; load more asks for the entries published before the last one shown.
 */
@SuppressLint("ValidFragment")
public class NewsFeedListFragment extends BaseFragment implements
        XListView.RefreshLoadListener {

    /**
     * Shared by every instance; the load thread refills it, the refresh thread appends to it.
     */
    static List<PlaceSummary> feedItems = null;
    /**
     * Size Picasso resizes the row photos to, set from the list format.
     */
    static int imageWidth, imageHeight;

    private XListView listView;
    private TextView emptyView;
    /**
     * Made by the first updateAdapter that finds data, and made again whenever recreate is asked.
     */
    private NewsFeedFragmentRef adapter;
    /**
     * Sort choice ("category", "popular", "trending"); null sorts by distance.
     */
    String filterType;
    /**
     * Sent as the listType filter; null sends none.
     */
    String placeId;
    /**
     * With useMapLocation, mapLocation (a LatLng) is sent instead of the current location.
     */
    boolean useMapLocation;
    Object mapLocation;
    /**
     * paused is false from onResume until onPause; refreshing and loading are set just before a
     * pull or load-more thread starts.
     */
    boolean paused, refreshing, reloadOnCreate, loading, refreshNeeded;
    /**
     * The row layout mode, null until onActivityCreated reads it.
     */
    SettingsActivity.ViewMode listFormat = null;

    public NewsFeedListFragment() {
        // Default title; an "actionbarTitle" argument, read in BaseFragment.onCreate, replaces it.
        title = "動態消息";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_newsfeedlist, container, false);
        listView = (XListView) fragment.findViewById(R.id.newsfeedList);
        emptyView = (TextView) fragment.findViewById(R.id.newsfeedEmpty);
        listView.setPullLoadEnable(true);
        listView.setOnScrollListener(new NewsFeedScrollListener(this));
        Api.cancelRequests();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a stored preference the list format's code is used.
        listFormat = SettingsActivity.ViewMode.get(PreferenceManager
                .getDefaultSharedPreferences(getActivity()).getInt(
                        getResources().getString(R.string.pref_key_placelist_format),
                        SettingsActivity.ViewMode.LIST.getCode()));
        float density = getResources().getDisplayMetrics().density;
        // Gallery photos span the screen width and are 200 dp high; list photos are 80 dp square.
        // At density 2.0 a list photo is 160 by 160 pixels and a gallery photo is screen width by
        // 400; the casts drop any fraction.
        imageWidth = listFormat == SettingsActivity.ViewMode.GALLERY
                ? getResources().getDisplayMetrics().widthPixels : (int) (80 * density);
        imageHeight = (int) ((listFormat == SettingsActivity.ViewMode.GALLERY ? 200 : 80) * density);
        listView.setXListViewListener(this);
        // Only the first load opens the loading dialog; onRefresh starts the same thread with the
        // same argument but sets refreshing instead.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
            new NewsFeedLoadThread(this, false).start();
        } else {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Each resume installs a new NewsFeedMenuClickListener on the action bar's left button.
        setLeftButtonListener(new NewsFeedMenuClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Api.cancelRequests runs on each pause, as it also does when the view is made.
        Api.cancelRequests();
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Set before the thread starts, so the flag is already true when the thread runs.
            refreshing = true;
            new NewsFeedLoadThread(this, false).start();
        } else {
            handleNetworkUnavailable("Reload_NetworkUnavailable");
            // No thread runs without network, so resetListView is what ends the pull state here.
            resetListView();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loading = true;
            // Load more goes through NewsFeedRefreshThread, while a refresh reloads through
            // NewsFeedLoadThread.
            new NewsFeedRefreshThread(this).start();
        } else {
            handleNetworkUnavailable("LoadMore_NetworkUnavailable");
            resetListView();
        }
    }

    /**
     * Shows the shared list; recreate builds a new adapter, otherwise the current one is told the
     * data changed.
     */
    void updateAdapter(boolean recreate, SettingsActivity.ViewMode format) {
        // Before any load has filled feedItems there is nothing to show, and the adapter is left
        // as it is.
        if (feedItems == null) {
            return;
        }
        // The adapter reads feedItems on each call, so once it exists a change notice is enough.
        if (recreate || adapter == null) {
            adapter = new NewsFeedFragmentRef(getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the pull-to-refresh and load-more states and the loading dialog.
     */
    void resetListView() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // hideLoading posts to the UI thread and does nothing once the fragment is detached.
        hideLoading();
    }

    void updateEmptyState() {
        // The empty text shows both before the first load, while the list is null, and after a
        // load with no entries.
        emptyView.setVisibility(feedItems == null || feedItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the place; may be called from a worker thread.
     */
    void openPlace(final Activity activity, final Place place, View view) {
        // The activity comes in as a parameter and is cast to MainActivity; posting keeps the
        // fragment transaction on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) activity).showPlace(place);
            }
        });
    }

    /**
     * Shows the badge's name and description; may be called from a worker thread.
     */
    void showBadgeDialog(final String description, final String name) {
        // A detached fragment has no activity, and the badge is then not shown.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NewsFeedDialogFragment dialog = new NewsFeedDialogFragment(description, name);
                // The target lets onCreateDialog find this fragment again, also when the dialog is
                // re-created.
                dialog.setTargetFragment(NewsFeedListFragment.this, 0);
                dialog.show(getFragmentManager(), "NewsFeedDialogFragment");
            }
        });
    }

    /**
     * Badge dialog with one button that closes it.
     */
    public static class NewsFeedDialogFragment extends DialogFragment {
        /**
         * The list fragment, read from the target in onCreateDialog; null before that.
         */
        NewsFeedListFragment fragment;

        // The system re-creates a shown dialog through this constructor, with its saved arguments
        // and target.
        public NewsFeedDialogFragment() {
        }

        /**
         * Title and message travel as arguments so a re-created dialog still shows them.
         */
        NewsFeedDialogFragment(String description, String name) {
            Bundle args = new Bundle();
            args.putString("description", description);
            args.putString("name", name);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            fragment = (NewsFeedListFragment) getTargetFragment();
            // The badge name becomes the title and its description the message.
            return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("name")).setMessage(getArguments().getString("description"))
                    .setPositiveButton(android.R.string.ok, new DismissDialogClickListener(this)).create();
        }
    }

    /**
     * Adapter of the feed rows: owner, time, place, average price, photo and likes.
     */
    public class NewsFeedFragmentRef extends BaseAdapter {
        /**
         * The enclosing fragment, for the listener and thread classes that receive this adapter.
         */
        final NewsFeedListFragment fragment = NewsFeedListFragment.this;
        final Context context;

        NewsFeedFragmentRef(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads hold the list's monitor, so they do not interleave with other code locking the
            // same list; updateAdapter makes this adapter only after feedItems is filled.
            synchronized (feedItems) {
                return feedItems.size();
            }
        }

        @Override
        public Object getItem(int position) {
            synchronized (feedItems) {
                return feedItems.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        /**
         * Sends the like or unlike of the place in the background.
         */
        boolean submitLike(boolean liked, int id) {
            // Returns true at once; the request's outcome is not waited for.
            new LikeThread(this, liked, id).start();
            return true;
        }

        /**
         * A tap on the row's photo opens its preview.
         */
        void showImage(View container, String url, Activity activity) {
            // Each call replaces the container's click listener, so a recycled container opens the
            // newest url.
            container.setOnClickListener(new PreviewClickListener(this, url, activity));
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call, hidden ones included, to
            // clear what the previous row left.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.newsfeedlist_item, parent, false);
            }
            PlaceSummary item = (PlaceSummary) getItem(position);
            Place place = item.getPlace();
            TextView owner = (TextView) view.findViewById(R.id.newsfeedOwnerName);
            owner.setText(item.getOwner().getUsername());
            owner.setOnClickListener(new OwnerNameClickListener(this, item));
            ImageView ownerPhoto = (ImageView) view.findViewById(R.id.newsfeedOwnerPhoto);
            ownerPhoto.setOnClickListener(new OwnerProfileClickListener(this, item));
            if (item.getOwner().getPhoto() != null && item.getOwner().getPhoto().getUrl() != null) {
                Picasso.with(context).load(item.getOwner().getPhoto().getUrl()).placeholder(R.drawable.userprofile_user_nophoto).into(ownerPhoto);
            } else {
                ownerPhoto.setImageResource(R.drawable.userprofile_user_nophoto);
            }
            ((TextView) view.findViewById(R.id.newsfeedTime)).setText(timeAgo(item.getPublished()));
            TextView badge = (TextView) view.findViewById(R.id.newsfeedBadge);
            // Visibility is set both ways so a recycled row that had a badge loses it.
            badge.setVisibility(item.getBadge() != null ? View.VISIBLE : View.GONE);
            if (item.getBadge() != null) {
                badge.setText(item.getBadge().getBadgeName());
                badge.setOnClickListener(new BadgeClickListener(this, item));
            }
            TextView name = (TextView) view.findViewById(R.id.newsfeedPlaceName);
            name.setText(place.getTitle());
            // An entry with a reviewed place id opens the review through ReviewFetchClickListener;
            // 0 means none, and the place is fetched instead.
            name.setOnClickListener(item.getReviewedPlaceId() != 0 ? new ReviewFetchClickListener(this, item)
                    : new PlaceFetchClickListener(this, item));
            TextView address = (TextView) view.findViewById(R.id.newsfeedPlaceAddress);
            address.setText(place.getSubtitle());
            address.setOnClickListener(new PlaceInfoClickListener(this, item));
            view.setOnClickListener(new PlaceDetailsClickListener(this, item));
            TextView price = (TextView) view.findViewById(R.id.newsfeedAvgPrice);
            // The price starts hidden on each bind; only entries with an average price start a
            // PlaceDetailsThread, which gets the view.
            price.setVisibility(View.GONE);
            if (item.getAveragePrice() != null) {
                new PlaceDetailsThread(this, item, price).start();
            }
            ViewGroup photo = (ViewGroup) view.findViewById(R.id.newsfeedPhoto);
            // Old photos are removed first, so a recycled row never shows the previous entry's
            // image; without an icon url the area stays empty.
            photo.removeAllViews();
            if (place.getIcon() != null && place.getIcon().getUrl() != null) {
                // Gallery mode uses the full-page photo layout, matching the width computed in
                // onActivityCreated.
                View container = LayoutInflater.from(context).inflate(listFormat == SettingsActivity.ViewMode.GALLERY
                        ? R.layout.view_newsfeed_photo_allpage : R.layout.view_newsfeed_photo, photo, false);
                photo.addView(container);
                new PlaceImageThread(this, place.getIcon().getUrl(),
                        (ImageView) container.findViewById(R.id.newsFeedImgAttachment), container).start();
            }
            TextView likes = (TextView) view.findViewById(R.id.newsfeed_like_count);
            likes.setText(String.valueOf(item.getNumberOfLikes()));
            ImageButton like = (ImageButton) view.findViewById(R.id.newsfeedLike);
            like.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
            like.setOnClickListener(new LikeClickListener(this, item, true, likes, like));
            return view;
        }

        private String timeAgo(Date published) {
            if (published == null) {
                return "";
            }
            // Whole minutes since publishing, floored at 0 so a future time reads as 0 minutes.
            long minutes = Math.max(0, (System.currentTimeMillis() - published.getTime()) / 60000);
            // Under an hour gives minutes, under a day whole hours, under 365 days the date, and
            // older entries whole years. 90 minutes gives 1 with the hour text; 1,500 minutes is
            // past 1,440, so it gives the date; 800 days give 2 years.
            if (minutes < 60) {
                return minutes + getString(R.string.str_newsfeed_min_ago);
            } else if (minutes < 24 * 60) {
                return minutes / 60 + getString(R.string.str_newsfeed_hour_ago);
            } else if (minutes < 365L * 24 * 60) {
                return new SimpleDateFormat("yyyy/MM/dd").format(published);
            }
            return minutes / (365L * 24 * 60) + getString(R.string.str_newsfeed_year_ago);
        }
    }
}
