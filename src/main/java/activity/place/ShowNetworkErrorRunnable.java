/*
 * Posted after an ApiException during checkin; shows the same general error as JSON failures.
 */
package activity.place;

class ShowNetworkErrorRunnable implements Runnable {

    ShowNetworkErrorRunnable(CheckinTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.outer.owner.showError();
    }

    final CheckinTask parent;
}
