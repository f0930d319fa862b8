/*
 * Marks the checkin fragment as connected to Facebook and sets its connect button to image level 1
 * to match.
 */
package activity.place;

class SetCheckinIconRunnable implements Runnable {

    SetCheckinIconRunnable(CheckinFragment.SessionStatusCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.fbConnected = true;
        listener.fragment.fbConnectButton.setImageLevel(!(listener.fragment.fbConnected) ? 0 : 1);
    }

    final CheckinFragment.SessionStatusCallback listener;
}
