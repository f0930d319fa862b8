/*
 * Two-step sign-up screen. A ViewSwitcher holds a basic-info page (name, gender, birthday,
 * hometown, photo) and an account page (username, e-mail, password), and the action-bar step
 * button advances and then submits. Username and e-mail are validated locally on edits and on
 * focus loss. They are then checked against the server on worker threads, whose runnables set
 * usernameAvailable and the error labels on the UI thread. Arguments prefill the fields and
 * trigger a profile-picture download, and an open Facebook session can fill name, birthday,
 * gender, token and photo. Submission hands the collected fields to CreateAccountThread.
 */
package activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.taiwanyo.places.android.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import activity.BaseFragment;
import lib.api.Api;
import lib.api.facebook.FacebookHelper;
import lib.api.model.Photo;
import lib.api.photo.PhotoService;
import lib.api.upload.FileUploadHelper;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.FileUtils;
import lib.util.image.ImageUtils;
import lib.util.photo.PhotoUtils;
import ui.custom.HometownDialog;

/**
 * Lint's ValidFragment check is suppressed because the dialog fragments below are non-static inner
 * classes, and DatePickerFragment also has a constructor with arguments.
 */
@SuppressLint({ "ValidFragment" })
public class SignupFragment extends BaseFragment {
	ViewSwitcher viewSwitcher;
	EditText usernameField;
	// Index into R.array.cities of the chosen city, kept so that a reopened hometown picker starts
	// on it.
	protected int cityIndex;
	View basicInfoView;
	private View accountInfoView;
	private View userPhotoView;
	private TextView usernameLengthText;
	TextView usernameErrorText, emailErrorText;
	EditText emailField;
	private EditText passwordField;
	private TextView passwordLengthText, passwordErrorText;
	// One callback instance is used throughout. It is added to fbHelper in onStart, removed in
	// onStop, and passed to initSession and openSession in markConnected, so add and remove see
	// the same object.
	private Session.StatusCallback sessionCallback = new SessionStatusCallback();
	private EditText fullNameField, birthField, genderField;
	// Value sent on submit, either "male"/"female" or an R.array.array_gender entry. It is kept
	// apart from the localized text shown in genderField.
	private String gender;
	EditText hometownField;
	String county, locality;
	// Chosen or captured photo. While it is null, the step button offers AddPhotoPromptFragment
	// first, and requestProfile may fetch the Facebook picture instead.
	Uri photoUri;
	// Downloaded Facebook profile picture; once it is set, loadPhoto only redisplays it.
	File photoFile;
	// Token and expiry come from the first completed profile request, and later requests keep
	// those first values.
	String fbToken = null;
	String fbTokenExpiry = null;
	// True when the fragment was created with arguments. It decides prefilling in onCreateView,
	// the picture download in onResume, and whether the session callback runs MeCallback.
	boolean hasArguments = false;
	// Written by the check runnables and the username watcher, and required by isAccountInfoValid.
	boolean usernameAvailable = false;
	boolean termsAccepted = false;
	// Index of the chosen district within the district array of the current city.
	int hometownIndex;
	// showHometownPicker replaces this with a fresh dialog each time; selectCity and selectItem
	// preselect on whichever instance is current.
	HometownDialog hometownPicker = new HometownDialog();
	public String birthday;
	AppEventsLogger eventsLogger;
	// Static, so one helper instance serves every SignupFragment.
	static FacebookHelper fbHelper = (FacebookHelper) FacebookHelper
			.getInstance();

