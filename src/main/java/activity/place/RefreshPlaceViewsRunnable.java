/*
 * UI-thread step after a detail load: fills and binds the fragment's views, queues a scroll to the
 * top, then reveals the scroll view.
 */
package activity.place;

import android.view.View;

class RefreshPlaceViewsRunnable implements Runnable {

    final LoadPlaceDetailThread thread;

    RefreshPlaceViewsRunnable(LoadPlaceDetailThread thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.fragment.populateViews();
        this.thread.fragment.bindViews();
        // Posted rather than run here, so the scroll happens after this method returns.
        this.thread.fragment.scrollView.post(new ScrollToTopRunnable(this));
        this.thread.fragment.scrollView.setVisibility(View.VISIBLE);
    }
}
