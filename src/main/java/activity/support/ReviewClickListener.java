package activity.support;

import android.view.View;

import lib.util.NetworkUtils;

/**
 * Hands the fragment's current activity to the review page opener on each click.
 */
class ReviewClickListener implements View.OnClickListener {
    // access to parent fragment
    final SupportFragment fragment;

    // constructor
    ReviewClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    // listener for review button clicked
    @Override
    public void onClick(View v) {
        // open page for review
        NetworkUtils.openReviewPage(fragment.getActivity());
    }

}
