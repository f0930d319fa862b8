/*
 * Fills the menu's profile header with the signed-in user's photo, full name and id, storing each
 * view in the fragment's fields. When signed out it does nothing. It finds views through getView,
 * so the fragment's view must already exist when it runs.
 */
package ui.custom;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import lib.util.ConnectedServicesHelper;

class UpdateProfileRunnable implements Runnable {
    final MainMenuFragment fragment;
    private final Activity activity;

    UpdateProfileRunnable(MainMenuFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ConnectedServicesHelper.isLoggedIn(activity)) {
            fragment.avatar = (ImageView) fragment.getView().findViewById(
                    R.id.edit_profile_userPhoto);

            String photoUrl = ConnectedServicesHelper.getUserPhotoUrl(fragment.getActivity());
            // Without a photo URL no load starts and the avatar keeps the image its layout gives
            // it. With one, Picasso shows the placeholder until the photo loads, then scales and
            // crops it to fill the view.
            if (photoUrl != null) {
                Picasso.with(fragment.getActivity())
                        .load(photoUrl)
                        .placeholder(R.drawable.ic_mainmenu_avatar)
                        .fit()
                        .centerCrop()
                        .into(fragment.avatar);
            }
            fragment.fullName = (TextView) fragment.getView().findViewById(
                    R.id.userFullName);
            fragment.fullName.setText(ConnectedServicesHelper
                    .getUserFullName(fragment.getActivity()));
            fragment.userId = (TextView) fragment.getView().findViewById(
                    R.id.userId);
            fragment.userId.setText(ConnectedServicesHelper
                    .getUserId(fragment.getActivity()));

        }
    }
}
