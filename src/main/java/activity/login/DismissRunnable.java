/*
 * Posted to the UI thread by CreateAccountThread to hide the signup fragment's progress indicator.
 */
package activity.login;

class DismissRunnable implements Runnable {
    final CreateAccountThread thread;

    DismissRunnable(CreateAccountThread createaccountthread) {
        thread = createaccountthread;
    }

    @Override
    public void run() {
        thread.fragment.hideProgress();
    }
}
