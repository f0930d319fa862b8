/*
 * Fragment that shows a paged list of place checkins with pull-to-refresh and load-more. It starts
 * LoadPlaceCheckinsThread for the first page or a reload and LoadMoreThread2 for further pages.
 * Both workers fill the static checkins list and post runnables that call refreshAdapter,
 * stopListLoading and hideLoading. CheckinAdapter binds each checkin to a row and fetches user
 * photos in AsyncTasks that share a static bitmap cache. The firstPage and leaving flags tie
 * loading to the lifecycle: until the first page arrives, a back press or a later resume removes
 * the fragment, and leaving stops the workers from posting results.
 */
package activity.place;

import activity.BaseFragment;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.util.NetworkUtils;
import lib.util.NavigationUtils;
import lib.util.image.ImageUtils;
import lib.api.Api;
import lib.api.model.Checkin;
import lib.api.model.Photo;
import lib.api.model.User;

import org.apache.commons.lang3.StringUtils;

import ui.custom.XListView;
import com.squareup.picasso.Picasso;

/**
 * Lint's ValidFragment check is suppressed because of the constructor with arguments; when the
 * platform recreates a fragment it uses the no-argument constructor, so the values passed to the
 * other constructor are not restored.
 */
@SuppressLint("ValidFragment")
public class PlaceCheckinListFragment extends BaseFragment implements
        XListView.RefreshLoadListener {

    private LayoutInflater inflater;

    private XListView listView;

    /**
     * Created by refreshAdapter, and replaced by a new instance on every recreate.
     */
    private CheckinAdapter adapter;
    /**
     * Category sent with every checkin request; it stays 0 when the no-argument constructor is
     * used.
     */
    int categoryId;
    /**
     * Static, so every instance of this fragment shares it. It is null until the first successful
     * load; after that it is a synchronized list, and its own monitor guards compound reads and
     * writes by the workers and the adapter.
     */
    static List<Checkin> checkins = null;
    /**
     * Read from preferences in onActivityCreated, changed by the popup, and passed along to
     * refreshAdapter.
     */
    SettingsActivity.ViewMode listFormat = null;

    private PopupWindow popupWindow;
    /**
     * Static cache of processed photos keyed by URL. It is written from AsyncTask background
     * threads and cleared on every adapter refresh, always under a lock on the map.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    /**
     * listType selects the request filter; the shown code compares it with popular, trending and
     * keywords, and onActivityCreated treats a numeric value as a category id. keywords are sent
     * only for the keywords type.
     */
    String listType, keywords = "";
    private String defaultListType = "popular";
    /**
     * When mapSearch is set, the workers send mapLocation, cast to LatLng, instead of the device
     * location.
     */
    boolean mapSearch;
    Object mapLocation;
    /**
     * True until the first page is displayed; while it is true, a back press or a non-first resume
     * removes the fragment.
     */
    boolean firstPage = true;
    /**
     * Set by a back press; the loader threads check it before posting results, and every new load
     * clears it.
     */
    boolean leaving = false;
    /**
     * Lets onResume tell the first resume apart from later returns to this fragment.
     */
    private boolean firstResume = true;
    /**
     * Offset of the last requested page, shared with the worker threads: a first load or reload
     * resets it to 0, each load-more adds 20, and a failed load-more takes the 20 back.
     */
    int pageOffset = 0;
    /**
     * True only for instances built with the no-argument constructor.
     */
    private final boolean isTopLevel;

    public PlaceCheckinListFragment() {
        // The default instance is titled Checkin and keeps categoryId at 0.
        title = "Checkin";
        defaultListType = null;
        isTopLevel = true;
    }

    /**
     * @param listType the type of list, also used as the title
     * @param category the category ID used for the request
     */
    public PlaceCheckinListFragment(String listType, int category) {
        this.categoryId = category;

        title = listType;

        defaultListType = null;
        isTopLevel = false;
    }

    /**
     * load the first page of checkins
     * @param clearExisting whether this is the first load
     */
    private void loadData(boolean clearExisting) {
        // Cleared so that the worker's results are posted again after an earlier back press.
        leaving = false;

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new LoadPlaceCheckinsThread(this, clearExisting).start();
        }
        else {
            // Only the tag passed to handleNetworkUnavailable differs between a first load and a
            // reload.
            if (clearExisting) {
                handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
            }
            else {
                handleNetworkUnavailable("Reload_NetworkUnavailable");
            }
        }
    }

    /**
     * create the popup for choosing the list format
     */
    private void setupPopupMenu() {
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(
                R.layout.actionbar_dropdownwindow_placelisttype, null, false);

        // A focusable popup sized to its content; outside touches are enabled and a background
        // drawable is set, so tapping outside dismisses it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        PopupItemClickListener listener = new PopupItemClickListener();

        // Every touchable view in the popup shares one listener, which tells the items apart by
        // view id.
        for (View view : popupWindow.getContentView().getTouchables()) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * reload data from the beginning
     */
    private void reloadData() {
        // firstPage is cleared first, so loadData runs with clearExisting false and a failed
        // refresh keeps the fragment instead of closing it.
        firstPage = false;
        loadData(firstPage);
    }

    /**
     * load the next page of checkins
     */
    private void loadMore() {
        // Cleared so that the worker's results are posted again after an earlier back press.
        leaving = false;

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new LoadMoreThread2(this).start();
        }
        else {
            handleNetworkUnavailable("LoadMore_NetworkUnavailable");
        }
    }

    /**
     * Refresh the adapter.
     * @param recreate Whether to recreate the adapter.
     * @param format The place list format.
     */
    public void refreshAdapter(boolean recreate,
            SettingsActivity.ViewMode format) {
        // clears memory cache
        synchronized (bitmapCache) {
            // Emptying the cache on every refresh means a photo requested after this point is
            // downloaded again.
            bitmapCache.clear();
        }

        // Nothing happens until a load has created checkins, because the adapter reads and locks
        // that list directly.
        if (checkins != null) {
            // A load-more keeps the adapter and only notifies it, creating one if none exists yet;
            // recreate swaps in a new adapter, so every row is bound again.
            if (!recreate) {
                if (adapter == null) {
                    adapter = new CheckinAdapter(getActivity());
                    listView.setAdapter(adapter);
                }
                else {
                    adapter.notifyDataSetChanged();
                }
            }
            else {
                adapter = new CheckinAdapter(getActivity());
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // stop refreshing/loading
        leaving = true;
        // Marks the fragment as leaving, so any loader thread that is still running skips posting
        // its results.
        stopListLoading();

        hideLoading();

        // While the first page has not arrived, the fragment removes itself, pops back through the
        // PlaceUniqueCheckinListFragment entry and returns true; after that it returns false.
        if (firstPage) {
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().popBackStack(
                    "PlaceUniqueCheckinListFragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * remove this fragment and go back
     */
    public void closeFragment() {
        // Passing null with the inclusive flag pops every entry on the back stack, not only this
        // fragment's.
        getFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Stops both the pull-to-refresh header and the load-more footer. Every load runnable calls
     * it, so listView must already have been set by onCreateView.
     */
    public void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Maps the stored format code to a ViewMode, defaulting to LIST's code when no preference
        // is stored.
        listFormat = SettingsActivity.ViewMode.get(PreferenceManager
                .getDefaultSharedPreferences(getActivity()).getInt(
                        getResources().getString(
                                R.string.pref_key_placelist_format),
                        SettingsActivity.ViewMode.LIST.getCode()));

        // 檢查網路連線
        // 設定onScroll事件的傾聽者
        listView.setXListViewListener(this);
        // The popup and the first load are set up only when a network is available; firstPage is
        // still true here, so loadData runs as a first load.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            setupPopupMenu();
            showLoading();
            loadData(firstPage);
        }
        else {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        }

        // A numeric listType is stored as the navigation category; any other value, null included,
        // makes parseInt throw and clears the category. Example: "12" stores 12, and "popular"
        // clears it.
        try {
            Integer.parseInt(listType);
            NavigationUtils.setCategory(getActivity(), listType);
        }
        catch (Exception ignored) {
            NavigationUtils.clearCategory(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept for setupPopupMenu, which runs later, in onActivityCreated.
        this.inflater = inflater;

        View fragment = inflater.inflate(R.layout.fragment_placeuniquecheckinlist,
                container, false);

        listView = (XListView) fragment.findViewById(R.id.placeuniquecheckinlist);
        // Enables the load-more footer, which calls onLoadMore.
        listView.setPullLoadEnable(true);

        Api.cancelRequests();

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A worker that finishes while the fragment is paused posts nothing, because the workers
        // require isResumed to be true.
        Api.cancelRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an activity, the fragment hides the loading indicator and pops the whole back
        // stack.
        if (getActivity() == null) {
            hideLoading();
            closeFragment();
        }
        else {
            // On every resume after the first, the indicators are cleared, and if the first page
            // never arrived the fragment removes itself and pops its back-stack entry.
            if (!firstResume) {
                hideLoading();
                // stop refreshing/loading
                stopListLoading();

                if (firstPage) {
                    getFragmentManager().beginTransaction().remove(this)
                            .commit();
                    getFragmentManager().popBackStack(
                            "PlaceUniqueCheckinListFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

            // New menu button listeners are installed on every resume.
            setLeftButtonListener(new MenuLeftClickListener(this));
            setRightButtonListener(new MenuRightClickListener(this));

            firstResume = false;
        }
    }

    /**
     * Adapter to show the list of checkins
     */
    @SuppressLint("ViewHolder")
    class CheckinAdapter extends BaseAdapter {
        /**
         * Placeholder drawable that shows the loading image and holds a weak reference to the
         * BitmapLoadTask filling its ImageView, so getBitmapTask can find that task from the view.
         */
        class AsyncDrawable extends BitmapDrawable {
            private final WeakReference<BitmapLoadTask> taskRef;

            public AsyncDrawable(Resources res, BitmapLoadTask task) {
                super(res, BitmapFactory.decodeResource(res,
                        R.drawable.img_loading_small_f001));
                taskRef = new WeakReference<>(task);
            }

            public BitmapLoadTask getBitmapTask() {
                return taskRef.get();
            }
        }

        /**
         * Downloads one photo URL off the UI thread and sets it on an ImageView held through a
         * weak reference, so a discarded view is not kept alive.
         */
        class BitmapLoadTask extends AsyncTask {
            private final WeakReference<ImageView> imageViewRef;
            /**
             * Set when the download starts; shouldLoadImage compares it with a new URL to decide
             * whether to cancel this task.
             */
            private String url;

            public BitmapLoadTask(ImageView imageView) {
                imageViewRef = new WeakReference<ImageView>(imageView);
            }

            /**
             * A cache hit returns the stored bitmap without reprocessing. Otherwise the photo is
             * decoded with decodeOptions(2), then scaled, cropped and trimmed by 7 percent. On
             * OutOfMemoryError the URL goes to Picasso instead. Other exceptions are swallowed,
             * and a null result leaves the placeholder in place.
             */
            protected Bitmap downloadBitmap(String... arg0) {
                Bitmap photoBitmap = null;
                url = arg0[0];

                if (bitmapCache != null && bitmapCache.containsKey(url)) {
                    photoBitmap = bitmapCache.get(url);
                }
                else {
                    try {
                        URL aURL = new URL(url);
                        InputStream in = aURL.openStream();
                        // The inner finally closes the stream even when decoding throws.
                        try {
                            photoBitmap = BitmapFactory.decodeStream(in,
                                    null, ImageUtils.decodeOptions(2));
                        }
                        finally {
                            in.close();
                        }
                        photoBitmap = processBitmap(
                                imageViewRef.get(), photoBitmap, 7);

                        // The lock is needed because tasks write here off the UI thread while
                        // refreshAdapter clears the map on the UI thread.
                        synchronized (bitmapCache) {
                            bitmapCache.put(url, photoBitmap);
                        }
                    }
                    catch (OutOfMemoryError e2) {
                        // 記憶體超過無法使用程式庫的處理方式
                        try {
                            // Picasso loads straight into the view and a second, blocking get
                            // fills the cache; the value returned below is null when decoding
                            // itself ran out of memory, so showBitmap then leaves the view to
                            // Picasso.
                            Picasso.with(getActivity()).load(url).into(
                                            imageViewRef.get());

                            if (bitmapCache != null) {
                                try {
                                    Bitmap loaded = Picasso.with(getActivity())
                                            .load(url).get();
                                    synchronized (bitmapCache) {
                                        bitmapCache.put(url, loaded);
                                    }
                                }
                                catch (IOException e1) {
                                }
                            }
                        }
                        catch (Exception | OutOfMemoryError e1) {
                        }
                    }
                    catch (Exception ignored) {
                    }
                }

                return photoBitmap;
            }

            public String getUrl() {
                return url;
            }

            protected void showBitmap(Bitmap bitmap) {
                // A cancelled task never touches its view, so a row that was bound again to
                // another URL keeps its new image.
                if (isCancelled()) {
                    bitmap = null;
                }

                if (imageViewRef != null && bitmap != null) {
                    ImageView imageView = imageViewRef.get();

                    // The view may have been collected while the download ran.
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            protected Object doInBackground(Object[] args) {
                // AsyncTask hands over an Object array; the cast holds because loadImage executes
                // with a String array.
                return downloadBitmap((String[]) args);
            }

            @Override
            protected void onPostExecute(Object result) {
                showBitmap((Bitmap) result);
            }
        }

        /**
         * Row views cached in the row's tag, so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            TextView fullNameView;
            TextView userNameView;
            TextView checkinTimeView;
            ImageView photoView;
        }

        private Context context;

        public CheckinAdapter(Context context) {
            this.context = context;
        }

        /**
         * Lets ItemClickListener3 reach the host activity through the adapter.
         */
        PlaceCheckinListFragment getFragment() {
            return PlaceCheckinListFragment.this;
        }

        /**
         * Returns the task recorded in the view's AsyncDrawable, or null when the view shows any
         * other drawable, such as a finished photo.
         */
        private BitmapLoadTask getBitmapTask(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();

                if (drawable instanceof CheckinAdapter.AsyncDrawable) {
                    CheckinAdapter.AsyncDrawable asyncDrawable = (CheckinAdapter.AsyncDrawable) drawable;

                    return asyncDrawable.getBitmapTask();
                }
            }

            return null;
        }

        /**
         * Scales, then crops to the view, then trims percentToRemove percent, each step working on
         * the previous step's result.
         */
        public Bitmap processBitmap(ImageView imageView,
                Bitmap photoBitmap, int percentToRemove) {
            photoBitmap = ImageUtils.scaleToView(photoBitmap,
                    imageView);
            photoBitmap = ImageUtils
                    .cropToView(photoBitmap, imageView);
            photoBitmap = ImageUtils.trim(
                    photoBitmap, percentToRemove);

            return photoBitmap;
        }

        public void loadImage(String imageUrl, ImageView view) {
            // The placeholder carrying the new task is set before execute, so a later bind of the
            // same view can find this task and cancel it.
            if (shouldLoadImage(imageUrl, view)) {
                // use AsyncTask to fetch the image in a background thread
                BitmapLoadTask task = new BitmapLoadTask(view);
                CheckinAdapter.AsyncDrawable backgroundImageDrawable = this.new AsyncDrawable(
                        getResources(), task);
                view.setImageDrawable(backgroundImageDrawable);

                // we have to pass at least something to execute, so just pass the image path
                task.execute(new String[]{imageUrl});
            }
        }

        /**
         * Returns false only when the view's pending task already has the same URL. Example: a
         * view loading a.jpg that is bound to b.jpg cancels the a.jpg task and returns true.
         */
        public boolean shouldLoadImage(String imageUrl, ImageView imageView) {
            CheckinAdapter.BitmapLoadTask bitmapTask = getBitmapTask(imageView);

            if (bitmapTask != null) {
                String bitmapUrl = bitmapTask.getUrl();

                if (!imageUrl.equals(bitmapUrl)) {
                    bitmapTask.cancel(true);
                }
                else {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int getCount() {
            // refreshAdapter creates an adapter only after checkins exists, so this lock target is
            // not null; locking keeps counts and lookups consistent with the workers replacing or
            // appending items.
            synchronized (checkins) {
                return checkins.size();
            }
        }

        @Override
        public Object getItem(int position) {
            synchronized (checkins) {
                return checkins.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            synchronized (checkins) {
                return checkins.get(position).getId();
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated and its views cached in a ViewHolder; a recycled row reuses
            // its holder.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.placeuniquecheckinlist_item, null,
                        false);
                holder = new ViewHolder();
                holder.fullNameView = (TextView) view
                        .findViewById(R.id.userFullName);
                holder.userNameView = (TextView) view.findViewById(R.id.userName);
                holder.checkinTimeView = (TextView) view
                        .findViewById(R.id.userCheckinTime);
                holder.photoView = (ImageView) view
                        .findViewById(R.id.imgUserPhoto);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            // Any exception while binding, such as a checkin without a user, is swallowed and the
            // row is returned as it is, which for a recycled row means its earlier content.
            try {
                synchronized (checkins) {
                    // A position past the end of the list, which can happen after a reload shrinks
                    // it, makes the fragment remove itself and pop its back-stack entry.
                    if (position >= checkins.size()) {
                        if (getActivity() != null && isResumed()) {
                            getFragmentManager().beginTransaction()
                                    .remove(PlaceCheckinListFragment.this)
                                    .commit();
                            getFragmentManager()
                                    .popBackStack(
                                            "PlaceUniqueCheckinListFragment",
                                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                    else {
                        Checkin checkin = checkins.get(position);
                        User user = checkin.getUser();
                        Photo photo = user.getPhoto();

                        // A row without a photo or a photo URL shows the no-photo image, processed
                        // like a downloaded photo with a 7 percent trim.
                        if (photo != null) {
                            String photoUrl = photo.getUrl();

                            if (photoUrl != null) {
                                loadImage(photoUrl, holder.photoView);
                            }
                            else {
                                Bitmap photoBitmap = BitmapFactory
                                        .decodeResource(
                                                getResources(),
                                                R.drawable.img_placelistitem_nophoto);
                                photoBitmap = processBitmap(
                                        holder.photoView,
                                        photoBitmap, 7);

                                holder.photoView
                                        .setImageBitmap(photoBitmap);
                            }
                        }
                        else {
                            Bitmap photoBitmap = BitmapFactory
                                    .decodeResource(
                                            getResources(),
                                            R.drawable.img_placelistitem_nophoto);
                            photoBitmap = processBitmap(
                                    holder.photoView, photoBitmap,
                                    7);

                            holder.photoView
                                    .setImageBitmap(photoBitmap);
                        }

                        String username = user.getUsername();
                        // The view held as fullNameView shows the username, or an empty string
                        // when it is null.
                        holder.fullNameView
                                .setText(username != null ? username : "");

                        Date checkinTime = checkin.getTime();
                        // Only the date part of the checkin time is shown, formatted as
                        // year/month/day.
                        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
                        Calendar m = Calendar.getInstance();
                        m.setTime(checkinTime);
                        holder.checkinTimeView.setText(s.format(checkinTime));

                        String name = checkin.getUser().getFullName();
                        // A null or empty full name is shown as an empty string, which clears text
                        // left over from a recycled row.
                        if (!StringUtils.isEmpty(name)) {
                            holder.userNameView.setText(name);
                        }
                        else {
                            holder.userNameView.setText("");
                        }

                        // A new listener on every bind carries this row's username, so a recycled
                        // row opens the right profile.
                        view.setOnClickListener(new ItemClickListener3(
                                CheckinAdapter.this, username));
                    }
                }
            }
            catch (Exception ignored) {
            }

            return view;
        }
    }

    /**
     * Dismisses the popup, then switches the list format only when the choice differs from the
     * current one, recreating the adapter for the new format.
     */
    class PopupItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();

            if (view.getId() == R.id.menuItemPlaceListType) {
                if (listFormat != SettingsActivity.ViewMode.LIST) {
                    listFormat = SettingsActivity.ViewMode.LIST;
                    refreshAdapter(true, listFormat);
                }
            }
            else if (view.getId() == R.id.menuItemPlaceGalleryType) {
                if (listFormat != SettingsActivity.ViewMode.GALLERY) {
                    listFormat = SettingsActivity.ViewMode.GALLERY;
                    refreshAdapter(true, listFormat);
                }
            }
        }
    }
}
