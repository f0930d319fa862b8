/*
 * Builds the screen for writing a check-in for the place passed in the arguments: a text box with
 * a character counter, one optional photo, a friend picker and a Facebook connect toggle. Each
 * control is wired to a listener class in this package that reads and writes this fragment's
 * fields and calls its methods. Facebook connection goes through the shared session manager:
 * listeners open a session, SessionStatusCallback asks for read and then publish permission and
 * requests the user, and MeRequestCallback starts the token exchange on a worker thread. Results
 * from the picker, camera and gallery come back through onActivityResult and update
 * selectedFriends, imageUri and the attachment view.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import lib.api.facebook.FacebookHelper;
import lib.api.model.Checkin;
import lib.api.model.Place;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;
import lib.util.FileUtils;
import lib.util.image.ImageUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Lint flags fragments that have a constructor with arguments or are non-static inner classes,
 * because the framework re-creates fragments through the no-argument constructor; this suppression
 * silences that check.
 */
@SuppressLint("ValidFragment")
public class CheckinFragment extends BaseFragment {
    /**
     * File location of the attached photo, or null when there is none; clearAttachment resets it,
     * and ToggleDeleteClickListener ignores taps while it is null.
     */
    Uri imageUri;
    /**
     * Mirrors the connect button state: set true when a connection starts or succeeds, and false
     * when publish permission is missing or the user turns posting off.
     */
    boolean fbConnected;
    /**
     * Friend selection read back from the application object after the picker returns, and passed
     * to the picker again as its preselection.
     */
    String selectedFriends;
    public static final Uri friendPickerUri = Uri.parse("picker://friend");
    /**
     * Static, so every instance of this fragment shares one Facebook session manager.
     */
    static FacebookHelper sessionManager = (FacebookHelper) FacebookHelper.getInstance();
    /**
     * Bundle from the latest onCreateView, handed to the session manager whenever a session or a
     * publish-permission request is started.
     */
    Bundle savedState;
    Intent intentCache;
    boolean attachmentDeleteMode = false;
    String pendingTextA = null;
    String pendingTextB = null;
    /**
     * True while a publish-permission request is pending, so SessionStatusCallback can tell the
     * answer to that request apart from the first read-only login; listeners clear it before
     * opening a new session.
     */
    boolean awaitingPermission = false;
    /**
     * Set when an add-friend tap had to connect first; ShowConnectedRunnable clears it and opens
     * the picker once the token exchange succeeds.
     */
    boolean pickFriendsAfterConnect = false;
    /**
     * Registered with the session manager in onStart and removed in onStop.
     */
    Session.StatusCallback statusCallback = new SessionStatusCallback();
    Session.StatusCallback reauthCallback = new PermissionCheckCallback();
    
    EditText contentEditText;
    private ImageButton addFriendButton, toggleDeleteButton;
    ImageButton fbConnectButton;
    private ImageView attachmentImage, deleteIcon;
    private TextView wordCountText, currentImageCount;
    private Button submitButton;
    private RelativeLayout subtitleLayout;
	
    Place place;
    /**
     * PermissionCheckCallback starts a publish only while this is non-null.
     */
    Checkin venue = null;
    ScrumptiousApplication app = null;
    ArrayList<HashMap<String,String>> returnedMessages = new ArrayList<HashMap<String,String>>();
    /**
     * Stored in onAttach, so the toast helpers below still have a context after getActivity()
     * starts returning null.
     */
    FragmentActivity hostActivity = null;
    
	/**
	 * The no-argument form, used when the framework re-creates the fragment, leaves the title
	 * empty.
	 */
	public CheckinFragment() {
		super();
        this.title = "";
	}

    public CheckinFragment(String title) {
        super();
        this.title = title;
    }

    /**
     * Passes the Facebook access token and its expiry, despite the parameter names, to the app's
     * auth service login and returns its response. It returns null when that call throws a JSON or
     * API error. It is synchronized, so calls on one fragment run one at a time; FbConnectThread
     * calls it from its worker thread.
     */
    synchronized ApiResponse exchangeToken(String authIdentity, 
    		String authPassword) {
        ApiResponse mAccessToken = null;
		try {
			Bundle params = new Bundle();
	        params.putString("token", authIdentity);
	        params.putString("expires", authPassword);

			mAccessToken = FacebookAuthService.getInstance().login(getActivity(),
					params);
		}catch (JSONException | ApiException e) {
			mAccessToken = null;
		}
        return mAccessToken;
    }

