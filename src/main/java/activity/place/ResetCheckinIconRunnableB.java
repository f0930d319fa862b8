/*
 * Clears the checkin fragment's fbConnected flag and redraws its connect button from that flag,
 * which always gives image level 0.
 */
package activity.place;

class ResetCheckinIconRunnableB implements Runnable {

    ResetCheckinIconRunnableB(CheckinFragment.SessionStatusCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.fbConnected = false;
        this.listener.fragment.fbConnectButton.setImageLevel(listener.fragment.fbConnected ? 1 : 0);
    }

    final CheckinFragment.SessionStatusCallback listener;
}
