/*
 * Runnable that reports a failed load to the fragment held by a PlaceListLoadThread. It calls
 * onLoadFailed, resets the list view only when reloadFlag is false, and then always calls
 * onRefreshComplete last.
 */
package activity.place;

class ReviewRefreshFinishTask implements Runnable {
    final PlaceListLoadThread holder;
    private final boolean reloadFlag;

    ReviewRefreshFinishTask(final PlaceListLoadThread holder, final boolean reloadFlag) {
        this.holder = holder;
        this.reloadFlag = reloadFlag;
    }

    @Override
    public void run() {
        holder.fragment.onLoadFailed();
        if (!reloadFlag) {
            holder.fragment.resetListView();
        }
        holder.fragment.onRefreshComplete();
    }
}
