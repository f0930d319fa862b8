/*
 * After LoadBookmarkStateThread stores the fetched bookmark, sets the like button to level 1 when
 * the fragment has a pending place and to 0 otherwise.
 */
package activity.place;

class UpdateBookmarkIconRunnable implements Runnable {
    final LoadBookmarkStateThread thread;

    UpdateBookmarkIconRunnable(LoadBookmarkStateThread thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.fragment.likeButton.setImageLevel(this.thread.fragment.hasPendingPlace() ? 1 : 0);
    }
}
