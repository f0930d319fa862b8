/*
 * Builds the main navigation menu from a signed-in or signed-out layout and forwards each clicked
 * item's view id to the host activity through MenuItemClickListener. When signed in, it fills the
 * profile header via UpdateProfileRunnable on the main thread. If the network is also available,
 * it starts a NotificationCountThread, which later shows the unread badge through SetCountRunnable
 * or hides it through HideCountRunnable. Those helpers read and write this fragment's
 * package-private view fields directly. Any menu click hides the badge.
 */
package ui.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.util.ConnectedServicesHelper;
import lib.util.NetworkUtils;

public class MainMenuFragment extends Fragment {
    /**
     * avatar, fullName and userId are assigned by UpdateProfileRunnable when signed in, not by
     * onCreateView, and stay null otherwise.
     */
    ImageView avatar;
    TextView fullName;
    TextView userId;
    /**
     * Assigned in onCreateView; it is null when the layout has no count view, and every reader
     * checks for that.
     */
    TextView notificationBadge;

    /**
     * The argument is the clicked view's id, so the host tells items apart by their layout ids.
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(int selectedMenuItemId);
    }

    private MenuItemClickListener listener;

    /**
     * runOnUiThread runs the update at once when already on the main thread and posts it to the
     * main thread otherwise.
     */
    public void updateProfile(Activity activity) {
        activity.runOnUiThread(new UpdateProfileRunnable(this, activity));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Repeated here because the fragment's view exists by now, so the profile views can be
        // found.
        updateProfile(getActivity());

        // The last notification time is the lower bound for the count request, which is made only
        // when signed in and online.
        if (ConnectedServicesHelper.isLoggedIn(getActivity())) {
            long time = ConnectedServicesHelper
                    .getLastNotificationTime(getActivity());
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                new NotificationCountThread(this, time).start();
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement MenuItemClickListener; a failed cast is rethrown naming the
        // activity. Any other exception from the early profile update is ignored.
        try {
            listener = (MenuItemClickListener) activity;
            updateProfile(activity);

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement MainMenuItemOnClickListener");
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view;
        // The signed-in and signed-out layouts hold different sets of menu items.
        if (ConnectedServicesHelper.isLoggedIn(getActivity())) {
            view = inflater.inflate(
                    R.layout.actionbar_dropdownwindow_signed_mainmenu,
                    container, false);
        } else {
            view = inflater.inflate(
                    R.layout.actionbar_dropdownwindow_unsigned_mainmenu,
                    container, false);
        }
        // One listener instance serves every item and forwards each by its view id.
        MenuClickListener mListener = new MenuClickListener();
        View homeMenuItem = view.findViewById(R.id.home);

        // Every lookup below is null-checked because an item may be absent from the chosen layout,
        // and absent items are skipped.
        if (homeMenuItem != null) {
            homeMenuItem.setOnClickListener(mListener);
        }
        View userMenuItem = view.findViewById(R.id.menuUserProfile);
        if (userMenuItem != null) {
            userMenuItem.setOnClickListener(mListener);
        }
        View browseCategoryMenuItem = view.findViewById(R.id.browseCategory);
        if (browseCategoryMenuItem != null) {
            browseCategoryMenuItem.setOnClickListener(mListener);
        }
        View popularPOIsMenuItem = view.findViewById(R.id.popularPOIs);
        if (popularPOIsMenuItem != null) {
            popularPOIsMenuItem.setOnClickListener(mListener);
        }
        View trendingPOIsMenuItem = view.findViewById(R.id.trendingPOIs);
        if (trendingPOIsMenuItem != null) {
            trendingPOIsMenuItem.setOnClickListener(mListener);
        }
        View signInMenuItem = view.findViewById(R.id.signin);
        if (signInMenuItem != null) {
            signInMenuItem.setOnClickListener(mListener);
        }

        View supportMenuItem = view.findViewById(R.id.support);
        if (supportMenuItem != null) {
            supportMenuItem.setOnClickListener(mListener);
        }
        View signOutMenuItem = view.findViewById(R.id.signout);
        if (signOutMenuItem != null) {
            signOutMenuItem.setOnClickListener(mListener);
        }
        View myNewsFeedMenuItem = view.findViewById(R.id.newsFeed);
        if (myNewsFeedMenuItem != null) {
            myNewsFeedMenuItem.setOnClickListener(mListener);
        }
        View myreviewsMenuItem = view.findViewById(R.id.myreviews);
        if (myreviewsMenuItem != null) {
            myreviewsMenuItem.setOnClickListener(mListener);
        }
        View mycheckinsMenuItem = view.findViewById(R.id.mycheckins);
        if (mycheckinsMenuItem != null) {
            mycheckinsMenuItem.setOnClickListener(mListener);
        }
        View myfavoritesMenuItem = view.findViewById(R.id.myfavorites);
        if (myfavoritesMenuItem != null) {
            myfavoritesMenuItem.setOnClickListener(mListener);
        }
        View mymayorshipMenuItem = view.findViewById(R.id.mymayorship);
        if (mymayorshipMenuItem != null) {
            mymayorshipMenuItem.setOnClickListener(mListener);
        }
        View myhistoriesMenuItem = view.findViewById(R.id.myhistories);
        if (myhistoriesMenuItem != null) {
            myhistoriesMenuItem.setOnClickListener(mListener);
        }

        View findFriendMenuItem = view.findViewById(R.id.menu_findFriend);

        if (findFriendMenuItem != null) {
            findFriendMenuItem.setOnClickListener(mListener);
        }

        View allNotificationMenuItem = view
                .findViewById(R.id.menu_notification);
        if (allNotificationMenuItem != null) {
            allNotificationMenuItem.setOnClickListener(mListener);
        }
        // The badge starts hidden; only SetCountRunnable makes it visible, and only for a count
        // above zero.
        notificationBadge = (TextView) view
                .findViewById(R.id.notificationCount);
        if (notificationBadge != null) {
            notificationBadge.setVisibility(View.GONE);
        }
        View leaderboardMenuItem = view.findViewById(R.id.menu_leaderboard);
        if (leaderboardMenuItem != null) {
            leaderboardMenuItem.setOnClickListener(mListener);
        }

        View myBadgeMenuItem = view.findViewById(R.id.menu_badge);
        if (myBadgeMenuItem != null) {
            myBadgeMenuItem.setOnClickListener(mListener);
        }
        View settingMenuItem = view.findViewById(R.id.menu_settings);
        if (settingMenuItem != null) {
            settingMenuItem.setOnClickListener(mListener);
        }
        View myTripsMenuItem = view.findViewById(R.id.munu_trips);
        if (myTripsMenuItem != null) {
            myTripsMenuItem.setOnClickListener(mListener);
        }

        View mySavedTripsMenuItem = view.findViewById(R.id.menu_saved_trip);
        if (mySavedTripsMenuItem != null) {
            mySavedTripsMenuItem.setOnClickListener(mListener);
        }

        return view;
    }

    class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (notificationBadge != null) {
                notificationBadge.setVisibility(View.GONE);
            }
            // listener is set in onAttach, which rethrows on a failed cast, so it is present
            // whenever the fragment is attached.
            listener.onMenuItemClick(v.getId());

        }
    }

}
