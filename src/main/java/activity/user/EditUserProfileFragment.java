/*
 * Lets the user edit their profile photo, cover photo, birthday, gender and hometown, and saves
 * the changes. Each field opens a dialog fragment or picker whose listener calls back into this
 * fragment; image results come back through onActivityResult. The chosen values are kept in shared
 * fields (the photo URIs, the Facebook flags, birthdayDate, gender and the hometown indexes),
 * which the upload and save methods read. Loading, uploading and syncing run on separate threads
 * that receive this fragment, and a successful server response is parsed into a User stored in
 * UserProfileFragment.pendingProfile. Views are bound in onCreateView, and the loader thread
 * starts afterwards in onActivityCreated.
 */
package activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.taiwanyo.places.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import activity.BaseFragment;
import activity.place.FeedbackDialog;
import lib.api.category.ApiClient;
import lib.api.model.User;
import lib.api.upload.FileUploadHelper;
import lib.api.user.UserApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;
import lib.util.FileUtils;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;
import lib.util.photo.PhotoUtils;
import ui.custom.AsyncUrlImageView;
import ui.custom.HometownDialog;
import com.squareup.picasso.Picasso;

@SuppressLint({ "ValidFragment", "NewApi" })
public class EditUserProfileFragment extends BaseFragment {

	private LayoutInflater inflater;
	private Bundle savedState;

	// City index for the hometown picker; -1 means no city is preselected.
	protected int hometownIndex;
	private Button submitButton;

	ImageView userPhotoView;
	ImageView coverPhotoView;
	EditText accountField;
	EditText nicknameField;
	EditText birthdayField;
	EditText sexField;
	EditText livingPlaceField;

	// Year-month-day with an unpadded, 1-based month, as written by setBirthday and split on "-"
	// by showDatePicker.
	String birthdayDate;
	// Only ever set to "male" or "female", by setGender.
	String gender;

	ArrayList<HashMap<String, String>> items;

	int hometownDistrict;
	// Serves both as the local file path that image results are written to and, when
	// userPhotoFromFacebook is true, as the URL string sent by saveProfile.
	Uri userPhotoUri;
	Uri coverPhotoUri;
	// Both flags start false, and every image result handled in onActivityResult sets the matching
	// flag back to false.
	boolean userPhotoFromFacebook = false;
	boolean coverPhotoFromFacebook = false;

	// Holds the most recently started loader or save thread; starting another one replaces the
	// reference.
	private Thread workerThread;

