/*
 * Scrolls the place detail's scroll view back to its top, reaching the fragment through the
 * RefreshPlaceViewsRunnable that posted it.
 */
package activity.place;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

    final RefreshPlaceViewsRunnable thread;

    ScrollToTopRunnable(RefreshPlaceViewsRunnable thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.thread.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
