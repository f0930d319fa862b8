/*
 * Posted to the UI thread by the checkin thread once a checkin attempt ends, to hide the
 * fragment's progress indicator.
 */
package activity.place;

class CheckinDoneRunnable implements Runnable {

    CheckinDoneRunnable(CheckinTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.outer.owner.hideProgress();
    }

    final CheckinTask parent;
}
