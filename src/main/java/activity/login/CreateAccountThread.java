/*
 * Creates the account on a worker thread and then signs it in. The chosen photo is uploaded first
 * so its id can travel in the signup extras; once the signup service accepts them, the entered
 * email and password are used to log in. With fragment arguments, the account is also signed in
 * through the Facebook token and the login screen is closed; without them, the Facebook-connect
 * offer is shown. Failures end either in toasts or in the thread stopping without a message.
 */
package activity.login;

import activity.MainActivity;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.taiwanyo.places.android.R;

import java.io.IOException;

import lib.api.ApiError;
import lib.api.auth.AuthManager;
import lib.api.account.SignupService;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

import org.json.JSONException;

class CreateAccountThread extends Thread {
    final SignupFragment fragment;
    /**
     * Signup fields for the signup service; the uploaded photo id is added just before sending.
     */
    private final Bundle extras;
    private final String email;
    private final String password;

    CreateAccountThread(SignupFragment signupfragment, Bundle bundle, String s, String s1) {
        fragment = signupfragment;
        extras = bundle;
        email = s;
        password = s1;
    }

    @Override
    public void run()
    {
        boolean loginFailed = true;
        // Gives this worker thread a Looper, which Toast.makeText needs when it is called here.
        Looper.prepare();
        Integer integer = fragment.uploadPhotoAndGetId();
        // With no upload id, uploadedPictureId is left out; e.g. id 42 is sent as the string "42".
        if(integer != null)
        {
            extras.putString("uploadedPictureId", String.valueOf(integer));
        }
        try {
            if (SignupService.getInstance().createAccount(fragment.getActivity(), extras).isSuccess()) {
                try {
                    ApiResponse loginResponse = AuthManager.getInstance().login(fragment.getActivity(), email, password);
                    if (loginResponse.isSuccess())
                    {
                        // With arguments, Facebook becomes the login type and the stored username
                        // and password are cleared before the token login.
                        if(fragment.hasArguments)
                        {
                            fragment.markConnected(null);
                            ConnectedServicesHelper.setLoginType(fragment.getActivity(), "facebook");
                            ConnectedServicesHelper.setUsername(fragment.getActivity(), null);
                            ConnectedServicesHelper.setPassword(fragment.getActivity(), null);
                            // The account is linked to the Facebook profile: signing in with the
                            // session's token stores its username, as the login screen's Facebook
                            // sign-in does, which then refreshes the menu and leaves the login screen.
                            Bundle token = new Bundle();
                            token.putString("token", SignupFragment.fbHelper.getAccessToken());
                            if (FacebookAuthService.getInstance().login(fragment.getActivity(), token).isSuccess()) {
                                fragment.getActivity().runOnUiThread(new DismissRunnable(this));
                                ((MainActivity) fragment.getActivity()).updateLoginState();
                                // Pops entries down to and including LOGINFRAGMENT, leaving the
                                // login screen.
                                fragment.getFragmentManager().popBackStack("LOGINFRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }
                        else
                        {
                            fragment.getActivity().runOnUiThread(new DismissRunnable(this));
                            fragment.showFacebookConnectDialog();
                        }
                        // Set once the email/password login succeeds, whatever the Facebook token
                        // login above returned.
                        loginFailed = false;
                    }
                } catch (IOException ex) {
                } catch (JSONException e) {
                } catch (ApiException e) {
                } catch (Exception e){
                }
                if (loginFailed) {
                    Toast.makeText(fragment.getActivity(), R.string.str_login_fail, Toast.LENGTH_SHORT).show();
                }
            }else if(fragment.getActivity() != null){
                Toast.makeText(fragment.getActivity(), "Create Account Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
        } catch (ApiException e) {
        } catch (ApiError e) {
            if(fragment.getActivity() != null)
            {
                Toast.makeText(fragment.getActivity(), "Create Account Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
        }
    }
}
