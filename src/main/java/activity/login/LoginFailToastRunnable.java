/*
 * Shows a short login-failure toast when the server rejects the credentials. LoginRequestThread
 * has already hidden progress, so this task only toasts.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class LoginFailToastRunnable implements Runnable {
	final LoginRequestThread task;

	LoginFailToastRunnable( LoginRequestThread task1 ){
		task = task1;
	}

	@Override
	public void run(){
		Toast.makeText(task.listener.watcher.dialog.loginFragment.getActivity(),
				R.string.str_login_fail, Toast.LENGTH_SHORT).show();
	}
}