	// Reads the stream line by line and appends "\n" after every line, including the last, so
	// "a\nb" comes back as "a\nb\n". A read error is swallowed and returns whatever was read so
	// far; the stream is closed in every case.
	String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {

		} finally {
			try {
				is.close();
			} catch (IOException e) {

			}
		}
		return sb.toString();
	}

	/**
	 * Shows the chosen date in the birthday field and keeps it in
	 * year-month-day form.
	 */
	private void setBirthday(int year, int month, int day) {
		// The month comes in zero-based from DatePicker, so 1990, 0, 5 shows "1990/01/05" and
		// stores "1990-1-5".
		this.birthdayField.setText(String
				.format("%1$d/%2$02d/%3$02d", year, (month + 1), day));
		this.birthdayDate = String.format("%1$d-%2$d-%3$d", year, (month + 1),
				day);
	}

	// Matching ignores case; any other value leaves both the field and gender unchanged.
	final void setGender(String selected) {
		if (selected.equalsIgnoreCase("male")) {
			this.sexField.setText(R.string.str_male);
			this.gender = "male";
		}
		if (selected.equalsIgnoreCase("female")) {
			this.sexField.setText(R.string.str_female);
			this.gender = "female";
		}
	}

	final void showUserPhotoPicker() {
		new UserPhotoPickerFragment().show(this.getFragmentManager(),
				"UserPhotoPicker"); //$NON-NLS-1$
	}

	final void showCoverPhotoPicker() {
		new CoverPhotoPickerFragment().show(this.getFragmentManager(),
				"CoverPhotoPicker"); //$NON-NLS-1$
	}

	/**
	 * Runs {@link ProfileLoaderThread} as the worker thread.
	 */
	private void startWorker() {
		this.workerThread = new ProfileLoaderThread(this);
		this.workerThread.start();
	}

	// Runs ProfileSaveThread and stores it as the current worker, replacing any loader thread
	// reference.
	final void startCoverUpload() {
		this.workerThread = new ProfileSaveThread(this);
		this.workerThread.start();
	}

	final void refreshProfile() {
		// This thread is not kept in workerThread.
		new ProfileSyncThread(this).start();
	}

	public String getImageUri(int id) {
		Uri uri = Uri.parse("android.resource://"
				+ getActivity().getPackageName() + "/drawable/"
				+ getResources().getResourceEntryName(id));
		return String.valueOf(uri);
	}

	public void showReturnedMessage(ArrayList<HashMap<String, String>> result) {
		new FeedbackDialog(result).show(this.getFragmentManager(),
				"ReturnedMessageDialog");
	}

	public boolean containsWordChar(String str) {
		// Pattern.matches must match the whole string, so this is true only when the last
		// character is a word character: "a b" gives true, "abc!" gives false.
		return Pattern.matches(".*\\w", str);
	}

	public void showUserPhoto() {
		final FragmentActivity activity = this.getActivity();
		// Does nothing until userPhotoUri is set. The task is posted to the UI thread because this
		// can be called from worker threads.
		if (activity != null && this.userPhotoUri != null
				&& this.getActivity() != null) {
			activity.runOnUiThread(new LoadProfilePhotoTask(this));
		}
	}

	public void showCoverPhoto() {
		final FragmentActivity activity = this.getActivity();
		if (activity != null && this.coverPhotoUri != null
				&& this.getActivity() != null) {
			activity.runOnUiThread(new LoadCoverPhotoTask(this));
		}
	}

	public void showGenderPicker() {
		new GenderPickerFragment().show(this.getFragmentManager(),
				"GenderPicker");
	}

	/**
	 * Creates a class instance to choose the date.
	 */
	public void showDatePicker() {
		DialogFragment fragment = null;
		// A stored "1990-1-5" is split into 1990, 0 and 5, turning the month back into
		// DatePicker's zero-based form.
		if (birthdayDate != null && birthdayDate.length() != 0) {
			String[] birthdayRawList = birthdayDate.split("-");
			int birthdayYear = Integer.parseInt(birthdayRawList[0]);
			int birthdayMonth = Integer.parseInt(birthdayRawList[1]) - 1;
			int birthdayDay = Integer.parseInt(birthdayRawList[2]);
			fragment = new DatePickerFragment(
					birthdayYear,
					birthdayMonth,
					birthdayDay);

		} else {
			fragment = new DatePickerFragment();
		}
		fragment.show(this.getFragmentManager(), "DatePicker"); //$NON-NLS-1$
	}

	// Shows the items of R.array.array_userphoto. Its listener is CoverSourceSelectListener, which
	// receives this dialog; owner gives such listeners access to the enclosing fragment.
	public class UserPhotoPickerFragment extends DialogFragment {
		final EditUserProfileFragment owner = EditUserProfileFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.getActivity());
			builder.setItems(R.array.array_userphoto,
					new CoverSourceSelectListener(this));
			return builder.create();
		}
	}

	// Shows the items of R.array.array_coverphoto, with PhotoSourceSelectListener as the listener.
	public class CoverPhotoPickerFragment extends DialogFragment {
		final EditUserProfileFragment owner = EditUserProfileFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.getActivity());
			builder.setItems(R.array.array_coverphoto,
					new PhotoSourceSelectListener(this));
			return builder.create();
		}
	}

	// Returns null on every path, including success. Any exception, such as a null coverPhotoUri,
	// is logged and ends the upload. The loading indicator is hidden in all cases.
	public Integer uploadCoverPhoto() {
		try {
			this.showLoading();
			final FragmentActivity activity = this.getActivity();
			if (activity != null) {
				final File temp = new File(this.coverPhotoUri.getPath());

				final ApiResponse response = ApiClient.getInstance()
						.uploadCoverPhoto(activity, FileUploadHelper.getInstance().createUpload(activity, temp), true);
				// Only a successful response replaces pendingProfile. Unlike uploadUserPhoto, this
				// method does not call refreshProfile afterwards.
				if (response.isSuccess()) {
					final JSONObject json = new JSONObject(
							response.getBody());
					UserProfileFragment.pendingProfile = new User(
							json.getJSONObject("user")); //$NON-NLS-1$
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			this.hideLoading();
		}
		return null;
	}

	// Returns null on every path. A successful upload stores the returned user and starts a
	// ProfileSyncThread. Each exception type is only printed, and the loading indicator is hidden
	// in all cases.
	public Integer uploadUserPhoto() {
		try {
			this.showLoading();
			final FragmentActivity activity = this.getActivity();
			if (activity != null) {
				final File temp = new File(this.userPhotoUri.getPath());
				final ApiResponse response = ApiClient.getInstance()
						.uploadUserPhoto(activity, FileUploadHelper.getInstance().createUpload(activity, temp), true);
				if (response.isSuccess()) {
					final JSONObject json = new JSONObject(
							response.getBody());
					UserProfileFragment.pendingProfile = new User(
							json.getJSONObject("user")); //$NON-NLS-1$
					this.refreshProfile();
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			return null;
		} catch (final ApiException e) {
			e.printStackTrace();
			return null;
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			this.hideLoading();
		}
		return null;
	}

	// Sends the username and, depending on the Facebook flags, the photo URLs to
	// UserApi.updateProfile. On success it stores the returned user in pendingProfile and starts a
	// sync thread. It returns null on every path.
	public Integer saveProfile() {
		try {
			this.showLoading();
			final FragmentActivity activity = this.getActivity();
			final Bundle params = new Bundle();

			params.putString("username", ConnectedServicesHelper.getUsername(getActivity()));
			
			// The Facebook photo and cover URLs are sent only when their flags are set; otherwise
			// those keys are left out of the request.
			if(this.userPhotoFromFacebook) {
				params.putString("facebookPictureUrl", this.userPhotoUri.toString());
			}
			if(this.coverPhotoFromFacebook) {
				params.putString("facebookCoverUrl", this.coverPhotoUri.toString());
			}
			// With no attached activity nothing is sent, but the finally block still hides the
			// loading indicator.
			if (activity != null) {
				final ApiResponse response = UserApi.getInstance()
						.updateProfile(activity, params);
				if (response.isSuccess()) {
					final JSONObject json = new JSONObject(
							response.getBody());
					UserProfileFragment.pendingProfile = new User(
							json.getJSONObject("user")); //$NON-NLS-1$
					this.refreshProfile();
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			return null;
		} catch (final ApiException e) {
			e.printStackTrace();
			return null;
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			this.hideLoading();
		}
		return null;
	}

	public class DatePickerFragment extends DialogFragment
			implements
				DatePickerDialog.OnDateSetListener {

		/**
		 * -1 means no initial date was given; onCreateDialog replaces each -1 with a default.
		 */
		int year = -1;
		int month = -1;
		int day = -1;

		public DatePickerFragment() {
			// do nothing
		}

		public DatePickerFragment(int initialYear, int intialMonth,
				int intialDay) {
			this.year = initialYear;
			this.month = intialMonth;
			this.day = intialDay;
		}

		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Without a stored date, start at January 1st, 25 years ago
			final Calendar c = Calendar.getInstance();
			if (this.year == -1) {
				this.year = c.get(Calendar.YEAR) - 25;
			}
			if (this.month == -1) {
				this.month = 0;
			}
			if (this.day == -1) {
				this.day = 1;
			}

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					this.getActivity(), this, year, month, day);
			// Setting the maximum date to the current moment keeps the user from choosing a future
			// birthday.
			datePickerDialog.getDatePicker().setMaxDate(
					c.getTimeInMillis());
			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Forwards the zero-based month unchanged; setBirthday adds 1 when formatting it.
			EditUserProfileFragment.this.setBirthday(year, month, day);
		}
	}

	public class GenderPickerFragment extends DialogFragment {
		final EditUserProfileFragment owner = EditUserProfileFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.getActivity());
			// Shows the items of R.array.array_gender, with GenderSelectListener receiving this
			// dialog.
			builder.setItems(R.array.array_gender,
					new GenderSelectListener(this));
			return builder.create();
		}
	}

	// Acts only while the fragment is attached and resumed. It removes this fragment, then pops
	// the back stack up to and including the entry named "EditUserProfileFragment".
	public void dismissFragment() {
		if (this.getActivity() != null) {
			if (this.isResumed()) {
				this.getFragmentManager().beginTransaction().remove(this)
						.commit();
				this.getFragmentManager().popBackStack("EditUserProfileFragment", //$NON-NLS-1$
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts ProfileLoaderThread only after the activity exists, so the thread can use
		// getActivity and the views bound in onCreateView.
		this.startWorker();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final FragmentActivity activity = this.getActivity();

		if (activity != null) {
			// Code 0: on success, the file at userPhotoUri's path is passed to
			// PhotoUtils.processCapturedPhoto and then shown as a 160x160 center-cropped,
			// transformed image.
			if (requestCode == 0) {
				File tmpFile = new File(
						this.userPhotoUri.getPath());
				if (resultCode == Activity.RESULT_OK) {
					PhotoUtils.processCapturedPhoto(activity, tmpFile);
					CircleTransform stt = new CircleTransform(
							7, 0);
					Picasso.with(activity)
							.load(tmpFile)
							.placeholder(R.drawable.bg_user_photo)
							.transform(stt)
							.resize(160, 160)
							.centerCrop()
							.into(this.userPhotoView);
					this.userPhotoFromFacebook =  false;
				}
			} else if (requestCode == 1) {
				// Code 1: the returned content URI is shown at once. The code then looks up its
				// MediaStore file path to decide where userPhotoUri should point.
				if (resultCode == Activity.RESULT_OK && data != null) {
					CircleTransform stt = new CircleTransform(
							7, 0);
					Picasso.with(activity)
							.load(data.getData())
							.placeholder(R.drawable.bg_user_photo)
							.transform(stt)
							.resize(160, 160)
							.centerCrop()
							.into(this.userPhotoView);

					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					CursorLoader cursorLoader = new CursorLoader(
							activity, data.getData(),
							filePathColumn, null, null, null);

					// loadInBackground runs the query synchronously here, on the thread delivering
					// the activity result.
					Cursor tmpcursor = cursorLoader.loadInBackground();
					int column_index = tmpcursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					tmpcursor.moveToFirst();

					// When the content has no file path in the DATA column, its bytes are copied
					// into the existing file at userPhotoUri, so that URI stays the upload source.
					if (tmpcursor.getString(column_index) == null) {

						File picture = new File(
								this.userPhotoUri.getPath());
						FileUtils.copyUriToFile(activity, data.getData(), picture);
						this.userPhotoFromFacebook =  false;
					} else {
						// Otherwise userPhotoUri is moved to the content's own file, so a later
						// upload reads that file directly.
						this.userPhotoUri = Uri.fromFile(new File(
								tmpcursor.getString(column_index)));
						this.userPhotoFromFacebook =  false;
					}
					tmpcursor.close();
				}

			} else if (requestCode == 3) {
				// Code 3 mirrors code 0 for the cover photo, using coverPhotoUri and
				// coverPhotoView.
				File tmpFile = new File(
						this.coverPhotoUri.getPath());
				if (resultCode == Activity.RESULT_OK) {
					PhotoUtils.processCapturedPhoto(activity, tmpFile);
					CircleTransform stt = new CircleTransform(
							7, 0);
					Picasso.with(activity)
							.load(tmpFile)
							.placeholder(R.drawable.bg_user_photo)
							.transform(stt)
							.resize(160, 160)
							.centerCrop()
							.into(this.coverPhotoView);
					this.coverPhotoFromFacebook =  false;
				}
			} else if (requestCode == 4) {
				if (resultCode == Activity.RESULT_OK && data != null) {
					CircleTransform stt = new CircleTransform(
							7, 0);
					Picasso.with(activity)
							.load(data.getData())
							.placeholder(R.drawable.bg_user_photo)
							.transform(stt)
							.resize(160, 160)
							.centerCrop()
							.into(this.coverPhotoView);

					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					CursorLoader cursorLoader = new CursorLoader(
							activity, data.getData(),
							filePathColumn, null, null, null);

					Cursor tmpcursor = cursorLoader.loadInBackground();
					int column_index = tmpcursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					tmpcursor.moveToFirst();
					if (tmpcursor.getString(column_index) == null) {

						File image = new File(this.coverPhotoUri
								.getPath());
						FileUtils.copyUriToFile(activity, data.getData(), image);
						this.coverPhotoFromFacebook = false;
					} else {
						this.coverPhotoUri = Uri
								.fromFile(new File(tmpcursor
										.getString(column_index)));
						this.coverPhotoFromFacebook =  false;
					}
					tmpcursor.close();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the inflater and saved state, resets items and sets the action bar title before
		// binding the views.
		this.inflater = inflater;
		this.savedState = savedInstanceState;
		this.items = new ArrayList<HashMap<String, String>>();
		title = this.getResources().getString(
				R.string.str_actionbar_menu_editprofile);

		final View view = inflater.inflate(R.layout.fragment_edit_profile,
				container, false);
		this.submitButton = (Button) view
				.findViewById(R.id.edit_profile_submit);

		// Each view gets its own listener class, which receives this fragment and calls back into
		// it.
		this.submitButton.setOnClickListener(new SaveProfileClickListener(this));

		this.userPhotoView = (ImageView) view
				.findViewById(R.id.edit_profile_userPhoto);
		this.userPhotoView
				.setOnClickListener(new EditProfileActionClickListener(this));
		this.coverPhotoView = (ImageView) view
				.findViewById(R.id.edit_profile_coverPhoto);
		this.coverPhotoView
				.setOnClickListener(new EditProfileClickListenerA(this));

		this.accountField = (EditText) view
				.findViewById(R.id.editprofile_account);
		this.nicknameField = (EditText) view
				.findViewById(R.id.editprofile_nickname);
		this.birthdayField = (EditText) view
				.findViewById(R.id.editprofile_birthday);
		this.birthdayField
				.setOnClickListener(new EditProfileClickListenerB(this));

		this.sexField = (EditText) view.findViewById(R.id.editprofile_sex);
		this.sexField.setOnClickListener(new EditProfileClickListenerC(this));

		this.livingPlaceField = (EditText) view
				.findViewById(R.id.editprofile_living_place);
		this.livingPlaceField
				.setOnClickListener(new EditProfileClickListenerD(this));

		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Hides the loading indicator so it does not outlive the fragment's attachment.
		this.hideLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without an activity it hides the loading indicator and tries to dismiss. Otherwise it
		// attaches this fragment's handlers to the shared left and right buttons.
		if (this.getActivity() == null) {
			this.hideLoading();
			this.dismissFragment();
		} else {
			this.setLeftButtonListener(new EditProfileSlideOpenClickListenerEdit(this));
			this.setRightButtonListener(new EditProfileSlideCloseClickListenerEdit(this));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the loading indicator when the fragment stops, even if a worker thread is still
		// running.
		this.hideLoading();
	}

	@SuppressLint("NewApi")
	public static class BadgeImageScrollView extends HorizontalScrollView {
		private List<Uri> photos = new ArrayList<Uri>();

		public BadgeImageScrollView(final Context context) {
			super(context);
		}

		public BadgeImageScrollView(final Context context,
				final AttributeSet attrs) {
			super(context, attrs);
			// Only the two-argument constructor, the one used when inflating from XML, turns off
			// over-scroll, and only on API level 9 or above.
			if (Build.VERSION.SDK_INT >= 9) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		public BadgeImageScrollView(final Context context,
				final AttributeSet attrs, final int defStyle) {
			super(context, attrs, defStyle);
		}

		public int getCurrentImageCount() {
			return this.photos.size();
		}

		/**
		 * Returns the internal list itself, so callers that add or remove URIs change what
		 * getCurrentImageCount reports.
		 */
		public List<Uri> getPhotos() {
			return this.photos;
		}
	}

	public void showHometownPicker() {
		final HometownDialog hometownPicker = new HometownDialog();

		hometownPicker.setPositiveListener(new CityPickConfirmListener(this, hometownPicker));

		// -1 means no preselection. Any other value, including the int default of 0, is
		// preselected before the dialog is shown.
		if (this.hometownIndex != -1) {
			hometownPicker.selectCity(this.hometownIndex, true);
		}
		if (this.hometownDistrict != -1) {
			hometownPicker.selectDistrict(this.hometownDistrict, true);
		}

		// Both the cancel listener and the city and district item listeners get this fragment; the
		// item listeners also get the dialog.
		hometownPicker.setNegativeListener(new DialogCancelListener(this));
		hometownPicker.setCityClickListener(new CityItemClickListener(this, hometownPicker));
		hometownPicker.setDistrictClickListener(new RegionItemClickListener(this, hometownPicker));
		hometownPicker.show(this.getFragmentManager(), "HometownPicker"); //$NON-NLS-1$
	}

	// Scales the downloaded bitmap to the view's size, then crops it to the view's bounds.
	public static class PlaceLeaderImageView extends AsyncUrlImageView {

		public PlaceLeaderImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public Bitmap processBitmap(ImageView image, Bitmap bitmap) {
			return ImageUtils.cropToView(ImageUtils
					.scaleToView(bitmap, image), image);
		}

	}

	// Applies the same scale and crop, then rounds the corners with a radius of 7.
	public static class PlaceIconImageView extends AsyncUrlImageView {

		public PlaceIconImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public Bitmap processBitmap(ImageView image, Bitmap bitmap) {
			return ImageUtils.roundCorners(
					ImageUtils.cropToView(ImageUtils.scaleToView(
							bitmap, image), image), 7);
		}

	}
}
