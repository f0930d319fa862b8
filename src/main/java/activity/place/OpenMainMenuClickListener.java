/*
 * Opens the main menu on click by casting the fragment's activity to MainActivity. Any other host
 * activity makes the cast throw ClassCastException.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class OpenMainMenuClickListener implements View.OnClickListener {
    final UserprofileCheckinedPlaceListFragment fragment;

    OpenMainMenuClickListener(UserprofileCheckinedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showMenu();
    }
}
