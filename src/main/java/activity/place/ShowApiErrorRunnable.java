/*
 * Posted by the checkin thread after a date parse failure to show the fragment's general error.
 */
package activity.place;

class ShowApiErrorRunnable implements Runnable {

    ShowApiErrorRunnable(CheckinTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.outer.owner.showError();
    }

    final CheckinTask parent;
}