    /**
     * Requires arguments that hold a serializable "place" and a MainActivity host, because both
     * are read and cast without checks. Every listener gets a reference to this fragment and
     * shares its fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
    	Bundle place_data = this.getArguments();
        place = (Place)place_data.getSerializable("place");
        savedState = savedInstanceState;
        View view = inflater.inflate(R.layout.fragment_writecheckin, container, false);
    	final MainActivity activity = (MainActivity) getActivity();
        app = (ScrumptiousApplication) getActivity().getApplication();

        subtitleLayout = (RelativeLayout)view.findViewById(R.id.subtitle);
        subtitleLayout.setOnClickListener(null);

        fbConnected = ConnectedServicesHelper.isFacebookConnected(activity);
        fbConnectButton = (ImageButton)view.findViewById(R.id.fbconnect);
        boolean isFbSessionStillValid = ConnectedServicesHelper.isFacebookConnected(activity);
        boolean isFbWriteLive = ConnectedServicesHelper.isFacebookPublishGranted(activity);
        // For example, a stored session with only read permission gives false and image level 0; a
        // session that also has publish permission gives level 1.
        if (!isFbSessionStillValid || !isFbWriteLive) {
            fbConnected = false;
        } else {
            fbConnected = true;
        }
        fbConnectButton.setImageLevel(fbConnected ? 1 : 0);
        fbConnectButton.setOnClickListener(new FbConnectClickListener(this, activity));
        
        wordCountText = (TextView)view.findViewById(R.id.wordCount);
        // Shows a count of zero against the configured maximum before any text is typed.
        updateCharCount(0);

        contentEditText = (EditText)view.findViewById(R.id.checkinContent);
        contentEditText.addTextChangedListener(new ContentTextWatcher(this));

        // The hint is cleared on the first touch of the text box.
        contentEditText.setOnTouchListener(new HintClearTouchListener(this));

        addFriendButton = (ImageButton)view.findViewById(R.id.addFriend);
        addFriendButton.setOnClickListener(new AddFriendClickListener(this,activity));
        
        attachmentImage = (ImageView)view.findViewById(R.id.imgAttachment);

        currentImageCount = (TextView)view.findViewById(R.id.currentImageCount);
        // The photo count starts at zero; it is set to 1 when a camera or gallery image arrives
        // and back to 0 by clearAttachment.
        currentImageCount.setText(String.format(getResources().getString(R.string.str_writecheckin_currentimagecount), 0));
        attachmentImage.setOnClickListener(new AttachmentClickListener(this));

        deleteIcon = (ImageView)view.findViewById(R.id.ic_photo_delete);
        deleteIcon.setOnClickListener(new DeleteAttachmentClickListener(this));
        
        toggleDeleteButton = (ImageButton)view.findViewById(R.id.toggleDeleteAttachmentMode);
        toggleDeleteButton.setImageLevel(attachmentDeleteMode ? 1 : 0);
        toggleDeleteButton.setOnClickListener(new ToggleDeleteClickListener(this));

        submitButton = (Button)view.findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitClickListener(this, activity));
        
        return view;
    }
    
    /**
     * If the fragment is no longer attached, it leaves the check-in by popping the back stack;
     * otherwise it sets the title-bar button handlers again each time it resumes.
     */
    @Override
    public void onResume()
    {
    	super.onResume();
    	if(getActivity() == null) {
    		this.leaveCheckin();
    		return;
    	}
    	
    	setLeftButtonListener(new OpenSlidingMenuListener(this));
    	setRightButtonListener(new MenuClickListener2(this));
    }
    
    /**
     * Shows the add-photo placeholder again, sets the count to 0, leaves delete mode (which hides
     * the delete icon) and drops imageUri. Used both by the delete icon and by attachment taps in
     * delete mode.
     */
    final void clearAttachment() {
    	attachmentImage.setImageResource(R.drawable.img_writecheckin_addphoto);
        currentImageCount.setText(String.format(getResources().getString(R.string.str_writecheckin_currentimagecount), 0));
        setAttachmentDeleteMode(false);
        imageUri = null;
    }
    
