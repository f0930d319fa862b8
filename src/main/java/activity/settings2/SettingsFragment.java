/*
 * Settings screen that connects a Facebook account and sets sharing options. onCreateView reads
 * the stored connected-services state into fbConnected, shareReviewChecked and their toggle icons
 * and wires the click listeners; permission requests then come back through SessionStatusCallback,
 * which walks the granted set upward from email to publish_stream to manage_pages. The
 * awaitingLogin, awaitingPublish and awaitingManagePages flags say which request is in flight,
 * while pendingPermissionRequest and reauthorizing stop the same permission from being asked for
 * twice in a row. UI changes go through runnables posted on the activity's UI thread, and onPause
 * clears the awaiting flags.
 */
package activity.settings2;

import activity.BaseFragment;
import activity.place.FeedbackDialog;
import activity.splash.SplashActivity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.facebook.FacebookHelper;
import lib.api.model.FanPage;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;
import lib.util.NetworkUtils;

import org.json.JSONException;

public class SettingsFragment extends BaseFragment {

    /**
     * One helper shared by every instance of this fragment; the getInstance result is cast to
     * FacebookHelper.
     */
    static FacebookHelper facebookManager = (FacebookHelper) FacebookHelper.getInstance();
    /**
     * Passed to every permission request and session open below, so each answer re-enters
     * SessionStatusCallback.call.
     */
    Session.StatusCallback sessionCallback = new SessionStatusCallback();
    /**
     * Callback that fetches user info once the session is OPENED, without any permission walk.
     */
    Session.StatusCallback openedSessionCallback = new OpenedSessionCallback();
    ImageButton fbConnectButton;
    ImageButton shareReviewButton;
    ArrayList<HashMap<String, String>> returnedMessages = new ArrayList<HashMap<String, String>>();
    /**
     * Which request the session callback is serving. With all three false, call ignores every
     * state change; more than one can be true at once, as when a publish request also awaits
     * pages.
     */
    boolean awaitingLogin = false;
    boolean awaitingPublish = false;
    boolean awaitingManagePages = false;
    /**
     * Set just before asking for publish_stream or manage_pages and cleared when the next callback
     * arrives, so a callback that still lacks the asked permission ends the flow. Example: email
     * only and no login awaited, so the flag is set and publish requested; the user declines, the
     * callback again sees email only, the flag is cleared and share is turned off with no second
     * request.
     */
    private boolean pendingPermissionRequest = false;
    /**
     * Mirrored into fbConnectButton by updateViews: true means image level 1.
     */
    boolean fbConnected = false;
    boolean shareReviewChecked = false;
    /**
     * Guard like pendingPermissionRequest for the manage_pages request made when publish is
     * granted but no publish request is awaited: set on the way out, reset when the answer comes
     * back.
     */
    private boolean reauthorizing = false;
    /**
     * Pages listed by FanPageDialog after the account row; the dialog reads this field each time
     * it is built.
     */
    List<FanPage> fanPages = new ArrayList<FanPage>();
    /**
     * The bundle onCreateView received, handed later to the permission requests; null on a first
     * creation.
     */
    Bundle savedState;
    private RelativeLayout fansPageLayout;
    private ImageButton fansPageButton;
    private Button clearButton;
    private View rootView;

    /**
     * Inner class so it reads this fragment's fanPages and hands the dialog to the row listeners;
     * the annotation silences lint's ValidFragment check on it.
     */
    @SuppressLint("ValidFragment")
    public class FanPageDialog extends DialogFragment {

        // Enclosing settings fragment, reached by the row listeners' tasks
        final SettingsFragment settingsFragment = SettingsFragment.this;

