/*
 * Click listener that opens a PreviewDialogFragment for one photo URL. It shows the dialog through
 * the hosting activity's support fragment manager under the tag "dialog".
 */
package activity.place;

import activity.multiphotoselect.PreviewDialogFragment;

import android.content.Context;
import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter owner;
    private final String photoUrl;
    private final Context context;

    ShowDialogClickListener(final PlaceReviewListFragment.ReviewListAdapter owner, final String photoUrl, final Context context) {
        this.owner = owner;
        this.photoUrl = photoUrl;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        // If the fragment has no activity at click time, getActivity returns null and this call
        // throws.
        PreviewDialogFragment.newInstance(null, photoUrl, context).show(owner.fragment.getActivity().getSupportFragmentManager(),"dialog");
    }
}
