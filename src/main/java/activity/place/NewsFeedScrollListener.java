package activity.place;

import android.widget.AbsListView;

/**
 * Scroll listener for the news feed list; scroll events are currently ignored.
 */
class NewsFeedScrollListener implements AbsListView.OnScrollListener {
    final NewsFeedListFragment fragment;

    NewsFeedScrollListener(NewsFeedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both callbacks are empty, so this listener triggers no paging or any other load while
     * scrolling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // no-op
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // no-op
    }
}
