/*
 * Sets the preview's flag button to image level 0; setFlagged posts it to the UI thread.
 */
package activity.multiphotoselect;

class FlagIconOffRunnable implements Runnable {

    final PreviewDialogFragment owner;

    FlagIconOffRunnable(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flagButton.setImageLevel(0);
    }
}
