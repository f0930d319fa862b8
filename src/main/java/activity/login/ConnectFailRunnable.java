/*
 * Run on the UI thread by FacebookLoginThread when its login steps throw: hides the signup
 * fragment's progress indicator and shows a short Facebook-connect failure toast.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class ConnectFailRunnable implements Runnable {
	final FacebookLoginThread thread;

	ConnectFailRunnable(FacebookLoginThread facebookloginthread) {
		thread = facebookloginthread;
	}

	@Override
	public void run() {
		thread.callback.fragment.hideProgress();
		Toast.makeText(thread.callback.fragment.getActivity(), R.string.str_fbconnect_fail,
				Toast.LENGTH_SHORT).show();
	}

}
