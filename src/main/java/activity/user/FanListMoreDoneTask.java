/*
 * After a load-more attempt, notifies the adapter of appended users and stops the list's progress
 * indicators, on the UI thread.
 */
package activity.user;

class FanListMoreDoneTask implements Runnable {
    final FanListMoreLoadThread loader;

    FanListMoreDoneTask(FanListMoreLoadThread loadThread) {
        this.loader = loadThread;
    }

    @Override
    public void run() {
        loader.owner.refreshAdapter(false);
        loader.owner.resetListView();
    }
}
