/*
 * Sets the preview's like button to image level 1; setLiked posts it to the UI thread.
 */
package activity.multiphotoselect;

class LikeIconOnRunnable implements Runnable {

    final PreviewDialogFragment owner;

    LikeIconOnRunnable(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.likeButton.setImageLevel(1);
    }
}