    /**
     * Keeps the flag, the toggle button's image level and the delete icon's visibility in step, so
     * delete mode should be changed only through here.
     */
    void setAttachmentDeleteMode(boolean deleteMode) {
    	attachmentDeleteMode = deleteMode;
        toggleDeleteButton.setImageLevel(deleteMode ? 1 : 0);
        deleteIcon.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
    }
    
    /**
     * Counts characters, not words. At or above the configured maximum the counter turns red; for
     * example, with a maximum of 140, 140 characters shows red and 139 shows gray.
     */
    final void updateWordCount() {
    	int currentCount = contentEditText.getText().length();
        int maxCount = getResources().getInteger(R.integer.maxLengthCheckinContent);
        updateCharCount(currentCount);
        if (currentCount >= maxCount) {
            wordCountText.setTextColor(getResources().getColor(R.color.translucent_red));
        } else {
            wordCountText.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    /**
     * The format string takes two integers in order: the current length and the configured
     * maximum.
     */
    private void updateCharCount(int currentCount) {
        String counterStr = String.format(getResources().getString(R.string.str_writecheckin_currentcontentlength),
                currentCount, getResources().getInteger(R.integer.maxLengthCheckinContent));
        wordCountText.setText(counterStr);
    }

    /**
     * Builds an explicit intent for PickerActivity that carries the data URI, the connected
     * Facebook user id and the multi-select and title-bar flags. It adds the previous selection
     * when there is one and starts the activity for a result under returnCode. Both callers pass
     * 15, which onActivityResult treats as a friend pick.
     */
    void openFriendPicker(Uri data, int returnCode) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.isOpened();
        }

        Intent intent = new Intent();

        intent.setData(data);
        
        String userId = ConnectedServicesHelper.getFacebookUserId(getActivity().getApplicationContext());
        intent.putExtra("com.facebook.widget.FriendPickerFragment.UserId", userId);
        intent.putExtra("com.facebook.widget.FriendPickerFragment.MultiSelect", true);
        intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", true);
        if (selectedFriends != null && !StringUtils.isEmpty(selectedFriends)) {
        	intent.putExtra("com.facebook.android.PickerFragment.Selection", selectedFriends);
        }

        intent.setClass(getActivity(), PickerActivity.class);
        startActivityForResult(intent, returnCode);
    }

    /**
     * Every result goes first to the session manager, so Facebook login and permission screens can
     * finish their work; the request code then selects the branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        sessionManager.onActivityResult(this, requestCode, resultCode, intent);
        // 15: friend picker, 0: photo taken with the camera, 1: photo chosen from the gallery
        if (requestCode == 15 || requestCode == 100) {
            // The picker's selection is read from the application object, not from the returned
            // intent.
            selectedFriends = ((ScrumptiousApplication)getActivity().getApplication()).getSearchText();
        	if (requestCode != 100 &&resultCode == Activity.RESULT_OK && requestCode>=0) {
        		if (selectedFriends !=  null && !StringUtils.isEmpty(selectedFriends)) {

        		}
        	}
        } else if (requestCode == 0) {
            // Requires imageUri to have been set before the capture started, because its path is
            // read whatever the result code is. On success, that file is shown and the count
            // becomes 1.
            File file = new File(imageUri.getPath());
            if (resultCode == Activity.RESULT_OK) {
            	ImageUtils.loadImage(getActivity(), attachmentImage, imageUri);
            	currentImageCount.setText(String.format(getResources().getString(R.string.str_writecheckin_currentimagecount), 1));
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != intent) {
        	ImageUtils.loadImage(getActivity(), attachmentImage, intent.getData());
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(getActivity(), intent.getData(),
                                                    proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(index);
            if (path== null) {
            	File file = new File(imageUri.getPath());
            	FileUtils.copyUriToFile(getActivity(), intent.getData(), file);
            } else {
            	imageUri = Uri.fromFile(new File((cursor.getString(index))));
            }
            cursor.close();
            currentImageCount.setText(String.format(getResources().getString(R.string.str_writecheckin_currentimagecount), 1));
        }
    }

    /**
     * statusCallback gets session changes only between onStart and onStop, so a stopped fragment
     * does not react to session events.
     */
    @Override
    public void onStart() {
        super.onStart();
        sessionManager.addCallback(statusCallback);
        
    }

