/*
 * Completes a successful following-list load on the UI thread. It installs a new adapter over the
 * replaced list, stops the list indicators and hides the loading view. It also clears firstLoad,
 * so back presses and resumes no longer remove the fragment.
 */
package activity.user;

import activity.MainActivity;

import ui.custom.MapFragment;

class FollowListUpdateTask implements Runnable {
    final FollowListLoadThread loader;

    FollowListUpdateTask(FollowListLoadThread loadThread) {
        this.loader = loadThread;
    }

    @Override
    public void run() {
        if (UserFollowListFragment.follows != null && loader.owner.getActivity() instanceof MainActivity) {
            boolean isMapFragment = ((MainActivity) loader.owner.getActivity()).getMapFragment() instanceof MapFragment;
        }
        loader.owner.refreshAdapter(true);
        loader.owner.resetListView();
        loader.owner.hideLoading();
        loader.owner.firstLoad = false;
    }
}
