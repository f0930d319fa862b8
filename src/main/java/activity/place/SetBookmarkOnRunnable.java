/*
 * Shows the like button in its on state, image level 1, after LoadBookmarkThread parses a returned
 * place.
 */
package activity.place;

class SetBookmarkOnRunnable implements Runnable {

    final LoadBookmarkThread thread;

    SetBookmarkOnRunnable(LoadBookmarkThread thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.fragment.likeButton.setImageLevel(1);
    }
}
