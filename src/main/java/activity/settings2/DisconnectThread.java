/*
 * Runs the fragment's logout off the UI thread after the connect switch is turned off.
 */
package activity.settings2;

class DisconnectThread extends Thread {
    final FacebookConnectClickListener listener;
    DisconnectThread(FacebookConnectClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.fragment.logout();
    }
}
