package activity.place;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.taiwanyo.places.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.api.facebook.FacebookHelper;

public class PickerActivity extends FragmentActivity {

	FriendPickerFragment2	friendPicker;
	/**
	 * This is the only intent data the activity works with; onCreate, onStart and finishWithResult
	 * each compare against it.
	 */
	public static final Uri	pickerUri	= Uri.parse("picker://friend");
	private Bundle			savedState;

	private UiLifecycleHelper	uiHelper;
	private List<GraphUser>		friends;
	private EditText			searchBox;
	
	private static FacebookHelper sessionHelper = (FacebookHelper) FacebookHelper.getInstance();
	Bundle	intentExtras;
	
	private Session.StatusCallback	statusCallback	= new SessionCallback();

	/**
	 * True between onResume and onPause, so session changes clear the back stack only while the
	 * activity is in the foreground.
	 */
	private boolean resumed = false;
	
	/**
	 * Starts empty and is handed to the application in finishWithResult.
	 */
	String	searchText		= "";

	/**
	 * The entry count is read before popping and one pop is requested per entry. popBackStack is
	 * asynchronous, so the count does not shrink while the loop runs.
	 */
	private void handleSessionState(Session session, SessionState state, Exception exception) {
		if (resumed) {
			FragmentManager t_FragmentManager = getSupportFragmentManager();
			// Get the number of entries in the back stack
			int t_i_BackCount = t_FragmentManager.getBackStackEntryCount();
			// Clear the back stack
			for (int t_i = 0; t_i < t_i_BackCount; ++t_i) {
				t_FragmentManager.popBackStack();
			}
			if (!state.isOpened()) {
				state.isClosed();
			}
		}
	}

	/**
	 * Shows the exception's localized message in a dialog and passes false as the
	 * reload-friend-data flag to the button listener.
	 */
	void showError(Exception exception) {
		showErrorDialog(exception.getLocalizedMessage(), false);
	}

	private void showErrorDialog(String errorMessage, boolean reloadFriendData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.error_dialog_title).setMessage(errorMessage)
				.setPositiveButton(R.string.error_dialog_button_text, new DialogConfirmListener(this, reloadFriendData));
		builder.show();
	}

	/**
	 * Turns each friend into its JSON text and writes the whole list with Java serialization, so
	 * the bytes read back as a List of String. An empty friend list gives the bytes of an empty
	 * list, and an IOException while writing makes the method return null.
	 */
	private byte[] serializeFriends(List<GraphUser> friends) {
		List<String> t_StrArr = new ArrayList<String>(friends.size());
		for (GraphUser t_GraphUser : friends) {
			t_StrArr.add(t_GraphUser.getInnerJSONObject().toString());
		}
		byte[] t_B = null;
		try {
			ByteArrayOutputStream t_BAOS = new ByteArrayOutputStream();
			ObjectOutputStream t_OOS = new ObjectOutputStream(t_BAOS);
			t_OOS.writeObject(t_StrArr);
			t_B = t_BAOS.toByteArray();
		} catch (IOException t_E) {
		}
		return t_B;
	}

	/**
	 * The search text is saved only when the activity was opened for the friend picker and the
	 * fragment exists. The result is always RESULT_OK with no data intent.
	 */
	final void finishWithResult() {
		ScrumptiousApplication t_App = ((ScrumptiousApplication) this.getApplication());
		if (pickerUri.equals(getIntent().getData()) && friendPicker!=null) {
			t_App.setSearchText(searchText);
		}
		
		setResult(Activity.RESULT_OK, null);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickers);

		// The same callback object goes to the FacebookHelper here and to the UiLifecycleHelper
		// below, so both route status changes to handleSessionState.
		sessionHelper.initSession(this, savedInstanceState, statusCallback);
		sessionHelper.addCallback(statusCallback);

		savedState = savedInstanceState;
		searchBox = (EditText) findViewById(R.id.search_fbfriend);

		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);

		Intent intent = getIntent();
		intentExtras = intent.getExtras();

		FragmentManager fm = getSupportFragmentManager();
		Uri intentUri = getIntent().getData();
		if (pickerUri.equals(intentUri)) {
			// On a fresh start the fragment is built from the extras and pre-selected when a
			// non-null selection string is passed. After re-creation, the fragment already in
			// R.id.picker_fragment is looked up instead.
			if (savedInstanceState == null) {
				friendPicker = new FriendPickerFragment2(intentExtras);
				if (intentExtras.containsKey("com.facebook.android.PickerFragment.Selection")
						&& (intentExtras.getString("com.facebook.android.PickerFragment.Selection") != null)) {
					friendPicker.setInitialSelection(intentExtras.getString("com.facebook.android.PickerFragment.Selection"));
				}
			} else {
				friendPicker = (FriendPickerFragment2) fm.findFragmentById(R.id.picker_fragment);
			}

			// Listeners are set in both branches, so a restored fragment gets listeners bound to
			// this new activity instance.
			friendPicker.setOnErrorListener(new PickerErrorListener(this));
			friendPicker.setOnDoneButtonClickedListener(new PickerDoneListener(this));
			
			friendPicker.setOnSelectionChangedListener(new PickerSelectionListener(this));
			
			searchBox.addTextChangedListener(new PickerFilterHost(this));
			
			fm.beginTransaction().replace(R.id.picker_fragment, friendPicker).commit();
		} else {
			// Any other intent data ends the activity right away without showing the picker.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper is static, so the callback added in onCreate is taken off again here.
		sessionHelper.removeCallback(statusCallback);
		uiHelper.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		uiHelper.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		// The friend list is saved under "friends" only when one is held.
		if (friends != null) {
			outState.putByteArray("friends", serializeFriends(friends));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = getIntent();
		if (pickerUri.equals(intent.getData())) {

			// Data loads only when the active session is open. Any exception, including having
			// no active session, is ignored and leaves the picker unloaded.
			try {
				if (Session.getActiveSession().isOpened()) {
					
					this.friendPicker.loadData(true);
					this.friendPicker.showInitialSelection();
				}				
			} catch (Exception t_E) {
			}
		}
	}

	/**
	 * Forwards each session status change to handleSessionState.
	 */
	public class SessionCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			handleSessionState(session, state, exception);
			SessionState t_SessionState = sessionHelper.getSessionState();
			t_SessionState.equals(SessionState.OPENED);
		}
	}

}
