/*
 * Opens the primary sliding menu for the checkin fragment when its host is a YoSlidingActivity,
 * and ignores the click otherwise.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class OpenSlidingMenuListener implements View.OnClickListener {

    OpenSlidingMenuListener(CheckinFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) owner.getActivity()).showMenu();
        }
    }

    final CheckinFragment owner;
}
