/*
 * Shows a ranked list of users, with each row added directly into a LinearLayout. loadCheckins
 * clears the rows and starts a worker that fetches the board for the period set by showAllTime.
 * ParseResultRunnable2 then parses that result on the UI thread into checkinList, and
 * CheckinListAdapter builds one row per user: the first three use a large layout with badge
 * images. A second path, started by SessionStatusCallback, fetches Facebook friends on worker
 * threads and stores them in items through handleResponse, which posts a rebuild. Worker threads
 * and the UI thread share items, so both handleResponse and the adapter lock on the list itself.
 */
package activity.leaderboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import activity.BaseFragment;

import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.facebook.FacebookHelper;
import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.LeaderboardUser;
import lib.util.ApiResponse;
import lib.util.image.PhotoTransformation;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.squareup.picasso.Picasso;

public class LeaderboardCheckinFragment extends BaseFragment {
    /**
     * One helper shared by all instances. It is set once in the static initializer and used for
     * activity results and the session-state check.
     */
    private static FacebookHelper facebookHelper;

    static {
        LeaderboardCheckinFragment.facebookHelper = (FacebookHelper) FacebookHelper.getInstance();
    }

    private Bundle savedBundle;
    private Thread backgroundThread;
    /**
     * The worker started by the most recent loadCheckins call.
     */
    private Thread refreshThread;
    private View rootView;

    /**
     * The board most recently parsed. getView reads each row from it while holding its lock.
     */
    LeaderboardApi.LeaderboardList checkinList;
    /**
     * Created on first use by refreshAdapter, and replaced with a new adapter by every parsed
     * load.
     */
    CheckinListAdapter adapter;
    ScrollView scrollView;
    LinearLayout itemContainer;
    LinearLayout checkinListLayout;
    /**
     * Its image level is 0 after the month filter and 1 after the all-time filter.
     */
    ImageButton categoryButton;
    /**
     * Users from the friend search. Always lock on this list before changing it.
     */
    List<LeaderboardUser> items;
    /**
     * Passed to addPeriodParams by the load worker. The month filter sets it false and the
     * all-time filter sets it true.
     */
    boolean showAllTime;

    private LinearLayout monthFilterButton;
    private LinearLayout allTimeButton;
    private Session.StatusCallback sessionCallback;

    public LeaderboardCheckinFragment() {
        // Starts with no users and the month setting, so getCount is 0 until a response arrives.
        this.items = new ArrayList<>();
        this.showAllTime = false;
        this.sessionCallback = new SessionStatusCallback();
    }

    /**
     * Called from session worker threads. The parsed users replace items and checkinList; a
     * response that does not parse leaves the list empty.
     */
    void handleResponse(ApiResponse response) {
        LeaderboardApi.LeaderboardList list = null;
        try {
            list = LeaderboardApi.getInstance().parseLeaderboard(new JSONObject(response.getBody()));
        } catch(JSONException e) {} catch(Exception e) {}
        // Clearing and refilling under one lock keeps getCount and getItem, which take the same
        // lock, from seeing a half-filled list.
        synchronized(this.items) {
            this.items.clear();
            if(list != null) {
                // checkinList is replaced only on success. After a failed parse, items is empty
                // but checkinList still holds the previous board.
                this.checkinList = list;
                this.items.addAll(list);
            }
        }
        // The rebuild is skipped unless the fragment is attached and resumed, so a late response
        // changes the data but no views.
        this.refreshAdapter();
    }

    /**
     * This is reached from worker threads, and views may only be touched on the UI thread, so the
     * rebuild is posted there. The adapter is created only the first time a rebuild is needed.
     */
    private void refreshAdapter() {
        FragmentActivity activity = this.getActivity();
        if(activity != null && this.isResumed()) {
            if(this.adapter == null) {
                this.adapter = new CheckinListAdapter(activity);
            }
            activity.runOnUiThread(new RefreshListRunnable(this));
        }
    }

    /**
     * Must be called on the UI thread, because it clears the row layout before the worker starts.
     * The click listeners and onActivityCreated both call it from there. Each call starts a new
     * thread.
     */
    final void loadCheckins() {
        this.checkinListLayout.removeAllViews();
        (this.refreshThread = new Thread(new LoadCheckinsRunnable(this))).start();
    }

