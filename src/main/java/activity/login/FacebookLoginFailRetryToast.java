/*
 * UI-thread task that FacebookLoginThread2 posts when its login attempt throws. It hides the
 * owner's progress indicator and shows a short Facebook-login failure toast.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class FacebookLoginFailRetryToast implements Runnable {
	final FacebookLoginThread2 task;

	FacebookLoginFailRetryToast( FacebookLoginThread2 task1 ){
		task = task1;
	}

	@Override
	public void run()
	{
		task.fragment.owner.hideProgress();
		Toast.makeText(task.fragment.owner.getActivity(),
				R.string.str_fblogin_fail,
				Toast.LENGTH_SHORT).show();
	}
}
