/*
 * Handler for the right title-bar button, set in onResume; it toggles the sliding menu and does
 * nothing when the host is not a YoSlidingActivity.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class MenuClickListener2 implements View.OnClickListener {
    final CheckinFragment owner;

    MenuClickListener2(CheckinFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) owner.getActivity()).toggleMenu();
        }
    }
}
