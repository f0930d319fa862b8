/*
 * Posted by the checkin thread for unexpected exceptions; shows the unexpected-error message
 * instead of the general one.
 */
package activity.place;

class ShowExceptionRunnable implements Runnable {

    ShowExceptionRunnable(CheckinTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.outer.owner.showUnexpectedError();
    }

    final CheckinTask parent;
}
