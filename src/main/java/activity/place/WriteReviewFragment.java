/*
 * Lets the user write a review of the place passed in the arguments under "place". onCreateView
 * wires the Facebook share button, text field, photo strip, delete toggle, add-photo area and
 * submit button. onActivityResult adds photos from request 0 (camera), 1 (gallery) or 2 (file
 * paths from the application's getFriendIds list). Picking a star in RatingDialog stores the
 * rating and opens DoubleConfirmDialog, and submitReview uploads on a SubmitReviewThread.
 * FacebookStatusCallback tracks granted permissions while the fragment is started, and
 * FacebookPermissionCallback starts ReviewShareThread once a stored review and all three required
 * permissions exist.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;

import lib.api.facebook.FacebookHelper;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;
import lib.util.FileUtils;
import lib.util.image.ImageUtils;

/**
 * The lint check is silenced because of the constructor that takes an argument; the system
 * recreates fragments only through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class WriteReviewFragment extends BaseFragment {
	// Api
	static FacebookHelper facebookHelper = (FacebookHelper) FacebookHelper.getInstance();

	// Variable
	Bundle savedState;
	/**
	 * Static, so it is shared by all instances and outlives view recreation: onCreateView restores
	 * the toggle icon from it, and ReviewImageScrollView flips it.
	 */
	static boolean deleteMode = false;

	// View
	boolean facebookConnected;
	/**
	 * The camera result adds this URI unchanged, so whatever starts the camera must set it first.
	 * A gallery pick either copies into its file or replaces it with the gallery file's URI, and
	 * the request-2 path overwrites it with each listed path.
	 */
	Uri photoUri;
	ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String, String>>();
	private RelativeLayout subtitleLayout;
	ImageButton facebookButton;
	TextView avgPriceView;
	EditText reviewContent;
	ReviewImageScrollView attachmentScroll;
	/**
	 * Static because the static ReviewImageScrollView updates it. It points at the button of the
	 * most recently created view while that view exists.
	 */
	private static ImageButton toggleDeleteButton;
	private RelativeLayout addPhotoLayout;
	/**
	 * Static so ReviewImageScrollView-related code can reach it without an instance; onDestroyView
	 * clears it only while it still belongs to this fragment's view.
	 */
	static TextView imageCountView;
	private Button submitButton;

	// Etc
	Place place;
	/** The review as stored by the server; sharing reads it. */
	Review review;
	String facebookUserId;
	String rating;
	/**
	 * Added to the helper in onStart and removed in onStop, so status changes are handled while
	 * the fragment is started; it is also passed when this fragment opens a session.
	 */
	Session.StatusCallback statusCallback = new FacebookStatusCallback();
	Session.StatusCallback permissionCallback = new FacebookPermissionCallback();
	/**
	 * Flips on each email-only status call that has no error: false becomes true and a session is
	 * started, and true becomes false and the share button is reset. An error on that path clears
	 * it.
	 */
	boolean pendingRequest = false;
	ScrumptiousApplication app = null;
	/**
	 * Set in onAttach and not cleared in onDetach, so showReturnedMessage can still post to the UI
	 * thread after getActivity() returns null.
	 */
	FragmentActivity hostActivity = null;

	String accessToken = null;
	String tokenExpires = null;

	/**
	 * The system recreates the fragment with this constructor, so title starts empty.
	 */
	public WriteReviewFragment() {
		title = "";
	}

	/**
	 * The title is kept only in the field, not in the arguments, so an instance recreated by the
	 * system falls back to the empty title.
	 */
	@SuppressLint("ValidFragment")
	public WriteReviewFragment(String tagRide) {
		title = tagRide;
	}

	/**
	 * Puts token t and expiry e into a Bundle under "token" and "expires" and logs in through
	 * FacebookAuthService. A JSON or API failure returns null, so callers must check for it. It is
	 * synchronized on the fragment, so concurrent logins run one at a time.
	 */
	final synchronized ApiResponse buildLoginResult(String t, String e) {
		ApiResponse response = null;
		Bundle bundle = new Bundle();
		bundle.putString("token", t);
		bundle.putString("expires", e);
		try {
			response = FacebookAuthService.getInstance().login(getActivity(), bundle);
		} catch (JSONException ex) {
			response = null;
		} catch (ApiException ex) {
			response = null;
		}
		return response;
	}

	/**
	 * The checks run in order: session not open, null session, null permission list, email plus
	 * publish_stream, email only, and finally any error. The first match decides which runnable is
	 * posted with runOnUiThread, and the call then returns.
	 */
	public class FacebookStatusCallback implements Session.StatusCallback {
		final WriteReviewFragment fragment = WriteReviewFragment.this;

		@Override
		public void call(Session session, SessionState state, Exception occo) {
			// Captured once. Each post is guarded by a getActivity() or fb_act null check, so a
			// detached fragment skips the UI update.
			final FragmentActivity fb_act = WriteReviewFragment.this.getActivity();

			// Whether the session is open is decided by the helper's state, not the session
			// argument; OPENED and OPENED_TOKEN_UPDATED both count.
			if (!(facebookHelper.getSessionState().equals(SessionState.OPENED)
					|| facebookHelper.getSessionState().equals(
							SessionState.OPENED_TOKEN_UPDATED))) {
				if (WriteReviewFragment.this.getActivity() != null) {
					fb_act.runOnUiThread(new FacebookShareReleaseRunnable(this));
				}
				return;
			}

			if (session == null) {
				if (WriteReviewFragment.this.getActivity() != null) {
					fb_act.runOnUiThread(new FacebookShareDisableRunnable(this));
				}
				return;
			}

			List<String> sessionPermissions = session.getPermissions();
			if (sessionPermissions == null) {
				if (WriteReviewFragment.this.getActivity() != null) {
					fb_act.runOnUiThread(new FacebookShareUnsetRunnable(this));
				}
				return;
			}

			// Joins the permissions with tabs so that indexOf can test membership; for example
			// ["email", "publish_stream"] becomes "email\tpublish_stream\t".
			String permissions = "";
			for (int i = 0; i < sessionPermissions.size(); i++) {
				permissions = permissions + sessionPermissions.get(i)
						+ "\t";
			}

			// With both permissions, the publish grant is stored, the share button is switched on,
			// and the logged-in user's profile is requested.
			if (permissions.indexOf("email") >= 0
					&& permissions.indexOf("publish_stream") >= 0) {
				ConnectedServicesHelper.setFacebookPublishGranted(fb_act, true);
				if (fb_act != null) {
					fb_act.runOnUiThread(new FacebookShareOnRunnable(this));
				}

				WriteReviewFragment.this.requestMe(session);
				return;
			}

			if (permissions.indexOf("email") >= 0
					&& permissions.indexOf("publish_stream") < 0) {
				ConnectedServicesHelper.setFacebookEmailGranted(fb_act, true);
				// Any error on the email-only path turns the share button off and drops a pending
				// request.
				if (occo != null) {
					occo.printStackTrace();
					boolean cancelled = occo instanceof FacebookOperationCanceledException;
					if (fb_act != null) {
						fb_act.runOnUiThread(new FacebookShareOffRunnable(this));
					}
					if (WriteReviewFragment.this.pendingRequest) {
						WriteReviewFragment.this.pendingRequest = false;
					}
				} else {
					if (WriteReviewFragment.this.pendingRequest) {
						WriteReviewFragment.this.pendingRequest = false;
						if (fb_act != null) {
							fb_act.runOnUiThread(new FacebookShareResetRunnable(this));
						}
					} else {
						// With no request pending, one is marked and a session is started; a new
						// session is opened only when initSession returns null.
						WriteReviewFragment.this.pendingRequest = true;
						if (facebookHelper.initSession(WriteReviewFragment.this, WriteReviewFragment.this.savedState, WriteReviewFragment.this.statusCallback) == null) {
							facebookHelper.openSession(WriteReviewFragment.this, WriteReviewFragment.this.statusCallback);
						}
					}
				}
				return;
			}

			// No email permission: only an error is acted on, by clearing the button; without an
			// error nothing happens.
			if (occo != null) {
				occo.printStackTrace();
				boolean cancelled = occo instanceof FacebookOperationCanceledException;
				if (fb_act != null) {
					fb_act.runOnUiThread(new FacebookShareClearRunnable(this));
				}
				return;
			}
		}
	}

	/**
	 * Fires an asynchronous request for the logged-in user; FacebookUserCallback handles the
	 * result, and the returned Request is not kept.
	 */
	private void requestMe(Session session) {
		Request request = Request.executeMeRequestAsync(session,
				new FacebookUserCallback(this));
	}

	/**
	 * Acts only on an open session that has a permission list. Email alone, or email plus
	 * publish_stream without manage_pages, does nothing. Sharing starts only when all three are
	 * granted and a stored review exists.
	 */
	public class FacebookPermissionCallback implements Session.StatusCallback {
		final WriteReviewFragment fragment = WriteReviewFragment.this;

		@Override
		public void call(Session session, SessionState state, Exception occo) {
			if (!(facebookHelper.getSessionState().equals(SessionState.OPENED)
					|| facebookHelper.getSessionState().equals(
							SessionState.OPENED_TOKEN_UPDATED))
					|| session == null) {
				return;
			}

			List<String> sessionPermissions = session.getPermissions();
			if (sessionPermissions == null) {
				return;
			}

			String permissions = "";
			for (int i = 0; i < sessionPermissions.size(); i++) {
				permissions = permissions + sessionPermissions.get(i)
						+ "\t";
			}

			if (permissions.indexOf("email") >= 0
					&& permissions.indexOf("publish_stream") < 0) {
				// publish_stream not granted yet
			} else if (permissions.indexOf("email") >= 0
					&& permissions.indexOf("publish_stream") >= 0
					&& permissions.indexOf("manage_pages") < 0) {
				// manage_pages not granted yet
			} else if (WriteReviewFragment.this.review != null
					&& permissions.indexOf("email") >= 0
					&& permissions.indexOf("publish_stream") >= 0
					&& permissions.indexOf("manage_pages") >= 0) {
				// The current time in milliseconds is passed to the share thread as rid.
				long rid = Calendar.getInstance().getTimeInMillis();
				// Any exception from creating or starting the thread is printed and swallowed; the
				// callback returns either way.
				try {
					ReviewShareThread shareThread = new ReviewShareThread(
							this, rid, session);
					shareThread.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return;
			}
		}
	}

	/**
	 * True for any non-empty text, so "  " counts as text; before onCreateView sets the view it
	 * returns false.
	 */
	final boolean hasReviewText() {
		if (reviewContent != null) {
			String s = reviewContent.getText().toString();
			if (s != null && s.length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inflated without a parent, so its size comes only from the params set here: the
	 * WriteReviewPhoto_Width dimension cut to whole pixels (120.7 becomes 120) and a wrap-content
	 * height.
	 */
	private View createPhotoView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View photo = inflater.inflate(R.layout.view_writereview_photo, null, false);
		float photoWidth = getResources().getDimension(R.dimen.WriteReviewPhoto_Width);
		photo.setLayoutParams(new ViewGroup.LayoutParams((int) photoWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		return photo;
	}

	// Dialog for message returned from server; called from the submit thread
	public void showReturnedMessage(ArrayList<HashMap<String, String>> info) {
		// The dialog is built on the calling thread; only the show call is posted to
		// hostActivity's UI thread.
		final FeedbackDialog dialog = new FeedbackDialog(info);
		hostActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show(getFragmentManager(), "ReturnedMessageDialog");
			}
		});
	}

	/**
	 * These callbacks touch views and show toasts, so they must run on the UI thread; only
	 * onRequestFinished also hides the loading indicator.
	 */
	void onRequestFinished() {
		hideLoading();
		hideProgress();
	}

	void onRequestError() {
		hideProgress();
		Toast.makeText(getActivity(), R.string.str_error, Toast.LENGTH_SHORT).show();
	}

	void onUnexpectedError() {
		hideProgress();
		Toast.makeText(getActivity(), R.string.str_unexpected_error, Toast.LENGTH_SHORT).show();
	}

	void onPhotoUploadStarted() {
		Toast.makeText(getActivity(), R.string.str_writecheckin_upload_started, Toast.LENGTH_SHORT).show();
	}

	// Dialog for connect/disconnect to facebook share
	public void showFacebookConnectDialog() {
		FacebookConnectDialog dialog = new FacebookConnectDialog();
		dialog.show(getFragmentManager(), "FacebookConnectDialog");
	}

	// Go back to parent menu
	public void goBack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, returning to the
		// root rather than to the previous screen.
		FragmentManager fm = getFragmentManager();
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	// Submit the review in a background thread
	public void submitReview() {
		// Progress is shown before the thread starts, and nothing here hides it;
		// onRequestFinished, onRequestError and onUnexpectedError are the calls that do.
		showProgress();
		SubmitReviewThread submitThread = new SubmitReviewThread(this);
		submitThread.start();
	}

	// Second confirm before upload the review
	public void showDoubleConfirm() {
		DoubleConfirmDialog dialog = new DoubleConfirmDialog();
		dialog.show(getFragmentManager(), "DoubleConfirmDialog");
	}

	// for receiving result from camera or gallery
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook helper first, so Facebook login results and photo
		// results share this callback.
		facebookHelper.onActivityResult(this, requestCode, resultCode, data);

		// Result code is RESULT_OK only if user taken photo or selected photo
		switch (requestCode) {
		// Camera result: photoUri is added unchanged, so it must already point at the captured
		// image.
		case (0):
			if (resultCode == Activity.RESULT_OK) {
				// new photo taken
				View photo = createPhotoView();
				attachmentScroll.addPhoto(photoUri, photo);
				ImageView imgPhoto = (ImageView) photo.findViewById(R.id.imgAttachment);
				ImageUtils.loadImage(getActivity(), imgPhoto, photoUri);
				imageCountView.setText(String.valueOf(attachmentScroll.getCurrentImageCount()));
			}
			break;
		case (1):
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					View photo = createPhotoView();
					final ImageView imgPhoto = (ImageView) photo.findViewById(R.id.imgAttachment);
					ImageUtils.loadImage(getActivity(), imgPhoto, data.getData());

					// Looks up the file path of the picked item in the MediaStore DATA column;
					// loadInBackground is called directly, so the query runs on this thread.
					String[] FILE = { MediaStore.Images.Media.DATA };
					CursorLoader loader = new CursorLoader(
							getActivity(), data.getData(), FILE, null, null,
							null);

					Cursor cursor = loader.loadInBackground();
					int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					// if user selects images not in gallery database
					if (cursor.getString(index) == null) {
						// No file path: the picked content is copied into photoUri's existing
						// file, which must already be set; otherwise photoUri becomes the gallery
						// file's URI.
						File image = new File(photoUri.getPath());
						FileUtils.copyUriToFile(getActivity(), data.getData(), image);
					} else {
						photoUri = Uri.fromFile(new File(cursor.getString(index)));
					}
					cursor.close();

					attachmentScroll.addPhoto(photoUri, photo);
					imageCountView.setText(String.valueOf(attachmentScroll.getCurrentImageCount()));
				}
			}
			break;
		case (2):
			if (resultCode == Activity.RESULT_OK) {
				if (getActivity() != null) {
					ArrayList friends = ((ScrumptiousApplication) getActivity().getApplication()).getFriendIds();
					for (int i = 0; i < friends.size(); i++) {
						Uri friendUri = Uri.parse("file://" + (String) friends.get(i));
						View photo = createPhotoView();
						final ImageView imgPhoto = (ImageView) photo.findViewById(R.id.imgAttachment);
						ImageUtils.loadImage(getActivity(), imgPhoto, friendUri);
						photoUri = friendUri;
						attachmentScroll.addPhoto(photoUri, photo);
						imageCountView.setText(String.valueOf(attachmentScroll.getCurrentImageCount()));
					}
				}
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Kept for posting to the UI thread from worker threads; the cast requires a
		// FragmentActivity host.
		this.hostActivity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold a Serializable Place under "place" and the host must be a
		// MainActivity; without arguments this line throws.
		this.place = (Place) getArguments().getSerializable("place");
		// Kept so that initSession in the status callback can restore a Facebook session from it.
		this.savedState = savedInstanceState;
		View view = inflater.inflate(R.layout.fragment_writereview, container, false);
		final MainActivity mActivity = (MainActivity) getActivity();

		subtitleLayout = (RelativeLayout) view.findViewById(R.id.subtitle);
		subtitleLayout.setOnClickListener(null);

		app = (ScrumptiousApplication) getActivity().getApplication();
		facebookConnected = ConnectedServicesHelper.isFacebookConnected(mActivity);
		facebookButton = (ImageButton) view.findViewById(R.id.fbconnect);
		boolean emailGranted = ConnectedServicesHelper.isFacebookEmailGranted(mActivity);
		boolean publishGranted = ConnectedServicesHelper.isFacebookPublishGranted(mActivity);
		// The button shows as on (level 1) only when both the email and publish grants are stored;
		// email alone gives level 0.
		facebookConnected = emailGranted && publishGranted;
		facebookButton.setImageLevel(facebookConnected ? 1 : 0);
		facebookButton.setOnClickListener(new CheckinIconClickListener(this, mActivity
		));

		avgPriceView = (TextView) view.findViewById(R.id.avgPrice);
		reviewContent = (EditText) view.findViewById(R.id.reviewContent);
		attachmentScroll = (ReviewImageScrollView) view.findViewById(R.id.reviewAttachment);
		// The static reference is replaced with this view's button, so the newest view wins; its
		// icon is restored from the static deleteMode.
		toggleDeleteButton = (ImageButton) view.findViewById(R.id.toggleDeleteAttachmentMode);
		toggleDeleteButton.setImageLevel(deleteMode ? 1 : 0);
		toggleDeleteButton.setOnClickListener(new PhotoOptionsClickListener(this));
		addPhotoLayout = (RelativeLayout) view.findViewById(R.id.addPhoto);
		addPhotoLayout.setOnClickListener(new PhotoPickerClickListener(this));
		imageCountView = (TextView) view.findViewById(R.id.currentImageCount);
		submitButton = (Button) view.findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitReviewClickListener(this));

		return view;
	}

	@Override
	public void onDestroyView() {
		View v = getView();
		// Clears each static view only if it still belongs to this view, so destroying an older
		// instance cannot null out a newer view's references.
		if (v != null && toggleDeleteButton == v.findViewById(R.id.toggleDeleteAttachmentMode)) {
			toggleDeleteButton = null;
		}
		if (v != null && imageCountView == v.findViewById(R.id.currentImageCount)) {
			imageCountView = null;
		}
		super.onDestroyView();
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

	@Override
	public void onResume() {
		super.onResume();
		// With no activity, the whole back stack is popped; otherwise the title-bar button
		// listeners are set again on every resume.
		if (getActivity() == null) {
			goBack();
		} else {
			setLeftButtonListener(new OpenMenuClickListener(this));
			setRightButtonListener(new OpenRightMenuClickListener(this));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		facebookHelper.addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		facebookHelper.removeCallback(statusCallback);
	}

	/**
	 * Child 0 of contentList is the add-photo item, and new tiles go in at index 1 while photos
	 * takes new URIs at index 0. The tile order after the first child therefore matches photos:
	 * adding A and then B gives children [add, B, A] and photos [B, A]. It is a static nested
	 * class so it can be inflated from a layout, and it reaches the fragment only through static
	 * fields.
	 */
	public static class ReviewImageScrollView extends HorizontalScrollView {
		LinearLayout contentList;
		List<Uri> photos = new ArrayList<Uri>();

		public ReviewImageScrollView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		@SuppressLint("NewApi")
		public ReviewImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Over-scroll mode exists from Gingerbread (API 9), so older versions skip the call;
			// only this two-argument constructor used by layout inflation sets it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		public ReviewImageScrollView(Context context) {
			super(context);
		}

		/**
		 * Writes the static flag shared with the fragment and updates the static toggle button,
		 * which is non-null only while a fragment view exists.
		 */
		final void setEnableDeletePhotoMode(boolean enabled) {
			// Update delete mode indicator
			WriteReviewFragment.deleteMode = enabled;
			toggleDeleteButton.setImageLevel(enabled ? 1 : 0);
		}

		public void findContentList() {
			// contentList is defined in the layout, so it is looked up lazily on the first add or
			// toggle.
			contentList = (LinearLayout) findViewById(R.id.contentList);
		}

		public void addPhoto(Uri photoUri, View photo) {
			if (contentList == null) {
				findContentList();
			}
			// Set onClickListener in order to let user remove attachment
			photo.setOnClickListener(new ReviewImageDeleteClickListener(this));
			// Insert the photo layout right after the Add Photo button
			contentList.addView(photo, 1);
			// Track the list of photo URIs
			photos.add(0, photoUri);
		}

		/**
		 * With only the add-photo child (count 1) nothing changes. Otherwise delete mode flips,
		 * and every tile's delete icon is shown or hidden to match the new flag. Each
		 * non-add-photo child must be a RelativeLayout that holds an ic_photo_delete view.
		 */
		public void updateDeleteMode() {
			if (contentList == null) {
				findContentList();
			}
			// Only allow delete mode if there is at least one attachment
			if (contentList.getChildCount() > 1) {
				setEnableDeletePhotoMode(!deleteMode);
				// Update remove-photo button in every attachements view
				for (int i = 0; i < contentList.getChildCount(); i++) {
					if (contentList.getChildAt(i).getId() != R.id.addPhoto) {
						RelativeLayout layout = (RelativeLayout) contentList
								.getChildAt(i);
						if (layout != null) {
							final View removePhotoBtn = layout
									.findViewById(R.id.ic_photo_delete);
							removePhotoBtn
									.setVisibility(deleteMode ? View.VISIBLE
											: View.INVISIBLE);
						}
					}
				}
			}
		}

		// Return the current attachment count
		public int getCurrentImageCount() {
			// Counts URIs, not tiles; addPhoto grows both together.
			return photos.size();
		}

		// Return the attachment URIs
		public List<Uri> getPhotos() {
			// Returns the live list, so callers see later additions and can change it.
			return photos;
		}
	}

	/**
	 * Non-static inner dialogs hold the outer fragment, which the system cannot restore on its
	 * own, hence the suppressed lint check; the fragment field gives the button listeners access
	 * to the outer fragment.
	 */
	@SuppressLint("ValidFragment")
	// Dialog for double checking before submit the review
	public class DoubleConfirmDialog extends DialogFragment {
		final WriteReviewFragment fragment = WriteReviewFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.dialog_confirm_submit);

			builder.setPositiveButton(android.R.string.yes, new ConfirmDialogClickListener(this));
			builder.setNegativeButton(getString(R.string.str_signup_no), new DismissDialogClickListener(this));

			return builder.create();
		}
	}

	@SuppressLint("ValidFragment")
	// Dialog for connect/disconnect facebook share
	public class FacebookConnectDialog extends DialogFragment {
		final WriteReviewFragment fragment = WriteReviewFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.dialog_facebook_connectOrNot)
					.setPositiveButton(android.R.string.yes, new PermissionDialogClickListener(this))
					.setNegativeButton(getString(R.string.str_signup_no), new NoOpDialogClickListener(this));
			return builder.create();
		}
	}

	@SuppressLint("ValidFragment")
	// Dialog for choosing photo source
	public class PhotoSourceDialog extends DialogFragment {
		final WriteReviewFragment fragment = WriteReviewFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(R.array.array_userphoto_write,
					new PhotoSourceDialogClickListener(this));

			return builder.create();
		}
	}

	@SuppressLint("ValidFragment")
	// Dialog for choosing rating
	public class RatingDialog extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Use a single OnClickListener for all buttons to set the rating
			final View.OnClickListener l = new StarClickListener();
			View dialogView = inflater.inflate(R.layout.dialog_writereview_rating, null);
			RelativeLayout oneStar = (RelativeLayout) dialogView.findViewById(R.id.oneStar);
			oneStar.setOnClickListener(l);
			RelativeLayout twoStar = (RelativeLayout) dialogView.findViewById(R.id.twoStar);
			twoStar.setOnClickListener(l);
			RelativeLayout threeStar = (RelativeLayout) dialogView.findViewById(R.id.threeStar);
			threeStar.setOnClickListener(l);
			RelativeLayout fourStar = (RelativeLayout) dialogView.findViewById(R.id.fourStar);
			fourStar.setOnClickListener(l);
			RelativeLayout fiveStar = (RelativeLayout) dialogView.findViewById(R.id.fiveStar);
			fiveStar.setOnClickListener(l);

			builder.setView(dialogView);

			return builder.create();
		}

		/**
		 * The tapped star layout's tag must be a String, and it becomes the rating; the confirm
		 * dialog is opened before this dialog is dismissed.
		 */
		public class StarClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				WriteReviewFragment.this.rating = (String) v.getTag();
				WriteReviewFragment.this.showDoubleConfirm();

				RatingDialog.this.getDialog().dismiss();
			}
		}
	}
}
