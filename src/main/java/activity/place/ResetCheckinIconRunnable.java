/*
 * Marks Facebook as not connected on the checkin fragment and shows its connect button at image
 * level 0.
 */
package activity.place;

class ResetCheckinIconRunnable implements Runnable {

    ResetCheckinIconRunnable(CheckinFragment.SessionStatusCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.fbConnected = false;
        listener.fragment.fbConnectButton.setImageLevel(listener.fragment.fbConnected ? 1 : 0);
    }

    final CheckinFragment.SessionStatusCallback listener;
}
