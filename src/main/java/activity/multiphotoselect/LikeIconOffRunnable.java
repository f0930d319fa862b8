/*
 * Sets the preview's like button to image level 0; setLiked posts it to the UI thread.
 */
package activity.multiphotoselect;

class LikeIconOffRunnable implements Runnable {

    final PreviewDialogFragment owner;

    LikeIconOffRunnable(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.likeButton.setImageLevel(0);
    }
}
