/*
 * Sets the preview's flag button to image level 1; setFlagged posts it to the UI thread.
 */
package activity.multiphotoselect;

class FlagIconOnRunnable implements Runnable {

    final PreviewDialogFragment owner;

    FlagIconOnRunnable(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flagButton.setImageLevel(1);
    }
}