        /**
         * Builds one row for the user account, then one per fan page in list order, and shades the
         * row matching the stored share target. The account row matches when the target equals the
         * username, a page row when it equals the page id. An empty fanPages leaves the account
         * row alone.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View v = inflater.inflate(R.layout.dialog_fanspagelist, null);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog
            // layout
            final LinearLayout rl = (LinearLayout) v
                    .findViewById(R.id.fansPageDialogContent);
            // Empties the container so it holds only the rows added below.
            rl.removeAllViews();
            final List<FanPage> fanpages = fanPages;

            final TextView account = new TextView(getActivity());
            account.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            account.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The username is both the row text and, read back from the view, the name given to
            // ShareTargetClickListener.
            account.setText(ConnectedServicesHelper.getUsername(getActivity()));
            account.setTextColor(Color.parseColor("#636363"));
            account.setTextSize(20);
            account.setPadding(6, 6, 0, 6);
            // The null check comes first so equals is never called on a missing target.
            if ((ConnectedServicesHelper.getShareTargetId(getActivity()) != null) &&
                    ConnectedServicesHelper.getShareTargetId(getActivity()).equals(ConnectedServicesHelper.getUsername(getActivity()))) {
                account.setBackgroundColor(Color.parseColor("#dddddd"));
            }
            String accountName = account.getText().toString();
            account.setOnClickListener(new ShareTargetClickListener(this, accountName));

            rl.addView(account);
            for (int i = 0; i < fanpages.size(); i++) {
                FanPage fanpage = fanpages.get(i);
                final TextView tv = new TextView(getActivity());

                // Every page row starts on the plain background; the check below replaces it for
                // the chosen page.
                tv.setBackgroundColor(Color.parseColor("#ffffff"));
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setText(fanpage.getName());
                tv.setTextColor(Color.parseColor("#636363"));
                tv.setTextSize(20);
                tv.setPadding(6, 6, 0, 6);
                if ((ConnectedServicesHelper.getShareTargetId(getActivity()) != null) &&
                        ConnectedServicesHelper.getShareTargetId(getActivity()).equals(fanpage.getId())) {
                    tv.setBackgroundColor(Color.parseColor("#dddddd"));
                }
                // Page rows hand the listener the FanPage itself, while the account row hands only
                // a name string.
                tv.setOnClickListener(new AccountSelectClickListener(this, fanpage));
                rl.addView(tv);

            }

            builder.setView(v);
            return builder.create();
        }
    }

    /**
     * Sends the token and expiry to the login service. JSONException and ApiException are
     * swallowed, so null means failure and callers must check for it. Synchronized on the
     * fragment, so it never overlaps logout.
     */
    synchronized ApiResponse loginWithToken(String token, String expires) {
        ApiResponse r = null;
        try {
            Bundle params = new Bundle();
            params.putString("token", token);
            params.putString("expires", expires);
            r = FacebookAuthService.getInstance().login(getActivity(), params);
        } catch (JSONException e) {
        } catch (ApiException e) {
        }
        return r;
    }

    /**
     * Asynchronous request; the result reaches UserInfoCallback, not this method.
     */
    private void fetchUserInfo(final Session session) {
        Request.executeMeRequestAsync(session, new UserInfoCallback(this));
    }

    /**
     * Like fetchUserInfo, but SessionUserCallback also gets the session whose permissions were
     * just checked.
     */
    private void fetchUserInfoWithPermissions(final Session session) {
        Request.executeMeRequestAsync(session, new SessionUserCallback(this, session));
    }

    /**
     * Same failure rule as loginWithToken: a swallowed exception leaves null.
     */
    final synchronized ApiResponse logout() {
        ApiResponse r = null;
        try {
            r = FacebookAuthService.getInstance().logout(getActivity());
        } catch (JSONException e) {
        } catch (ApiException e) {
        }
        return r;
    }

    /**
     * Handles each session change from permission requests. After the guards, the granted list
     * selects one of three branches, email only, email with publish_stream, or all three with
     * manage_pages, and each branch finishes, asks for the next permission, or stops on a declined
     * one.
     */
    public class SessionStatusCallback implements Session.StatusCallback {
        final SettingsFragment fragment = SettingsFragment.this;