	// Reads the state from fbHelper rather than from the state argument, so every call made while
	// the helper's session is open requests the profile again.
	public class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (fbHelper.getSessionState().equals(
					com.facebook.SessionState.OPENED)) {
				// get Facebook info
				requestProfile(session);
				// On a plain sign-up the session is the one the connect dialog opened: link it to
				// the new account.
				if (!hasArguments) {
					Request.executeMeRequestAsync(session, new MeCallback(SignupFragment.this));
				}
			}
		}
	}

	// Matches case-insensitively. Any value other than male or female leaves both the field and
	// gender unchanged, and a null argument throws NullPointerException.
	final void setGenderText(String gender) {
		if (gender.equalsIgnoreCase("male")) {
			genderField.setText(R.string.str_male);
			this.gender = "male";
		}
		if (gender.equalsIgnoreCase("female")) {
			genderField.setText(R.string.str_female);
			this.gender = "female";
		}
	}

	// Reads the whole stream as text and ends every line with a newline, so a one-line body comes
	// back with a trailing newline. The stream is always closed, and a read error returns whatever
	// was read up to that point.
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

	// Starts GeocodeThread on this fragment; it runs once, at the end of onCreateView.
	private void loadInitialData() {
		new GeocodeThread(this).start();
	}

	// Linear search of the string array resId for target. A match stores its index in
	// hometownIndex and preselects that district in the current picker, and no match leaves
	// hometownIndex unchanged. The array is fetched from resources again on every iteration.
	public void selectItem(String target, int resId) {
		for (int i = 0; i < getResources().getStringArray(resId).length; i++) {
			if (target.equals(getResources().getStringArray(resId)[i])) {
				hometownIndex = i;
				if (hometownIndex != -1) {
					hometownPicker.selectDistrict(hometownIndex, true);
				}
				break;
			} else {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
					}

				});
				continue;
			}
		}
	}

	// Finds target in R.array.cities, stores its index in cityIndex and preselects it, then
	// searches district in the matching district array. For example, if target is the third city,
	// cityIndex becomes 2.
	public void selectCity(String target, String district) {
		for (int i = 0; i < getResources().getStringArray(R.array.cities).length; i++) {
			if (target.equals(getResources().getStringArray(R.array.cities)[i])) {
				cityIndex = i;
				if (cityIndex != -1) {
					hometownPicker.selectCity(cityIndex, true);
				}
				break;
			} else {
				continue;
			}
		}
		// The district array is the one for cityIndex, or the one for index 1 when hometownIndex
		// is -1.
		selectItem(
				district,
				hometownPicker.resolveDistrictArray(hometownIndex != -1 ? cityIndex
						: 1));
	}

	// On the account page, this goes back to basic info, restores the next-step label and returns
	// true to consume the press. On the first page it returns false and leaves the press to the
	// caller.
	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		if (!viewSwitcher.getCurrentView().equals(viewSwitcher.getChildAt(0))) {
			((Button) actionBar.findViewById(R.id.step))
					.setText(R.string.str_signup_nextstep);
			viewSwitcher.showPrevious();
			handled = true;
		}
		return handled;
	}

	// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, not only this
	// fragment.
	public void closeFragment() {
		this.getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	// Puts the current username into params and runs the existence check off the UI thread; the
	// result arrives later through UsernameTakenRunnable or UsernameAvailableRunnable. Each call
	// starts a new thread, so overlapping checks can finish in any order.
	final void checkUsername(final Bundle params) {
		params.putString("username", usernameField.getText().toString());
		Thread thread = new UsernameCheckThread(this, params);
		thread.start();
	}

	// Step button handler. On basic info it advances only when all four fields are filled,
	// offering AddPhotoPromptFragment first if no photo was chosen. On the account page it submits
	// only when isAccountInfoValid passes, hiding the keyboard first.
	class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (viewSwitcher.getCurrentView().equals(basicInfoView)) {
				if (isBasicInfoComplete()) {
					if (photoUri == null) {
						new AddPhotoPromptFragment().show(
								getFragmentManager(), "NotifyAddUser");
					} else {
						showFinishStep();
					}
				} else {
					Toast.makeText(
							getActivity(),
							R.string.str_signup_basicinfo_needmoredata,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Re-runs all three validators, so their error labels refresh even when the result
				// is false.
				boolean isComplete = isAccountInfoValid();
				if (isComplete) {
					((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(v.getWindowToken(), 0);
					submitSignup();
				}
			}
		}
	}

	// birthday is stored as year-month-day with a 1-based month. For example, "1990-3-7" opens the
	// picker at year 1990, month index 2, day 7. With no birthday, the picker uses its own
	// defaults.
	public void showBirthdayPicker() {
		DialogFragment datePicker;
		if (birthday != null && birthday.length() != 0) {
			String[] parts = birthday.split("-");
			int year = Integer.parseInt(parts[0]);
			int month = Integer.parseInt(parts[1]);
			int day = Integer.parseInt(parts[2]);
			// month - 1 for java's calendar
			datePicker = new DatePickerFragment(year, month - 1, day);
		} else {
			datePicker = new DatePickerFragment();
		}
		datePicker.show(getFragmentManager(), "DatePicker");
	}

	// Expects month/day/year. For example, "03/07/1990" gives year 1990, month index 2, day 7.
	// Null is ignored, while fewer than three parts or non-numeric parts throw.
	private void parseBirthday(String value) {
		if (value != null) {
			String[] parts = value.split("/");
			int year = Integer.parseInt(parts[2]);
			int month = Integer.parseInt(parts[0]) - 1; // month - 1 for
														// gregorian calendar
			int day = Integer.parseInt(parts[1]);
			this.setBirthday(year, month, day);
		}
	}

	// Takes a 0-based month. For (1990, 2, 7) the field shows the padded "1990/03/07", while
	// birthday, the value sent on submit, becomes the unpadded "1990-3-7" that showBirthdayPicker
	// splits.
	private void setBirthday(int year, int month, int day) {
		// month + 1 because java's calendar starts from 0
		birthField.setText(String.format("%1$d/%2$02d/%3$02d", year, month + 1,
				day));
		birthday = String.format("%1$d-%2$d-%3$d", year, month + 1, day);
	}

	public void showGenderPicker() {
		DialogFragment genderPicker = new GenderPickerFragment();
		genderPicker.show(getFragmentManager(), "GenderPicker");
	}

	final void showPhotoPicker() {
		DialogFragment photoPicker = new PhotoPickerFragment();
		photoPicker.show(getFragmentManager(), "UserPhotoPicker");
	}

	public void showFacebookConnectDialog() {
		DialogFragment fbConnectDialog = new FacebookConnectFragment();
		fbConnectDialog.show(getFragmentManager(), "FacebookConnectDialog");
	}

	// Builds a new HometownDialog on each call. It preselects the stored city and district,
	// skipping an index of -1, and wires the city, district, OK and cancel listeners to this
	// fragment before showing it.
	public void showHometownPicker() {
		hometownPicker = new HometownDialog();
		hometownPicker.setCityClickListener(new CityItemClickListener(this));
		if (cityIndex != -1) {
			hometownPicker.selectCity(cityIndex, true);
		}
		if (hometownIndex != -1) {
			hometownPicker.selectDistrict(hometownIndex, true);
		}
		hometownPicker.setNegativeListener(new EmptyDialogClickListener(this));
		hometownPicker.setPositiveListener(new CityLabelDialogListener(this));
		hometownPicker.setDistrictClickListener(new RegionItemClickListener(this));
		hometownPicker.show(getFragmentManager(), "HometownPicker");
	}

	// Moves to the account page and relabels the step button as finish; onBackPressed undoes both.
	final void showFinishStep() {
		((Button) actionBar.findViewById(R.id.step))
				.setText(R.string.str_signup_finish);
		viewSwitcher.showNext();
	}

	// Checks only that each of the four fields is non-empty; a photo is not required.
	private boolean isBasicInfoComplete() {
		boolean fullnameOK = (fullNameField.getText().length() > 0) ? true
				: false;
		boolean genderOK = (genderField.getText().length() > 0) ? true : false;
		boolean birthdayOK = (birthField.getText().length() > 0) ? true : false;
		boolean hometownOK = (hometownField.getText().length() > 0) ? true
				: false;

		return fullnameOK && birthdayOK && hometownOK && genderOK;
	}

	// Formats the current length and R.integer.maxLengthUserName into str_lengthrange, and turns
	// the counter red once the length reaches that maximum.
	final void updateUsernameLength() {
		int length = usernameField.getText().length();
		int maxLength = getResources().getInteger(R.integer.maxLengthUserName);
		usernameLengthText.setText(String.format(
				getResources().getString(R.string.str_lengthrange), length,
				maxLength));
		if (length >= maxLength) {
			usernameLengthText.setTextColor(getResources().getColor(
					R.color.translucent_red));
		} else {
			usernameLengthText.setTextColor(getResources().getColor(
					android.R.color.darker_gray));
		}
	}

	// Accepts only letters, digits and underscore, with at least one character. An empty field
	// returns false but clears the error text, so it shows no message yet still blocks submission.
	final boolean validateUsername() {
		String username = usernameField.getText().toString();
		boolean valid = false;
		if (username.length() > 0) {
			valid = username.matches("[a-zA-Z0-9_]+");
			if (!valid) {
				usernameErrorText.setText(getResources().getString(
						R.string.str_char_invalid));
			} else {
				usernameErrorText.setText("");
			}
		} else {
			usernameErrorText.setText("");
		}
		return valid;
	}

	// The local part is dot-separated runs of letters, digits, underscore or hyphen, followed by @
	// and dot-separated domain labels. The address must end in a dot plus at least two letters, so
	// a domain with no dot fails. Empty input returns false with no message.
	final boolean validateEmail() {
		String value = emailField.getText().toString();
		boolean valid = false;
		if (value.length() > 0) {
			valid = value
					.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z]{2,}){1}$)");
			if (!valid) {
				emailErrorText.setText(getResources().getString(
						R.string.str_format_invalid));
			} else {
				emailErrorText.setText("");
			}
		} else {
			emailErrorText.setText("");
		}
		return valid;
	}

	// Fewer than 6 characters reports the minimum length and returns false. Otherwise the whole
	// value must be 6 to 50 characters from letters, digits and the listed symbols, so a space or
	// a 51st character gives the invalid-character message.
	final boolean validatePassword() {
		String value = passwordField.getText().toString();
		boolean valid = false;
		if (value.length() < 6) {
			passwordErrorText.setText(String.format(
					getResources().getString(R.string.str_minstrcount),
					getResources().getInteger(R.integer.minLengthPassword)));
		} else {
			valid = value
					.matches("[a-zA-Z0-9\\-/:;\\(\\)\\$&@\"\\.,\\?!'\\[\\]\\{\\}#%\\^\\*\\+=_\\|\\\\~<>€£¥•]{6,50}");
			if (!valid) {
				passwordErrorText.setText(getResources().getString(
						R.string.str_char_invalid));
			}
			if (valid) {
				passwordErrorText.setText("");
			}
		}
		return valid;
	}

	// Same counter as updateUsernameLength, measured against R.integer.maxLengthPassword.
	final void updatePasswordLength() {
		int length = passwordField.getText().length();
		int maxLength = getResources().getInteger(R.integer.maxLengthPassword);
		passwordLengthText.setText(String.format(
				getResources().getString(R.string.str_lengthrange), length,
				maxLength));
		if (length >= maxLength) {
			passwordLengthText.setTextColor(getResources().getColor(
					R.color.translucent_red));
		} else {
			passwordLengthText.setTextColor(getResources().getColor(
					android.R.color.darker_gray));
		}
	}

	// Confirmation before linking Facebook, offered after a plain sign-up. OK opens the Facebook
	// session to link; 否 turns the connect setting off and leaves the login screen.
	public class FacebookConnectFragment extends DialogFragment {
		final SignupFragment signupFragment = SignupFragment.this;

		@Override
		public Dialog onCreateDialog(final Bundle params) {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			// params here is the dialog's saved-instance bundle, which can be null, and it is what
			// LogoutConfirmListener receives.
			builder.setMessage(R.string.dialog_facebook_connect)
					.setPositiveButton(android.R.string.yes,
							new LogoutConfirmListener(this, params))
					.setNegativeButton(getString(R.string.str_signup_no),
							new LogoutClickListener(this));
			return builder.create();
		}
	}

	// The tapped index selects the stored value from array_gender and the displayed text from
	// array_gender_list, so both arrays must keep the same order.
	public class GenderPickerFragment extends DialogFragment {
		final SignupFragment signupFragment = SignupFragment.this;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setItems(R.array.array_gender,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							gender = getResources().getStringArray(
									R.array.array_gender)[which];
							genderField.setText(getResources().getStringArray(
									R.array.array_gender_list)[which]);
						}
					});
			return builder.create();
		}
	}

	// Option 0 captures a picture with request code 0, and option 1 picks from the gallery with
	// request code 1; onActivityResult branches on these codes. For the gallery, photoUri first
	// points at a new image file that a non-local pick is copied into. If creating that file
	// fails, photoUri keeps its old value.
	public class PhotoPickerFragment extends DialogFragment {
		final SignupFragment signupFragment = SignupFragment.this;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setItems(R.array.array_userphoto,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								photoUri = Uri.fromFile(PhotoUtils.takePicture(SignupFragment.this, 0));
								break;
							case 1:
								try {
									photoUri = Uri.fromFile(PhotoUtils.createImageFile(getActivity()));
								} catch (IOException e) {
								}
								PhotoUtils.pickFromGallery(SignupFragment.this, 1);
								break;
							}
						}
					});
			return builder.create();
		}
	}

	// Yes opens the photo picker and stays on the page. No thanks advances to the account page if
	// basic info is still complete.
	public class AddPhotoPromptFragment extends DialogFragment {
		final SignupFragment signupFragment = SignupFragment.this;

		@Override
		public Dialog onCreateDialog(final Bundle params) {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setMessage(R.string.str_adduserphoto)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									showPhotoPicker();
								}
							})
					.setNegativeButton(R.string.str_nothanks,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (isBasicInfoComplete()) {
										showFinishStep();
									}
								}
							});
			return builder.create();
		}
	}

	// Stores pref_key_fbconnect as true, with commit writing it synchronously. It then initializes
	// and opens the session with sessionCallback, which requests the profile once the helper
	// reports OPENED.
	void markConnected(Bundle params) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getResources().getString(R.string.pref_key_fbconnect),
				true);
		editor.commit();

		fbHelper.initSession(
				this, params,
				sessionCallback);

		fbHelper.openSession(
				this, sessionCallback);
	}

	// Does blocking HTTP and posts only the bitmap update to the UI thread. The picture endpoint
	// is asked with redirect=false, and its JSON reply carries the image location in data.url,
	// which is downloaded into photoFile and shown. HTTP, JSON or I/O failures leave photoFile
	// null and the view unchanged.
	void loadPhoto(final String fbId, final int width, final int height) {
		if (photoFile == null) {
			org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
			org.apache.http.client.methods.HttpGet get = new org.apache.http.client.methods.HttpGet(
					"https://graph.facebook.com/" + fbId
							+ "/picture?redirect=false&width=" + width
							+ "&height=" + height);
			InputStream is = null;
			try {
				HttpEntity entity = client.execute(
						get)
						.getEntity();
				if (entity != null) {
					is = entity.getContent();
					String result = readStream(is);
					JSONObject jObject = new JSONObject(result);
					JSONObject dataObj = jObject.getJSONObject("data");
					String photoUrl = dataObj.getString("url");
					photoFile = this.downloadPhoto(photoUrl);
					// show photo here
					if (photoFile != null && getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								Bitmap bitmap = BitmapFactory
										.decodeFile(photoFile.getAbsolutePath());
								((ImageView) userPhotoView)
										.setImageBitmap(bitmap);
							}
						});
					}
				}

			} catch (org.apache.http.client.ClientProtocolException e) {
			} catch (JSONException e) {
			} catch (IOException ioe) {
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException ignore) {
				}
			}
		} else {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Bitmap bitmap = BitmapFactory.decodeFile(photoFile
							.getAbsolutePath());
					((ImageView) userPhotoView).setImageBitmap(bitmap);
				}
			});

		}
	}

	// Asynchronous request for the current user. It fills name, birthday and gender when present
	// and keeps the first token and expiry seen. It fetches the picture, sized to the user-photo
	// dimensions, only when neither a picked photo nor a downloaded one exists.
	private void requestProfile(final Session session) {
		Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
			public void onCompleted(GraphUser fbUser, Response response) {
				if (fbUser != null) {
					if (fbUser.getName() != null
							&& fbUser.getName().length() > 0) {
						fullNameField.setText(fbUser.getName());
					}
					if (fbUser.getBirthday() != null
							&& fbUser.getBirthday().length() > 0) {
						parseBirthday(fbUser.getBirthday());
					}
					Object gender = fbUser.getProperty("gender");
					if (gender != null) {
						setGenderText(gender.toString());
					}
					// The onResume prefill thread resets both values to null, so the next profile
					// response stores fresh ones.
					if (fbToken == null) {
						fbToken = session.getAccessToken();
						// getTime() gives milliseconds since the epoch, so the expiry is kept as a
						// decimal millisecond string.
						fbTokenExpiry = String.valueOf(session
								.getExpirationDate().getTime());
					}

					if (session != null && session.isOpened()) {
						// if first time, profile photo is not available, fetch
						// the photo
						if (photoUri == null && photoFile == null) {
							int userPhotoWidth = getResources()
									.getDimensionPixelSize(
											R.dimen.imageview_userphoto_devicewidth);
							int userPhotoHeight = getResources()
									.getDimensionPixelSize(
											R.dimen.imageview_userphoto_deviceheight);
							loadPhoto(fbUser.getId(), userPhotoWidth,
									userPhotoHeight);
						}
					}
				}
			}
		});
	}

	// Copies the body at url into a new file from PhotoUtils.createImageFile and returns it, or
	// returns null on a bad URL or I/O error. The available() count only sizes the initial buffer,
	// which grows as bytes are appended.
	private File downloadPhoto(String url) {
		URL imageUrl = null;
		File file = null;
		try {
			imageUrl = new URL(url);
			file = PhotoUtils.createImageFile(getActivity());
			InputStream ins = imageUrl.openConnection().getInputStream();
			BufferedInputStream bis = new BufferedInputStream(ins);
			org.apache.http.util.ByteArrayBuffer out = new org.apache.http.util.ByteArrayBuffer(bis
					.available());
			int currentByte;
			while ((currentByte = bis.read()) != -1) {
				out.append((byte) currentByte);
			}
			// The body is written only after it has been read completely; an I/O error anywhere
			// returns null.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(out.toByteArray());
			fos.flush();
			fos.close();
			ins.close();
			bis.close();
		} catch (MalformedURLException e) {
			file = null;
		} catch (IOException e) {
			file = null;
		}
		return file;
	}

	// Same pattern as checkUsername with the email key; results come back through
	// EmailExistedRunnable or EnableEmailRunnable.
	final void checkEmail(final Bundle params) {
		params.putString("email", emailField.getText().toString());
		Thread thread = new AccountCheckThread(this, params);
		thread.start();
	}

	// Fires on every keystroke. A locally valid name starts a new server check each time, while an
	// invalid one clears usernameAvailable at once. The label is colored red first, so messages
	// from the validator or the check appear red.
	class UsernameWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// on text changed. update the view
			usernameErrorText.setTextColor(getResources().getColor(
					R.color.translucent_red));
			boolean valid = validateUsername();
			if (valid) {
				checkUsername(new Bundle());
			} else {
				usernameAvailable = false;
			}
			updateUsernameLength();
		}
	}

	// If the format passes, every change starts a server check; the label is colored red
	// beforehand so that any resulting message shows in red.
	class EmailWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// on text changed. update the view
			emailErrorText.setTextColor(getResources().getColor(
					R.color.translucent_red));
			boolean valid = validateEmail();
			if (valid) {
				checkEmail(new Bundle());
			}
		}
	}

	// A valid password hides the error label, and the length counter is refreshed on every change.
	class PasswordWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// on text changed. update the view
			boolean valid = validatePassword();
			if (valid) {
				passwordErrorText.setVisibility(View.GONE);
			}
			updatePasswordLength();
		}
	}

	// All three validators run before the results are combined, so every label is refreshed. The
	// server's username result and termsAccepted must also be true.
	private boolean isAccountInfoValid() {
		boolean usernameValid = validateUsername();
		boolean emailValid = validateEmail();
		boolean passwordValid = validatePassword();

		return usernameValid && emailValid && passwordValid && usernameAvailable
				&& termsAccepted;
	}

	// Synchronized on the fragment, so concurrent calls run one at a time. JSON or API errors
	// return null, and callers receive null in that case.
	final synchronized ApiResponse loginWithToken(String token,
			String expiration) {
		ApiResponse response = null;
		Bundle params = new Bundle();
		params.putString("token", token);
		params.putString("expires", expiration);
		try {
			FacebookAuthService facebook = FacebookAuthService.getInstance();
			response = facebook.login(getActivity(), params);
		} catch (JSONException e) {
		} catch (ApiException e) {
		}
		return response;
	}

	// Uploads the file at photoUri's path and parses the response body as a photo. It returns the
	// id only when it is positive, otherwise null, including on any exception such as a null
	// photoUri. It blocks on network I/O.
	public Integer uploadPhotoAndGetId() {
		Integer photoId = null;
		try {
			PhotoService photos = PhotoService.getInstance();
			ApiResponse response = photos.upload(getActivity(), FileUploadHelper.getInstance().createUpload(
					getActivity(), new java.io.File(photoUri.getPath())));
			if (response.isSuccess()) {
				JSONObject data = new JSONObject((String) response
						.getBody());
				Photo photo = photos.parsePhoto(data);
				if (photo != null && photo.getId() > 0) {
					photoId = photo.getId();
				}
			}
		} catch (ApiException e) {
		} catch (Exception e) {
		}
		return photoId;
	}

	// Username, password, name and e-mail are always sent, while gender, birthday and hometown are
	// added only when non-empty. CreateAccountThread also receives the username and password
	// separately.
	public void submitSignup() {
		String username = usernameField.getText().toString();
		String password = passwordField.getText().toString();
		String fullname = fullNameField.getText().toString();
		String email = emailField.getText().toString();
		String hometown = hometownField.getText().toString();
		Bundle params = new Bundle();
		params.putString("username", username);
		params.putString("password", password);
		params.putString("name", fullname);
		params.putString("email", email);
		if (gender != null && gender.length() != 0) {
			params.putString("gender", gender);
		}
		if (birthday != null && birthday.length() != 0) {
			params.putString("birthday", birthday);
		}
		if (hometown != null && hometown.length() != 0) {
			params.putString("hometown", hometown);
		}

		Thread thread = new CreateAccountThread(this, params, username, password);
		thread.start();
	}

	// -1 means unset, and the dialog then opens on January 1 of the year 25 years before now. The
	// maximum date is the current time, so future dates cannot be picked. The chosen date reaches
	// setBirthday with a 0-based month.
	public class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		int year = -1;
		int month = -1;
		int day = -1;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar c = Calendar.getInstance();
			if (year == -1) {
				year = c.get(Calendar.YEAR) - 25;
			}
			if (month == -1) {
				month = 0;
			}
			if (day == -1) {
				day = 1;
			}

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
					this, year, month, day);
			datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
			return datePicker;
		}

		public DatePickerFragment(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public DatePickerFragment() {
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			SignupFragment.this.setBirthday(year, month, day);
		}
	}

	// Builds both pages, putting basic info at index 0 and account info at index 1, which
	// onBackPressed relies on. Prefilled username and e-mail are validated before their watchers
	// are attached, so the prefill itself starts no server checks.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = getActivity().getResources().getString(
				R.string.fragmentTitleSignup);
		eventsLogger = AppEventsLogger.newLogger(getActivity());
		final Bundle params = this.getArguments();
		if (params != null) {
			hasArguments = true;
		}

		View v = inflater.inflate(R.layout.fragment_signup, container, false);
		viewSwitcher = (ViewSwitcher) v.findViewById(R.id.signup);
		basicInfoView = inflater.inflate(R.layout.view_basicinfo, null, false);
		userPhotoView = basicInfoView
				.findViewById(R.id.edit_profile_userPhoto);
		fullNameField = (EditText) basicInfoView
				.findViewById(R.id.textfieldFullName);
		if (hasArguments) {
			String fbName = params.getString("name");
			fullNameField.setText(fbName);
		}
		userPhotoView.setOnClickListener(new PhotoClickListener(this));
		birthField = (EditText) basicInfoView
				.findViewById(R.id.textfieldBirth);
		if (hasArguments) {
			String fbBirthday = params.getString("birthday");
			parseBirthday(fbBirthday);
		}
		birthField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showBirthdayPicker();
			}
		});
		genderField = (EditText) basicInfoView
				.findViewById(R.id.textfieldGender);
		if (hasArguments) {
			String fbGender = params.getString("gender");
			setGenderText(fbGender);
		}
		genderField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGenderPicker();
			}
		});
		hometownField = (EditText) basicInfoView
				.findViewById(R.id.textfieldHometown);
		hometownField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showHometownPicker();
			}
		});
		viewSwitcher.addView(basicInfoView, 0);
		accountInfoView = inflater
				.inflate(R.layout.view_accountinfo, null, false);

		usernameField = (EditText) accountInfoView
				.findViewById(R.id.textfieldUserName);
		usernameLengthText = (TextView) accountInfoView
				.findViewById(R.id.lengthrange_username);
		usernameErrorText = (TextView) accountInfoView
				.findViewById(R.id.errormsg_username);
		if (hasArguments) {
			String fbUsername = params.getString("username");
			usernameField.setText(fbUsername);
			validateUsername();
		}
		updateUsernameLength();
		usernameField.addTextChangedListener(new UsernameWatcher());

		emailField = (EditText) accountInfoView
				.findViewById(R.id.textfieldEMail);
		emailErrorText = (TextView) accountInfoView
				.findViewById(R.id.errormsg_email);
		if (hasArguments) {
			String fbEmail = params.getString("email");
			emailField.setText(fbEmail);
			validateEmail();
		}
		emailField.addTextChangedListener(new EmailWatcher());
		passwordField = (EditText) accountInfoView
				.findViewById(R.id.textfieldPassword);

		passwordLengthText = (TextView) accountInfoView
				.findViewById(R.id.lengthrange_password);
		passwordErrorText = (TextView) accountInfoView
				.findViewById(R.id.errormsg_password);

		updatePasswordLength();
		passwordField.addTextChangedListener(new PasswordWatcher());
		viewSwitcher.addView(accountInfoView, 1);

		// Losing focus repeats the watcher's validation and server check, which also covers values
		// set before the watcher existed.
		usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					usernameErrorText.setTextColor(getResources().getColor(
							R.color.translucent_red));
					boolean valid = validateUsername();
					if (valid) {
						checkUsername(new Bundle());
					}
					updateUsernameLength();
				}
			}
		});

		emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					emailErrorText.setTextColor(getResources().getColor(
							R.color.translucent_red));
					boolean valid = validateEmail();
					if (valid) {
						checkEmail(new Bundle());
					}
				}
			}
		});

		// Resize mode makes the window shrink around the keyboard while this screen is shown;
		// onPause switches back to pan.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		loadInitialData();
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	// With no activity, it cancels pending API requests and clears the back stack. Otherwise it
	// rechecks username and e-mail on the server, even when empty, binds the step button, and,
	// with arguments, downloads the large picture for the fbid argument on a new thread.
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() == null) {
			Api.cancelRequests();
			closeFragment();
		} else {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			checkUsername(new Bundle());
			checkEmail(new Bundle());

			actionBar.setActionButtonOnClickListener(R.id.step,
					new SubmitClickListener());
			if (hasArguments) {
				Thread thread = new Thread() {
					public void run() {
						fbToken = null;
						fbTokenExpiry = null;
						// The local photoFile shadows the field, so this picture is shown but not
						// stored in photoFile.
						String fbId = getArguments().getString("fbid");
						final File photoFile = downloadPhoto("https://graph.facebook.com/"
								+ fbId + "/picture?type=large");
						if (photoFile != null && getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									Bitmap bitmap = BitmapFactory
											.decodeFile(photoFile
													.getAbsolutePath());
									((ImageView) userPhotoView)
											.setImageBitmap(bitmap);
								}
							});
						}
					}
				};
				thread.start();
			}
		}
	}

	// Every result is forwarded to fbHelper first. For the camera code, photoUri already names the
	// capture file, which is added to the gallery and shown on success. For the gallery code, a
	// picked image with a MediaStore DATA path becomes photoUri; without one, its content is
	// copied into the file photoUri already points to.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		fbHelper.onActivityResult(this, requestCode,
				resultCode, data);

		ImageView userPhotoView = (ImageView) basicInfoView
				.findViewById(R.id.photo);
		if (requestCode == 0) {
			File imageFile = new File(photoUri.getPath());
			if (resultCode == Activity.RESULT_OK) {
				PhotoUtils.addToGallery(getActivity(), imageFile);
				ImageUtils.loadImage(getActivity(), userPhotoView, photoUri);
			}
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				ImageUtils.loadImage(getActivity(), userPhotoView, data.getData());
				// Need to check if the photo is a local photo or not
				String[] fileColumn = { MediaStore.Images.Media.DATA };
				CursorLoader loader = new CursorLoader(getActivity(),
						data.getData(), fileColumn, null, null, null);
				// Calling loadInBackground directly runs the query synchronously on this thread.
				Cursor cursor = loader.loadInBackground();
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String filePath = cursor.getString(columnIndex);
				if (filePath == null) {
					// Just copy the file to a destination
					File imageFile = new File(photoUri.getPath());
					FileUtils.copyUriToFile(getActivity(),
							data.getData(), imageFile);
				} else {
					File photoFile = new File(filePath);
					photoUri = Uri.fromFile(photoFile);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save session state for Facebook
		Session.saveSession(Session.getActiveSession(), outState);
	}

	// The callback is registered only while the fragment is started, so session changes after
	// onStop do not reach it.
	@Override
	public void onStart() {
		super.onStart();
		fbHelper.addCallback(sessionCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		fbHelper.removeCallback(sessionCallback);
	}
}
