/*
 * UI-thread task for a login request that threw before finishing. It hides the progress indicator,
 * which may still be showing, and displays the login-failure toast.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class LoginFailureRunnable implements Runnable {
	final LoginRequestThread task;

	LoginFailureRunnable( LoginRequestThread task1 ){
		task = task1;
	}

	@Override
	public void run()
	{
		task.listener.watcher.dialog.loginFragment.hideProgress();
		Toast.makeText(task.listener.watcher.dialog.loginFragment.getActivity(),
				R.string.str_login_fail,
				Toast.LENGTH_SHORT).show();
	}
}