        @Override
        public void call(final Session session, SessionState state,
                         final Exception exception) {
            // A callback that arrives with no request awaited, for instance after onPause cleared
            // the flags, does nothing.
            if (awaitingLogin || awaitingPublish || awaitingManagePages) {
                final FragmentActivity activity = getActivity();
                // A detached fragment cannot post UI work, so the flow is dropped by clearing the
                // flags.
                if (activity == null) {
                    awaitingLogin = false;
                    awaitingPublish = false;
                    awaitingManagePages = false;
                } else {
                    if (exception != null) {
                        // The user cancelled: each awaited request gets its own rollback runnable,
                        // possibly several, then the session is closed and nothing else runs.
                        if (exception instanceof FacebookOperationCanceledException) {
                            if (awaitingLogin) {
                                awaitingLogin = false;
                                activity.runOnUiThread(new ResetToggleStatesRunnable(this));
                            }
                            if (awaitingPublish) {
                                awaitingPublish = false;
                                activity.runOnUiThread(new ShareOffCheckRunnable(this));
                            }
                            if (awaitingManagePages) {
                                awaitingManagePages = false;
                                activity.runOnUiThread(new ClearUserIdRunnable(this));
                            }
                            facebookManager.closeSession();
                            return;
                        }
                        // Other errors are printed and the progress hidden, but handling
                        // continues, so a session that still reports open goes on to the
                        // permission check.
                        exception.printStackTrace();
                        hideProgress();
                    }
                    // Reads the helper's current state, not the state argument; any state other
                    // than OPENED or OPENED_TOKEN_UPDATED skips to the refresh at the end.
                    if (facebookManager.getSessionState().equals(SessionState.OPENED)
                            || facebookManager.getSessionState()
                            .equals(SessionState.OPENED_TOKEN_UPDATED)) {
                        if (session != null) {
                            List<String> permissions = session.getPermissions();
                            if (permissions != null) {
                                // Joins the names with a tab after each, so the checks below are
                                // substring searches. Example: email and publish_stream give
                                // email, tab, publish_stream, tab, which has no manage_pages and
                                // takes the second branch.
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < permissions.size(); i++) {
                                    sb.append(permissions.get(i));
                                    sb.append("\t");
                                }
                                String grantedPermissions = sb.toString();
                                if (!(awaitingLogin || awaitingPublish || awaitingManagePages)) {
                                    return;
                                }

                                if (grantedPermissions.indexOf("email") >= 0 &&
                                        grantedPermissions.indexOf("publish_stream") < 0) {
                                    ConnectedServicesHelper.setFacebookEmailGranted(activity, true);
                                    // Any exception left here is not a cancel, which returned
                                    // earlier; the flow stops with UpdateFragmentRunnable and no
                                    // further request.
                                    if (exception != null) {
                                        exception.printStackTrace();
                                        if (exception instanceof FacebookOperationCanceledException) {}
                                        if (pendingPermissionRequest) {
                                            pendingPermissionRequest = false;
                                        }
                                        SettingsFragment.this.getActivity().runOnUiThread(new UpdateFragmentRunnable(this));
                                        return;
                                    } else {
                                        // This callback answers the publish request made below and
                                        // publish_stream is still missing, so share is turned off
                                        // and the fragment redrawn instead of asking again.
                                        if (pendingPermissionRequest) {
                                            pendingPermissionRequest = false;
                                            if (activity != null &&
                                                    grantedPermissions.indexOf("email") >= 0 &&
                                                    grantedPermissions.indexOf("publish_stream") < 0) {
                                                activity.runOnUiThread(new ShareOffRunnable(this));
                                            }
                                            SettingsFragment.this.getActivity().runOnUiThread(new RedrawFragmentRunnable(this));
                                            return;
                                        }
                                        // For a login the email grant is enough, so user info is
                                        // fetched; a publish or pages request first needs
                                        // publish_stream. When requestPublishPermissions returns
                                        // null the session is opened for publishing instead.
                                        if (awaitingLogin) {
                                            fetchUserInfoWithPermissions(session);
                                        } else {
                                            pendingPermissionRequest = true;
                                            if (facebookManager.requestPublishPermissions(SettingsFragment.this, savedState, sessionCallback) == null) {
                                                facebookManager.openForPublish(SettingsFragment.this, sessionCallback);
                                            }
                                        }
                                    }
                                } else if (grantedPermissions.indexOf("email") >= 0 &&
                                        grantedPermissions.indexOf("publish_stream") >= 0 &&
                                        grantedPermissions.indexOf("manage_pages") < 0) {
                                    // publish_stream is granted: the flag is stored and the share
                                    // toggle posted on before deciding whether manage_pages is
                                    // still wanted.
                                    ConnectedServicesHelper.setFacebookPublishGranted(activity, true);
                                    activity.runOnUiThread(new ShareOnRunnable(this));
                                    // A publish request without pages ends by fetching user info;
                                    // with pages it asks for manage_pages once, and a returning
                                    // callback that still lacks manage_pages only clears
                                    // pendingPermissionRequest.
                                    if (awaitingPublish) {
                                        if (!awaitingManagePages) {
                                            fetchUserInfoWithPermissions(session);
                                            return;
                                        } else {
                                            if (pendingPermissionRequest) {
                                                pendingPermissionRequest = false;
                                                return;
                                            } else {
                                                pendingPermissionRequest = true;
                                                if (facebookManager.requestManagePagesPermissions(SettingsFragment.this, savedState, sessionCallback) == null) {
                                                    facebookManager.openForManagePages(SettingsFragment.this, sessionCallback);
                                                }
                                                return;
                                            }
                                        }
                                    } else if (reauthorizing) {
                                        // The answer to the manage_pages request made in the next
                                        // branch still lacks that permission, so the flag is
                                        // cleared and the flow stops.
                                        reauthorizing = false;
                                        return;
                                    } else {
                                        // First arrival outside a publish request: mark it and ask
                                        // for manage_pages, falling back to openForManagePages
                                        // when the request returns null.
                                        reauthorizing = true;
                                        if (facebookManager.requestManagePagesPermissions(SettingsFragment.this, savedState, sessionCallback) == null) {
                                            facebookManager.openForManagePages(SettingsFragment.this, sessionCallback);
                                        }
                                        return;
                                    }
                                } else if (grantedPermissions.indexOf("email") >= 0 &&
                                        grantedPermissions.indexOf("publish_stream") >= 0 &&
                                        grantedPermissions.indexOf("manage_pages") >= 0) {
                                    // Everything granted: both flags stored, the connect toggle
                                    // posted on and user info fetched.
                                    ConnectedServicesHelper.setFacebookEmailGranted(activity, true);
                                    ConnectedServicesHelper.setFacebookPublishGranted(activity, true);
                                    activity.runOnUiThread(new ConnectOnRunnable(this));
                                    fetchUserInfoWithPermissions(session);
                                    return;
                                } else if (exception != null) {
                                    // No branch matched, which happens when email is missing. With
                                    // an exception the callback returns here; without one it goes
                                    // on to the refresh below.
                                    exception.printStackTrace();
                                    if (exception instanceof FacebookOperationCanceledException) {}
                                    return;
                                }
                            }
                        } else {
                            // No session object: NoOpRunnable is posted, then the refresh runs.
                            activity.runOnUiThread(new NoOpRunnable(this));
                        }
                    }
                    // Reached by every path that does not return earlier: other session states,
                    // null session or permissions, unmatched permissions without an exception, and
                    // the email-only branch after it fetches user info or asks for publish_stream.
                    SettingsFragment.this.getActivity().runOnUiThread(new RefreshFragmentRunnable(this));
                }
            }
        }

    }

