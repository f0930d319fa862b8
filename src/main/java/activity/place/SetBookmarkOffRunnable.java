/*
 * Shows the like button in its off state, image level 0, after LoadBookmarkThread's request fails.
 */
package activity.place;

class SetBookmarkOffRunnable implements Runnable {

    final LoadBookmarkThread thread;

    SetBookmarkOffRunnable(LoadBookmarkThread thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.fragment.likeButton.setImageLevel(0);
    }
}
