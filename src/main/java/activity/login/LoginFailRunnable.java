/*
 * Posted by FacebookLoginThread when the token login returns an unsuccessful response: hides the
 * progress indicator and shows the short Facebook-connect failure toast.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class LoginFailRunnable implements Runnable {
    final FacebookLoginThread thread;

    LoginFailRunnable(FacebookLoginThread facebookloginthread) {
        thread = facebookloginthread;
    }

    @Override
    public void run() {
        thread.callback.fragment
                .hideProgress();
        Toast.makeText(thread.callback.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
    }
}