    /**
     * Reacts only to OPENED, not OPENED_TOKEN_UPDATED, by fetching user info; the exception
     * argument is not read.
     */
    public class OpenedSessionCallback implements Session.StatusCallback {
        @Override
        public void call(final Session session, SessionState state,
                         Exception exception) {
            if (facebookManager.getSessionState().equals(SessionState.OPENED)) {
                fetchUserInfo(session);
            }
        }
    }

    /**
     * Shows the toggles as fbConnected and shareReviewChecked say and hides the progress.
     */
    void updateViews() {
        fbConnectButton.setImageLevel(fbConnected ? 1 : 0);
        shareReviewButton.setImageLevel(shareReviewChecked ? 1 : 0);
        hideProgress();
    }

    /**
     * Sets this fragment as the dialog's target under requestCode, so a result the dialog returns
     * arrives in onActivityResult, where a code of zero or less takes the reset path.
     */
    public void showReturnedMessage(ArrayList<HashMap<String, String>> messages, int requestCode) {
        DialogFragment newFragment = FeedbackDialog.newInstance(messages);
        newFragment.setTargetFragment(this, requestCode);
        newFragment.show(getFragmentManager(), "ReturnedMessageDialog");
    }

    /**
     * Acts only while attached and resumed, since a transaction committed after the state is saved
     * throws IllegalStateException. Removes this fragment, then pops the back stack through the
     * entry named SettingsFragment.
     */
    public void closeSettings() {
        if (getActivity() != null && isResumed()) {
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().popBackStack(
                    "SettingsFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Positive codes belong to the Facebook flows and go to super and the helper; zero or less
        // triggers the reset: clear stored data, schedule SplashActivity and end the process.
        if (requestCode > 0) {
            super.onActivityResult(requestCode, resultCode, data);
            facebookManager.onActivityResult(this, requestCode, resultCode, data);
        } else {
            NetworkUtils.clearData(getActivity());
            Intent intent = new Intent(getActivity(), SplashActivity.class);

            // FLAG_CANCEL_CURRENT replaces any pending intent already held under the same fixed
            // request code.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), 123456, intent , PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 100 ms from now. It must be set before killProcess, which ends the
            // process at once.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for the permission requests the session callback makes later.
        savedState = savedInstanceState;

        rootView = inflater.inflate(R.layout.fragment_settings, container,
                false);

        fbConnectButton = (ImageButton) rootView.findViewById(R.id.chkFBConnect);
        // A null mask leads to the else branch below, where both toggles start off.
        String mask = ConnectedServicesHelper.getConnectedServices(getActivity());
        shareReviewButton = (ImageButton) rootView.findViewById(R.id.chkFBShareToReviewCheckin);
        fansPageButton = (ImageButton) rootView.findViewById(R.id.imageButtonFBShareToFansPage);
        fansPageLayout = (RelativeLayout) rootView.findViewById(R.id.settingsFBShareToFansPageLayout);
        clearButton = (Button) rootView.findViewById(R.id.clearButton);

        clearButton.setOnClickListener(new ClearCacheClickListener(this));
        if (mask != null) {
            // Both values come from the same isShareEnabled call, so the review toggle is on
            // exactly when sharing is enabled; fbConnected needs that plus facebook in the mask
            // and email granted. Example: mask with facebook, email granted, sharing off gives
            // both toggles off.
            boolean shareToTimeline = ConnectedServicesHelper.isShareEnabled(getActivity());
            boolean shareToReviewCheckin = ConnectedServicesHelper.isShareEnabled(getActivity());

            if (mask.contains("facebook")) {
                if (!ConnectedServicesHelper.isFacebookEmailGranted(getActivity())) {
                    fbConnected = false;
                    fbConnectButton.setImageLevel(0);
                } else {
                    if (shareToTimeline) {
                        fbConnected = true;
                        fbConnectButton.setImageLevel(1);
                    } else {
                        fbConnected = false;
                        fbConnectButton.setImageLevel(0);
                    }
                }
            } else {
                fbConnected = false;
                fbConnectButton.setImageLevel(0);
            }
            if (shareToTimeline && shareToReviewCheckin) {
                shareReviewButton.setImageLevel(1);
                shareReviewChecked = true;
            } else {
                shareReviewButton.setImageLevel(0);
                shareReviewChecked = false;
            }
        } else {
            fbConnectButton.setImageLevel(0);
            shareReviewButton.setImageLevel(0);
            fbConnected = false;
            shareReviewChecked = false;
        }

        fbConnectButton.setOnClickListener(new FacebookConnectClickListener(this));
        shareReviewButton.setOnClickListener(new ShareToggleClickListener(this));
        fansPageLayout.setOnClickListener(new ShareClickListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        // Clears only the awaiting flags: later callbacks are ignored, but
        // pendingPermissionRequest and reauthorizing keep their values.
        super.onPause();
        awaitingLogin = false;
        awaitingPublish = false;
        awaitingManagePages = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Detached: hide progress and call closeSettings, which itself does nothing without an
        // activity; attached: install the left and right header listeners.
        if (getActivity() == null) {
            hideProgress();
            closeSettings();
        } else {
            setLeftButtonListener(new SlidingMenuToggleClickListener(this));
            setRightButtonListener(new SlidingMenuSwitchClickListener(this));
        }
    }

}
