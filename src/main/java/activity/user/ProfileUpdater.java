/*
 * Fills the edit-profile fragment from a loaded profile on the UI thread. When their views exist,
 * the profile and cover photos load as 160 by 160 center-cropped CircleTransform images. The cover
 * address comes from the raw JSON's coverPhoto.url rather than from User. Text fields are set only
 * for non-empty values. Birthday and gender also store birthdayDate and gender strings on the
 * fragment.
 */
package activity.user;

import android.support.v4.app.FragmentActivity;

import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import lib.api.model.Photo;
import lib.api.model.User;
import lib.util.image.CircleTransform;
import com.squareup.picasso.Picasso;

class ProfileUpdater implements Runnable {
	
	/**
	 * The fragment is reached through the loader thread's parentFragment.
	 */
	final ProfileLoaderThread loaderThread;
	private final User profile;
	private final FragmentActivity activity;
	private final JSONObject json;
	
	ProfileUpdater(ProfileLoaderThread loaderThread, User profile, FragmentActivity activity, JSONObject json) {
		this.loaderThread = loaderThread;
		this.profile = profile;
		this.activity = activity;
		this.json = json;
	}
		
	@Override
	public void run() {
		Photo profilePhoto = profile.getPhoto();
		// A missing view skips the load; a profile with no photo leaves the view as it was.
		if (loaderThread.parentFragment.userPhotoView != null) {
			CircleTransform transFormer = new CircleTransform(7,0);
			if (profilePhoto != null) {
				Picasso.with(activity)
				     .load(profilePhoto.getUrl())
				     .placeholder(R.drawable.bg_user_photo)
				     .transform(transFormer)
				     .resize(160, 160)
				     .centerCrop()
				     .into(loaderThread.parentFragment.userPhotoView);
			}
		}
		if (loaderThread.parentFragment.coverPhotoView != null) {
			CircleTransform transFormer = new CircleTransform(7,0);
			// Stays null when the JSON has no coverPhoto; Picasso then makes no request and shows
			// the cover placeholder.
			String coverPhotoSource = null;
			try {
				if (json.has("coverPhoto"))
					coverPhotoSource = String.valueOf(json.getJSONObject("coverPhoto")
					                                      .get("url"));
				Picasso.with(activity)
				     .load(coverPhotoSource)
				     .placeholder(R.drawable.userprofile_user_bg_photo)
				     .transform(transFormer)
				     .resize(160, 160)
				     .centerCrop()
				     .into(loaderThread.parentFragment.coverPhotoView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String userAccount = profile.getUsername();
		// Empty or null names leave the field's current text in place.
		if (!StringUtils.isEmpty(userAccount))
			loaderThread.parentFragment.accountField.setText(userAccount);
		String userName = profile.getFullName();
		if (!StringUtils.isEmpty(userName))
			loaderThread.parentFragment.nicknameField.setText(userName);
		Date birthDate = profile.getBirthday();
		if (birthDate != null) {
			// The date is formatted as a four-digit year and a two-digit month and day joined by
			// dashes, and the same text is stored and shown.
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
			loaderThread.parentFragment.birthdayDate = parser.format(birthDate);
			loaderThread.parentFragment.birthdayField.setText(loaderThread.parentFragment.birthdayDate);
		}
		User.Gender gender = profile.getGender();
		if (gender != null) {
			// Only FEMALE maps to "female"; any other non-null gender value maps to "male".
			if (User.Gender.FEMALE.compareTo(gender) == 0) {
				loaderThread.parentFragment.gender = "female";
				loaderThread.parentFragment.sexField.setText(
					loaderThread.parentFragment.getResources().getString(R.string.str_female));
			} else {
				loaderThread.parentFragment.gender = "male";
				loaderThread.parentFragment.sexField.setText(
					loaderThread.parentFragment.getResources().getString(R.string.str_male));
			}
		}
		String userHomeTown = profile.getHomeTown();
		// An empty or null hometown leaves the field unchanged.
		if (!StringUtils.isEmpty(userHomeTown))
			loaderThread.parentFragment.livingPlaceField.setText(userHomeTown);
	}
}
