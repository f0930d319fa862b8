/*
 * Opens a PreviewDialogFragment for one photo URL when a row is tapped. The dialog is shown
 * through the support fragment manager of the owning fragment's activity, under the tag "dialog".
 */
package activity.place;

import android.content.Context;
import android.view.View;

import activity.multiphotoselect.PreviewDialogFragment;

class PhotoDialogClickListener implements View.OnClickListener {
    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter owner;
    private final Context context;
    private final String url;

    /**
     * str is the photo URL given to the preview; context is passed through to newInstance.
     */
    PhotoDialogClickListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter reviewedPlaceAdapter, String str, Context context) {
        this.owner = reviewedPlaceAdapter;
        this.url = str;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        PreviewDialogFragment.newInstance(null, this.url, this.context).show(this.owner.owner.getActivity().getSupportFragmentManager(), "dialog");
    }
}
