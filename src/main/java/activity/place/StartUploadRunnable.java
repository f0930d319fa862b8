/*
 * Posted to the UI thread after the upload service starts, to notify the checkin fragment.
 */
package activity.place;

class StartUploadRunnable implements Runnable {

    StartUploadRunnable(CheckinTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.outer.owner.onUploadStarted();
    }

    final CheckinTask parent;
}
