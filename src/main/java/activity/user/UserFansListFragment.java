/*
 * Shows one user's fans in a pull-to-refresh XListView over a static list shared with the loader
 * threads. onActivityCreated starts FanListLoadThread, pulling down reloads, and reaching the end
 * starts FanListMoreLoadThread. Each thread posts a UI-thread task that refreshes the adapter and
 * stops the list's indicators. A back press raises loading so pending threads drop their updates;
 * while firstLoad is still true, a back press or later resume removes the fragment. The adapter
 * reads the shared list under the list's own lock.
 */
package activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.List;

import lib.api.model.Photo;
import lib.api.model.User;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;

import org.apache.commons.lang3.StringUtils;

import activity.BaseFragment;
import ui.custom.XListView;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class UserFansListFragment extends BaseFragment implements XListView.RefreshLoadListener {
    private LayoutInflater inflater;
    private XListView listView;
    private FanListAdapter adapter;

    String userName;
    /**
     * Static, so all instances and the loader threads share one list that outlives the fragment.
     * It is null until the first load wraps the parsed items in Collections.synchronizedList.
     * Compound access locks on the list itself, which is the monitor that wrapper also uses.
     */
    static List<User> fans = null;

    /**
     * True until FanListUpdateTask runs or a pull-to-refresh starts. While true, a back press or
     * later resume removes the fragment.
     */
    boolean firstLoad = true;
    private boolean firstResume = true;
    /**
     * Raised only by onBackPressed and lowered whenever a load starts; loader threads post their
     * updates only while it is false.
     */
    boolean loading = false;
    TextView noContentText;
    ImageView noContentImage;

    /**
     * tryAgain only matters offline, where it picks the reported key. onActivityCreated passes
     * firstLoad, which is true on a new fragment, while reloadFans always passes false.
     */
    private void loadFans(final boolean tryAgain) {
        loading = false;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new FanListLoadThread(this).start();
        } else if (tryAgain) {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        } else {
            handleNetworkUnavailable("Reload_NetworkUnavailable");
        }
    }

    private void reloadFans() {
        // Clearing firstLoad first means an offline pull-to-refresh reports the reload key, and
        // later back presses return false.
        firstLoad = false;
        loadFans(this.firstLoad);
    }

    private void loadMoreFans() {
        loading = false;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new FanListMoreLoadThread(this).start();
        } else {
            handleNetworkUnavailable("LoadMore_NetworkUnavailable");
        }
    }

    /**
     * reset=true follows a full load that replaced the list, so a new adapter is set. reset=false
     * follows an append and just notifies, creating the adapter if none exists. Returns early
     * while the list is still null.
     */
    public void refreshAdapter(boolean reset) {
        if (fans == null)
            return;
        if (!reset) {
            if (adapter == null) {
                adapter = new FanListAdapter(getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter = new FanListAdapter(getActivity());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Raising loading makes threads still running drop their UI updates. If the first load never
     * landed, the fragment is removed and popped from the back stack and true is returned;
     * otherwise false.
     */
    @Override
    public boolean onBackPressed() {
        loading = true;
        this.resetListView();
        this.hideLoading();
        if (this.firstLoad) {
            this.getFragmentManager().beginTransaction().remove(this).commit();
            this.getFragmentManager().popBackStack("UserFansListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The inclusive pop removes the entry named UserFansListFragment and every entry above it.
     */
    public void closeFragment() {
        this.getFragmentManager().beginTransaction().remove(this).commit();
        this.getFragmentManager().popBackStack("UserFansListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    @Override
    public void onRefresh() {
        reloadFans();
    }

    @Override
    public void onLoadMore() {
        loadMoreFans();
    }

    /**
     * Ends the pull-down header and load-more footer progress. Called by the posted load tasks, on
     * back press and on later resumes.
     */
    public void resetListView() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView already exists, since onCreateView runs before this; registering the listener
        // enables the onRefresh and onLoadMore callbacks.
        listView.setXListViewListener(this);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.showLoading();
            this.loadFans(this.firstLoad);
        } else {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View myView = inflater.inflate(R.layout.fragment_userfanslist, container, false);

        noContentImage = (ImageView) myView.findViewById(R.id.noContentImage);
        noContentText = (TextView) myView.findViewById(R.id.noContentText);
        noContentImage.setVisibility(View.GONE);
        noContentText.setVisibility(View.GONE);

        listView = (XListView) myView.findViewById(R.id.userfanslist);
        listView.setPullLoadEnable(true);
        return myView;
    }

    @Override
    public void onDestroy() {
        // fans is not cleared here, so a later instance's first load takes the in-place swap path
        // instead of creating the list.
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getActivity() == null) {
            this.hideLoading();
            this.closeFragment();
        } else {
            // On later resumes, hide loading and stop the list indicators. If firstLoad is still
            // true, the fragment removes itself; that means the first load's update has not run,
            // for example because it was skipped while the fragment was paused.
            if (!this.firstResume) {
                this.hideLoading();
                this.resetListView();
                if (this.firstLoad) {
                    this.getFragmentManager().beginTransaction().remove(this).commit();
                    this.getFragmentManager().popBackStack("UserFansListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            // Buttons are rewired on every resume: left to showMenu, right to showContent.
            setLeftButtonListener(new SlidingMenuOpenListener(this));
            setRightButtonListener(new SlidingMenuCloseListener(this));

            this.firstResume = false;
        }
    }

    /**
     * Reads the static list directly rather than a copy, so it is only built once the list is
     * non-null, which refreshAdapter ensures.
     */
    class FanListAdapter extends BaseAdapter {
        private Context context;
        final UserFansListFragment fragment = UserFansListFragment.this;

        public FanListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Locking on the list keeps the count consistent with a swap or append on a loader
            // thread.
            synchronized (UserFansListFragment.fans) {
                return UserFansListFragment.fans.size();
            }
        }

        @Override
        public Object getItem(int position) {
            synchronized (UserFansListFragment.fans) {
                return UserFansListFragment.fans.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FanViewHolder holder = null;

            // New rows inflate the layout and cache their views in a tag holder; recycled rows
            // reuse it.
            if (convertView == null) {
                itemView = layoutInflater.inflate(R.layout.userfanslist_item, null, false);
                holder = new FanViewHolder();
                holder.userNameView = (TextView) itemView.findViewById(R.id.userName);
                holder.fullNameView = (TextView) itemView.findViewById(R.id.userFullName);
                holder.checkinTimeView = (TextView) itemView.findViewById(R.id.userCheckinTime);
                holder.photoView = (ImageView) itemView.findViewById(R.id.imgUserPhoto);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (FanViewHolder) itemView.getTag();
            }

            String userPhotoUrl;
            try {
                synchronized (UserFansListFragment.fans) {
                    // The list can shrink after the adapter was notified, for example when a
                    // reload swaps 30 users for 10 while row 25 is drawn. In that case the
                    // fragment removes itself if attached and resumed, and the row goes back
                    // unbound.
                    if (position >= UserFansListFragment.fans.size()) {
                        if (UserFansListFragment.this.getActivity() != null && UserFansListFragment.this.isResumed()) {
                            UserFansListFragment.this.getFragmentManager().beginTransaction().remove(UserFansListFragment.this).commit();
                            UserFansListFragment.this.getFragmentManager().popBackStack("UserFansListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    } else {
                        User user = (User) UserFansListFragment.fans.get(position);
                        String shortName = user.getFullName();
                        // Empty or null full names clear the field, so a recycled row keeps no
                        // stale text.
                        if (!StringUtils.isEmpty(shortName)) {
                            holder.fullNameView.setText(shortName);
                        } else {
                            holder.fullNameView.setText("");
                        }

                        Photo userPhoto = user.getPhoto();
                        // A photo URL loads circle-cropped with a placeholder shown meanwhile; no
                        // photo or no URL shows the placeholder drawable alone.
                        if (userPhoto != null) {
                            userPhotoUrl = userPhoto.getUrl();
                            if (userPhotoUrl != null) {
                                CircleTransform transformation = new CircleTransform(7, 0);
                                Picasso.with(this.context).load(userPhotoUrl).placeholder(R.drawable.img_placelistitem_nophoto).transform(transformation).fit().into(holder.photoView);
                            } else {
                                Picasso.with(UserFansListFragment.this.getActivity()).load(R.drawable.img_placelistitem_nophoto).fit().into(holder.photoView);
                            }
                        } else {
                            Picasso.with(UserFansListFragment.this.getActivity()).load(R.drawable.img_placelistitem_nophoto).fit().into(holder.photoView);
                        }

                        String userName = user.getUsername();
                        holder.userNameView.setText(userName != null ? userName : "");

                        // Each bind attaches a new listener carrying this row's username.
                        itemView.setOnClickListener(new UserItemClickListener(this, userName));
                    }
                }
            } catch (Exception e) {
            }

            return itemView;
        }


        class FanViewHolder {
            TextView userNameView;
            TextView fullNameView;
            TextView checkinTimeView;
            ImageView photoView;
        }
    }

}
