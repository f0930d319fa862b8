/*
 * UI-thread task posted on login submit that shows the login fragment's progress indicator.
 */
package activity.login;

class LoginDialogDismissRunnable implements Runnable {
	final LoginSubmitClickListener task;

	LoginDialogDismissRunnable( LoginSubmitClickListener task1 ){
		task = task1;
	}

	@Override
	public void run(){
		task.watcher.dialog.loginFragment.showProgress();
	}
}
