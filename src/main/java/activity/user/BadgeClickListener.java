package activity.user;

import android.app.AlertDialog;
import android.view.View;

import lib.api.model.Badge;

class BadgeClickListener implements View.OnClickListener {

    final UserProfileFragment.BadgeAdapter adapter;

    private final int badgeIndex;

    /**
     * Badge clicked show popup dialog
     * 
     * @param adapter
     * @param badgeIndex
     *            The index of the badge in the array
     */
    BadgeClickListener(UserProfileFragment.BadgeAdapter adapter, int badgeIndex) {
        this.adapter = adapter;
        this.badgeIndex = badgeIndex;
    }

    /**
     * badgeIndex is looked up in the static profile's badge list at click time, so it must stay
     * within that list's size.
     */
    @Override
    public void onClick(View view) {
        // Gather the data necessary to display the message
        final String title = ((Badge) UserProfileFragment.profile.getUserBadges().get(badgeIndex)).getBadgeName();
        final String message = ((Badge) UserProfileFragment.profile.getUserBadges().get(badgeIndex)).getBadgeDescription();

        // The dialog uses the adapter's fragment activity, so the fragment must still be attached
        // when clicked.
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new BadgeDialogOkListener(this));
        builder.show();
    }
}
