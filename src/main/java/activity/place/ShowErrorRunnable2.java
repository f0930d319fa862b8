/*
 * Posted by the checkin thread after a JSON failure; shows the general error.
 */
package activity.place;

class ShowErrorRunnable2 implements Runnable {

    ShowErrorRunnable2(CheckinTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.outer.owner.showError();
    }

    final CheckinTask parent;
}
