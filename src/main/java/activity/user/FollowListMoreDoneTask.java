/*
 * After a load-more attempt, notifies the follow adapter of appended users and stops the list's
 * progress indicators, on the UI thread.
 */
package activity.user;

class FollowListMoreDoneTask implements Runnable {
    final FollowListMoreLoadThread loader;

    FollowListMoreDoneTask(FollowListMoreLoadThread loadThread) {
        this.loader = loadThread;
    }

    @Override
    public void run() {
        loader.owner.refreshAdapter(false);
        loader.owner.resetListView();
    }
}