    @Override
    public void onStop() {
        super.onStop();
        sessionManager.removeCallback(statusCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * Asks the Graph API for the current user without blocking; MeRequestCallback continues the
     * connect flow from the result.
     */
    private void requestMe(Session session) {
        Request.executeMeRequestAsync(session, new MeRequestCallback(this));
    }

    /**
     * Status callback that publishes only when the session is open, a venue is set and the granted
     * permissions include email, publish_stream and manage_pages. In that case it starts a
     * FacebookPublishThread with the current time in milliseconds as the registered id. When
     * publish_stream or manage_pages is missing, the matching branches below do nothing.
     */
    public class PermissionCheckCallback implements Session.StatusCallback {
        final CheckinFragment fragment = CheckinFragment.this;
        @Override
        public void call(Session session, SessionState state, Exception exception) {

        	@SuppressWarnings("unused")
            final Activity activity = getActivity();
            if ( sessionManager.getSessionState().equals(SessionState.OPENED) ||
                    sessionManager.getSessionState().equals(SessionState.OPENED_TOKEN_UPDATED)) {
                if (session !=null) {
                    List<String> session_permissions = session.getPermissions();
                    if (null != session_permissions) {
                        // Joins the granted permissions into one tab-separated string that the
                        // checks below search by substring; for example, [email, publish_stream]
                        // becomes "email\tpublish_stream\t".
                        StringBuilder permissions = new StringBuilder();
                        for (int loop = 0; loop < session_permissions.size(); loop++) {
                            permissions.append(session_permissions.get(loop));
                            permissions.append("\t");
                        }
                        String result = permissions.toString();
                        if (result.indexOf("email") >= 0 && result.indexOf("publish_stream") < 0) {

                        } else if (result.indexOf("email") >= 0 && result.indexOf("publish_stream") >= 0 && result.indexOf("manage_pages") < 0) {
                            
                        } else if (null != venue) {
                            if (result.indexOf("email") >= 0 && result.indexOf("publish_stream") >= 0 &&
                                    result.indexOf("manage_pages") >=0) {
                                long registeredId = Calendar.getInstance().getTimeInMillis();
                                try {
                                    Thread threadpublish = new FacebookPublishThread(this, registeredId, session);
                                    threadpublish.start();
                                    
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } 
                    }
                }
            }
        }
    }
    
    /**
     * Runs the two steps of a Facebook connection. When an open session has email but not
     * publish_stream, it records the connection; the first time, it sets awaitingPermission and
     * asks for publish permission, and the next call with the flag set ends the flow. Once
     * publish_stream is present, it records both grants and requests the user, which leads to the
     * token exchange. Errors, a missing session or permission list, and states other than opened
     * send their UI work to runnables on the UI thread.
     */
    class SessionStatusCallback implements Session.StatusCallback {
        final CheckinFragment fragment = CheckinFragment.this;
        @Override
        public void call(Session session, SessionState state, Exception exception) {

            final Activity activity = getActivity();
            if ( sessionManager.getSessionState().equals(SessionState.OPENED) ||
                    sessionManager.getSessionState().equals(SessionState.OPENED_TOKEN_UPDATED)) {
                if (session !=null) {
                    List<String> session_permissions = session.getPermissions();
                    if (null != session_permissions) {
                        StringBuilder permissions = new StringBuilder();
                        for (int loop = 0; loop < session_permissions.size(); loop++) {
                            permissions.append(session_permissions.get(loop));
                            permissions.append("\t");
                        }
                        String result = permissions.toString();
                        // For example, a first login that grants only email, with
                        // awaitingPermission false, ends up in the else branch below that asks for
                        // publish permission.
                        if (result.indexOf("email") >= 0 && result.indexOf("publish_stream") < 0) {
                            ConnectedServicesHelper.setFacebookConnected(activity, true);
                            if (exception != null) {
                                exception.printStackTrace();
                                boolean isCancelled = exception instanceof FacebookOperationCanceledException;
                                if (activity != null) {
                                    activity.runOnUiThread(new ResetCheckinIconRunnable( this));
                                }
                                // An error while a publish request was pending also clears the
                                // flag, so the next connect attempt starts from the first step.
                                if (awaitingPermission) {
                                    awaitingPermission = false;
                                }
                                return;
                            } else {
                                if (awaitingPermission) {
                                    awaitingPermission = false;
                                    if (activity != null) {
                                        activity.runOnUiThread(new ResetCheckinIconRunnableB( this));
                                    }
                                    return;
                                }else {
                                    // ask for publish permissions next, opening a new session if that is not possible
                                    awaitingPermission = true;
                                    // When requestPublishPermissions returns null, a new session
                                    // is opened for publishing, reporting to the same callback.
                                    if (sessionManager.requestPublishPermissions(CheckinFragment.this, savedState, statusCallback) == null) {
                                        sessionManager.openForPublish(CheckinFragment.this, statusCallback);
                                    }
                                    return;
                                }
                            }
                        } else if (result.indexOf("email") >= 0 && result.indexOf("publish_stream") >= 0) {
                            ConnectedServicesHelper.setFacebookConnected(activity, true);
                            ConnectedServicesHelper.setFacebookPublishGranted(activity, true);
                            if (activity != null) {
                                activity.runOnUiThread(new SetCheckinIconRunnable( this));
                            }
                            requestMe(session);
                            return;
                        }
                        // Reached when the permission string matches neither pattern above, for
                        // example when email is missing; only an exception leads to a UI update
                        // here.
                        if (exception != null) {
                            exception.printStackTrace();
                            boolean isCancelled = exception instanceof FacebookOperationCanceledException;
                            if (activity != null) {
                                activity.runOnUiThread(new ResetCheckinIconRunnableC( this));
                            }
                            return;
                        }
                    } else {
                        if (getActivity() != null) {
                            activity.runOnUiThread(new ResetCheckinIconRunnableD( this));
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        activity.runOnUiThread(new ResetCheckinIconRunnableE( this));
                    }
                }
            } else if (getActivity() != null) {
                activity.runOnUiThread(new ResetCheckinIconRunnableF( this));
            }
        }
    }
    

  /**
   * Shows the messages returned for the check-in in a FeedbackDialog.
   */
  public void showReturnedMessageDialog(ArrayList<HashMap<String,String>> returnedMessages) {
    DialogFragment feedbackDialogFragment = new FeedbackDialog(returnedMessages);
    feedbackDialogFragment.show(getFragmentManager(), "ReturnedMessageDialog");
  }
  
  /**
   * These run after CheckinTask, when the screen may already be closed, so the host activity shows them.
   */
  void showError() {
    Toast.makeText(hostActivity, R.string.str_error, Toast.LENGTH_SHORT).show();
  }

  void showUnexpectedError() {
    Toast.makeText(hostActivity, R.string.str_unexpected_error, Toast.LENGTH_SHORT).show();
  }

  void onUploadStarted() {
    Toast.makeText(hostActivity, R.string.str_writecheckin_upload_started, Toast.LENGTH_SHORT).show();
  }

  public void showFacebookConnectDialog() {
    DialogFragment facebookConnectFragment = new FacebookConnectDialog();
    facebookConnectFragment.show(getFragmentManager(), "FacebookConnectDialog");
  }

  @Override
  public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The cast requires a FragmentActivity host.
      hostActivity = (FragmentActivity) activity;
  }

  /**
   * With a null name and POP_BACK_STACK_INCLUSIVE, every entry on the back stack is popped, not
   * only this fragment's.
   */
  public void leaveCheckin() {
	  getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }
  
  /**
   * Yes/no prompt shown when the connect button is tapped with no stored Facebook connection; the
   * two answers go to ConfirmLocationDialogListener and CancelDialogListener.
   */
  public class FacebookConnectDialog extends DialogFragment {
	  final CheckinFragment fragment = CheckinFragment.this;
	  
	  @Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage(R.string.dialog_facebook_connectOrNot)
	                .setPositiveButton(android.R.string.yes, new ConfirmLocationDialogListener(this))
	                .setNegativeButton(getString(R.string.str_signup_no), new CancelDialogListener( this));
	        return builder.create();
	    }
	  
  }

    /**
     * List dialog of photo sources taken from a string array resource; PhotoSourceDialogListener
     * handles the choice.
     */
    @SuppressLint("ValidFragment")
    public class PhotoPickerDialog extends DialogFragment {
      final CheckinFragment fragment = CheckinFragment.this;

      @Override
      public Dialog onCreateDialog(Bundle savedInstanceState) {
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setItems(R.array.array_userphoto_write, new PhotoSourceDialogListener(this));
          return builder.create();
      }
  }
}