    public void closeFragment() {
        // Runs only while attached and resumed, so the transaction is not started when the
        // fragment is not active.
        if(this.getActivity() != null && this.isResumed()) {
            this.getFragmentManager().beginTransaction().remove(this).commit();
            // Flag 1 is POP_BACK_STACK_INCLUSIVE. Everything up to and including the entry with
            // that name is popped.
            this.getFragmentManager().popBackStack("LeaderBoardPicLikeListFragment", 1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The first load happens here because onCreateView has already set checkinListLayout,
            // which loadCheckins clears. A failure is only logged.
            this.loadCheckins();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the shared Facebook helper after the default handling.
        LeaderboardCheckinFragment.facebookHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Clears any progress indicator still showing when the fragment attaches.
        this.hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedBundle = savedInstanceState;
        // Inflated without attaching to container, because the framework adds a fragment's root
        // view itself.
        this.rootView = inflater.inflate(R.layout.fragment_leaderboard_checkinlist, container, false);
        this.checkinListLayout = (LinearLayout) this.rootView.findViewById(R.id.leaderboard_checkinlist_linearlayout);
        this.categoryButton = (ImageButton) this.rootView.findViewById(R.id.btn_leaderboard_searchby_category);
        this.monthFilterButton = (LinearLayout) this.rootView.findViewById(R.id.bySingleMonth);
        // The button starts at level 0, the same level the month filter sets, matching showAllTime
        // being false.
        this.categoryButton.setImageLevel(0);
        this.monthFilterButton.setOnClickListener(new MonthFilterClickListener(this));
        this.allTimeButton = (LinearLayout) this.rootView.findViewById(R.id.byAlltime);
        this.allTimeButton.setOnClickListener(new AllTimeClickListener2(this));
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no activity, the fragment stops the background worker, hides progress and tries to
        // close itself instead of wiring the header.
        if(this.getActivity() == null) {
            this.backgroundThread.interrupt();
            this.hideProgress();
            this.closeFragment();
            return;
        }

        // The header buttons are re-bound on every resume: left opens the primary sliding menu,
        // right the secondary one.
        this.setLeftButtonListener(new CheckinLeftMenuClickListener(this));
        this.setRightButtonListener(new CheckinRightMenuClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // ----------------------------------------
    // SessionStatusCallback
    // ----------------------------------------

    public class SessionStatusCallback implements Session.StatusCallback {
        /**
         * The outer fragment, used by the worker threads this callback starts.
         */
        final LeaderboardCheckinFragment fragment = LeaderboardCheckinFragment.this;

        /**
         * Acts only when the helper reports OPENED. An open session with a non-empty token starts
         * SessionTokenLeaderboardThread, which asks for 20 friends. A session that is neither open
         * nor closed is opened for reading with this same callback; if it is open straight away,
         * SessionTokenLoadThread runs without a max.
         */
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if(LeaderboardCheckinFragment.facebookHelper.getSessionState().equals(SessionState.OPENED)) {
                if(session == null || session.isOpened() || session.isClosed()) {
                    if(session.isOpened()) {
                        if(LeaderboardCheckinFragment.this.getActivity() != null) {
                            // StringUtils.isEmpty also treats null as empty, so a missing or blank
                            // token ends the callback without a request.
                            if(session.getAccessToken() == null || StringUtils.isEmpty(session.getAccessToken())) {
                                return;
                            }
                            new SessionTokenLeaderboardThread(this, session).start();
                        } else {
                            // With no activity there is nowhere to show results, so only the
                            // progress indicator is hidden.
                            LeaderboardCheckinFragment.this.hideProgress();
                        }
                    }
                } else {
                    session.openForRead(new Session.OpenRequest(LeaderboardCheckinFragment.this.getActivity()).setCallback(LeaderboardCheckinFragment.this.sessionCallback));
                    if(session.isOpened()) {
                        if(LeaderboardCheckinFragment.this.getActivity() != null) {
                            if(session.getAccessToken() == null || StringUtils.isEmpty(session.getAccessToken())) {
                                return;
                            }
                            new SessionTokenLoadThread(this, session).start();
                            return;
                        }
                        LeaderboardCheckinFragment.this.hideProgress();
                    }
                }
            }
        }
    }

    // ----------------------------------------
    // CheckinListAdapter
    // ----------------------------------------

    class CheckinListAdapter extends BaseAdapter {
        /**
         * The outer fragment, which CheckinItemClickListener uses to reach the activity.
         */
        final LeaderboardCheckinFragment fragment = LeaderboardCheckinFragment.this;
        private Context context;

        public CheckinListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Locks items so the count is not read while handleResponse refills the list.
         */
        @Override
        public int getCount() {
            synchronized(LeaderboardCheckinFragment.this.items) {
                return LeaderboardCheckinFragment.this.items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            synchronized(LeaderboardCheckinFragment.this.items) {
                return LeaderboardCheckinFragment.this.items.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Rows are only ever addressed by position.
            return 0L;
        }

        /**
         * Builds the row for position i from checkinList, not from the items list that getCount
         * reads. Returns null when detached. For example, i=0 gets the top1 badge on a light
         * background, i=1 the top2 badge on a deep one, and i=2 the top3 badge on a light one; i=3
         * shows the text 4 on deep, and i=4 shows 5 on light.
         */
        @Override
        @SuppressLint("NewApi")
        public View getView(int i, View view, ViewGroup group) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            FragmentActivity activity = LeaderboardCheckinFragment.this.getActivity();
            if(activity == null) {
                return null;
            }

            ViewHolder holder;
            if(view == null) {
                // The layout is chosen only when inflating. The callers here always pass a null
                // view, so each row gets the layout for its own position.
                if(i < 3) {
                    view = inflater.inflate(R.layout.leaderboardcheckinlist_item, null, false);
                } else {
                    view = inflater.inflate(R.layout.leaderboardcheckinlist_small_item, null, false);
                }
                holder = new ViewHolder();
                holder.userName = (TextView) view.findViewById(R.id.userFullName);
                holder.userPhoto = (ImageView) view.findViewById(R.id.imgUserPhoto);
                holder.rankBadge = (ImageView) view.findViewById(R.id.scoreOrder);
                holder.scoreText = (TextView) view.findViewById(R.id.userScores);
                holder.rankText = (TextView) view.findViewById(R.id.scoreOrderString);
                holder.upperLayout = (RelativeLayout) view.findViewById(R.id.upper);
                view.setTag(holder);
            } else {
                // A recycled view gets its children from the tag instead of looking them up again.
                holder = (ViewHolder) view.getTag();
            }

            try {
                synchronized(LeaderboardCheckinFragment.this.checkinList) {
                    LeaderboardUser user = LeaderboardCheckinFragment.this.checkinList.get(i);
                    holder.userName.setText(user.getRealname());
                    // A new transformation is made for each row and applied to the photo or to the
                    // placeholder.
                    PhotoTransformation transform = new PhotoTransformation();

                    if(user.getImage() != null) {
                        Picasso.with(activity).load(user.getImage().getUrl()).placeholder(R.drawable.bg_user_photo).transform(transform).fit().into(holder.userPhoto);
                    } else {
                        Picasso.with(activity).load(R.drawable.bg_user_photo).transform(transform).fit().into(holder.userPhoto);
                    }

                    // The rank text is hidden first and shown again only on small rows, so badge
                    // rows never show a number.
                    holder.rankText.setVisibility(View.GONE);
                    holder.scoreText.setText("" + user.getScore());

                    // Odd positions get the deep backgrounds and even positions the light ones, so
                    // the rows alternate.
                    if(i % 2 != 0) {
                        if(i < 3) {
                            view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
                            holder.rankBadge.setBackgroundResource(R.drawable.ic_top2_2x);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
                            holder.rankText.setText("" + (i + 1));
                            holder.rankText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(i < 3) {
                            view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
                            if(i == 0) {
                                holder.rankBadge.setBackgroundResource(R.drawable.ic_top1_2x);
                            } else {
                                holder.rankBadge.setBackgroundResource(R.drawable.ic_top3_2x);
                            }
                        } else {
                            view.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
                            holder.rankText.setText("" + (i + 1));
                            holder.rankText.setVisibility(View.VISIBLE);
                        }
                    }

                    // Each build attaches a new listener bound to this row's user.
                    view.setOnClickListener(new CheckinItemClickListener(this, user));
                }

            } catch(Exception e) {
                // Any failure while filling the row is logged, and the view is returned as far as
                // it was filled.
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Holds a row's child views, stored as the view tag.
         */
        class ViewHolder {
            RelativeLayout upperLayout;
            ImageView userPhoto;
            ImageView rankBadge;
            TextView scoreText;
            TextView userName;
            TextView rankText;
        }

    }



}
