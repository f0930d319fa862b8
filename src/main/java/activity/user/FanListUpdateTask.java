/*
 * Finishes a successful fan load on the UI thread. It builds a fresh adapter over the replaced
 * list, stops the list indicators and hides loading. It also clears firstLoad, so back presses and
 * resumes stop removing the fragment.
 */
package activity.user;

import activity.MainActivity;

import ui.custom.MapFragment;

class FanListUpdateTask implements Runnable {
    final FanListLoadThread loader;

    FanListUpdateTask(FanListLoadThread loadThread) {
        this.loader = loadThread;
    }

    @Override
    public void run() {
        if (UserFansListFragment.fans != null && loader.owner.getActivity() instanceof MainActivity) {
            boolean isMapFragment = ((MainActivity) loader.owner.getActivity()).getMapFragment() instanceof MapFragment;
        }
        loader.owner.refreshAdapter(true);
        loader.owner.resetListView();
        loader.owner.hideLoading();
        loader.owner.firstLoad = false;
    }
}
