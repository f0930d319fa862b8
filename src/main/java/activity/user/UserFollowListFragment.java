/*
 * Shows the users one user follows in a pull-to-refresh XListView, reusing the fans screen's
 * layout, over a static list shared with the loader threads. onActivityCreated starts
 * FollowListLoadThread, pulling down reloads, and reaching the list's end starts
 * FollowListMoreLoadThread. Each thread posts a UI-thread task that refreshes the adapter and
 * stops the list indicators. A back press raises loading so pending threads drop their updates;
 * while firstLoad is true, a back press or later resume removes the fragment. The adapter reads
 * the shared list under its own lock.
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
public class UserFollowListFragment extends BaseFragment implements XListView.RefreshLoadListener {
    private LayoutInflater inflater;
    private XListView listView;
    private FollowListAdapter adapter;

    String userName;
    /**
     * Static: shared by every instance and the loader threads, and kept after the fragment is
     * destroyed. It is null until the first load wraps the parsed items in
     * Collections.synchronizedList. Compound access synchronizes on the list itself, which is the
     * monitor that wrapper uses too.
     */
    static List<User> follows = null;

    /**
     * Cleared when FollowListUpdateTask runs or a pull-to-refresh starts. While set, back presses
     * and later resumes remove the fragment.
     */
    boolean firstLoad = true;
    private boolean firstResume = true;
    /**
     * Set only by onBackPressed and reset whenever a load starts; loader threads post their UI
     * updates only while it is false.
     */
    boolean loading = false;
    TextView noContentText;
    ImageView noContentImage;

    /**
     * tryAgain matters only offline, where it picks the reported key: true from onActivityCreated
     * on a new fragment, always false from reloadFollows.
     */
    private void loadFollows(final boolean tryAgain) {
        loading = false;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new FollowListLoadThread(this).start();
        } else if (tryAgain) {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        } else {
            handleNetworkUnavailable("Reload_NetworkUnavailable");
        }
    }

    private void reloadFollows() {
        // firstLoad is cleared before use, so an offline refresh reports the reload key and later
        // back presses return false.
        firstLoad = false;
        loadFollows(this.firstLoad);
    }

    private void loadMoreFollows() {
        loading = false;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new FollowListMoreLoadThread(this).start();
        } else {
            handleNetworkUnavailable("LoadMore_NetworkUnavailable");
        }
    }

    /**
     * After a full load replaced the list, reset=true installs a new adapter. After an append,
     * reset=false only notifies, building the adapter if none exists. Nothing happens while the
     * list is null.
     */
    public void refreshAdapter(boolean reset) {
        if (follows == null)
            return;
        if (!reset) {
            if (adapter == null) {
                adapter = new FollowListAdapter(getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter = new FollowListAdapter(getActivity());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Setting loading to true makes still-running threads skip their UI updates. If the first load
     * never landed, the fragment is removed, its back-stack entry popped, and true returned;
     * otherwise false.
     */
    @Override
    public boolean onBackPressed() {
        loading = true;
        this.resetListView();
        this.hideLoading();
        if (this.firstLoad) {
            this.getFragmentManager().beginTransaction().remove(this).commit();
            this.getFragmentManager().popBackStack("UserFollowListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * POP_BACK_STACK_INCLUSIVE pops the entry named UserFollowListFragment along with every entry
     * above it.
     */
    public void closeFragment() {
        this.getFragmentManager().beginTransaction().remove(this).commit();
        this.getFragmentManager().popBackStack("UserFollowListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    @Override
    public void onRefresh() {
        reloadFollows();
    }

    @Override
    public void onLoadMore() {
        loadMoreFollows();
    }

    /**
     * Stops the pull-down header and load-more footer. Called from the posted load tasks, back
     * presses and later resumes.
     */
    public void resetListView() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already assigned listView; this registration turns on the onRefresh and
        // onLoadMore callbacks.
        listView.setXListViewListener(this);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.showLoading();
            this.loadFollows(this.firstLoad);
        } else {
            handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflates the fans layout and looks up its userfanslist id; only the row layout differs
        // from the fans screen.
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
        // follows survives destruction, so a later instance's first load swaps contents in place
        // rather than creating the list.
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
            // Later resumes hide loading and stop the list indicators. If firstLoad is still true,
            // the fragment removes itself; that means the first load's update has not run, for
            // example because it was skipped while paused.
            if (!this.firstResume) {
                this.hideLoading();
                this.resetListView();
                if (this.firstLoad) {
                    this.getFragmentManager().beginTransaction().remove(this).commit();
                    this.getFragmentManager().popBackStack("UserFollowListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            // Buttons are rewired on each resume: left calls showMenu, right calls showContent, on
            // a YoSlidingActivity host.
            setLeftButtonListener(new SlidingMenuOpenListener2(this));
            setRightButtonListener(new SlidingMenuCloseListener2(this));

            this.firstResume = false;
        }
    }

    /**
     * Reads the static list directly, so it is created only after the list is non-null, which
     * refreshAdapter checks first.
     */
    class FollowListAdapter extends BaseAdapter {
        private Context context;
        final UserFollowListFragment fragment = UserFollowListFragment.this;

        public FollowListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Synchronizing on the list keeps the count in step with a concurrent swap or append.
            synchronized (UserFollowListFragment.follows) {
                return UserFollowListFragment.follows.size();
            }
        }

        @Override
        public Object getItem(int position) {
            synchronized (UserFollowListFragment.follows) {
                return UserFollowListFragment.follows.get(position);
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
            FollowViewHolder holder = null;

            // Fresh rows inflate userfollowlist_item and keep their views in a tag holder;
            // recycled rows reuse that holder.
            if (convertView == null) {
                itemView = layoutInflater.inflate(R.layout.userfollowlist_item, null, false);
                holder = new FollowViewHolder();
                holder.userNameView = (TextView) itemView.findViewById(R.id.userName);
                holder.fullNameView = (TextView) itemView.findViewById(R.id.userFullName);
                holder.checkinTimeView = (TextView) itemView.findViewById(R.id.userCheckinTime);
                holder.photoView = (ImageView) itemView.findViewById(R.id.imgUserPhoto);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (FollowViewHolder) itemView.getTag();
            }

            String userPhotoUrl;
            try {
                synchronized (UserFollowListFragment.follows) {
                    // The list may have shrunk since the adapter was notified, for example when a
                    // reload replaces 40 users with 15 while row 20 is drawn. In that case the
                    // fragment removes itself if attached and resumed, returning the row unbound.
                    if (position >= UserFollowListFragment.follows.size()) {
                        if (UserFollowListFragment.this.getActivity() != null && UserFollowListFragment.this.isResumed()) {
                            UserFollowListFragment.this.getFragmentManager().beginTransaction().remove(UserFollowListFragment.this).commit();
                            UserFollowListFragment.this.getFragmentManager().popBackStack("UserFollowListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    } else {
                        User user = (User) UserFollowListFragment.follows.get(position);
                        String shortName = user.getFullName();
                        // Null or empty full names set empty text, so recycled rows drop the
                        // previous user's name.
                        if (!StringUtils.isEmpty(shortName)) {
                            holder.fullNameView.setText(shortName);
                        } else {
                            holder.fullNameView.setText("");
                        }

                        Photo userPhoto = user.getPhoto();
                        // With a photo URL, the image loads circle-cropped over a placeholder;
                        // with no photo or no URL, only the placeholder drawable is shown.
                        if (userPhoto != null) {
                            userPhotoUrl = userPhoto.getUrl();
                            if (userPhotoUrl != null) {
                                CircleTransform transformation = new CircleTransform(7, 0);
                                Picasso.with(this.context).load(userPhotoUrl).placeholder(R.drawable.img_placelistitem_nophoto).transform(transformation).fit().into(holder.photoView);
                            } else {
                                Picasso.with(UserFollowListFragment.this.getActivity()).load(R.drawable.img_placelistitem_nophoto).fit().into(holder.photoView);
                            }
                        } else {
                            Picasso.with(UserFollowListFragment.this.getActivity()).load(R.drawable.img_placelistitem_nophoto).fit().into(holder.photoView);
                        }

                        String userName = user.getUsername();
                        holder.userNameView.setText(userName != null ? userName : "");

                        // Each bind attaches a new UsernameClickListener with this row's username,
                        // which may be null.
                        itemView.setOnClickListener(new UsernameClickListener(this, userName));
                    }
                }
            } catch (Exception e) {
            }

            return itemView;
        }


        class FollowViewHolder {
            TextView userNameView;
            TextView fullNameView;
            TextView checkinTimeView;
            ImageView photoView;
        }
    }


}
