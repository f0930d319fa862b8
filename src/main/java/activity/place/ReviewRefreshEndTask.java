/*
 * Runnable posted to the UI thread when a full review refresh fails. It always shows the load
 * error first and always hides the progress indicator. removeFragment decides the outcome: when
 * false, the list view is reset and the fragment stays; when true, the fragment is removed from
 * its manager and the back stack is popped.
 */
package activity.place;

import android.support.v4.app.FragmentManager;

class ReviewRefreshEndTask implements Runnable {
    final ReviewRefreshThread loader;
    private final boolean removeFragment;

    ReviewRefreshEndTask(final ReviewRefreshThread loader, final boolean removeFragment) {
        this.loader = loader;
        this.removeFragment = removeFragment;
    }

    @Override
    public void run() {
        loader.fragment.showLoadError();
        if (!removeFragment) {
            loader.fragment.resetListView();
        }
        loader.fragment.hideProgress();
        if (removeFragment) {
            loader.fragment.getFragmentManager().beginTransaction().remove(loader.fragment).commit();
            // POP_BACK_STACK_INCLUSIVE also pops the entry named "PlaceReviewListFragment" itself,
            // not just the entries above it.
            loader.fragment.getFragmentManager().popBackStack("PlaceReviewListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
