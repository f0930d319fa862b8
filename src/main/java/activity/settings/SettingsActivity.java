/*
 * Settings screen built from the settings XML resource, plus a view-mode enum that maps integer
 * codes to list or gallery. When the stored login type is missing or contains "facebook", the
 * Facebook connect entry is removed from its category.
 */
package activity.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.SparseArray;

import com.taiwanyo.places.android.R;

import java.util.EnumSet;

import lib.util.ConnectedServicesHelper;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {
	
	public SettingsActivity() { }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		addPreferencesFromResource(R.xml.settings);
		
		String loginType = ConnectedServicesHelper.getLoginType(this);
		// A missing login type is handled the same as a Facebook login.
		if(loginType == null || loginType.contains("facebook")) {
			PreferenceCategory fbCategory = (PreferenceCategory) findPreference(getResources().getString(R.string.pref_key_category_facebook));
			Preference fbPreference = (Preference) findPreference(getResources().getString(R.string.pref_key_fbconnect));
			fbCategory.removePreference(fbPreference);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	
	public enum ViewMode {
		LIST(1), GALLERY(2);
		/**
		 * Filled once at class load from every constant, so get is a direct lookup by code.
		 */
		private static final SparseArray<ViewMode> codeMap = new SparseArray<ViewMode>();

		static {
			for (final ViewMode mode : EnumSet.allOf(ViewMode.class)) {
				codeMap.put(mode.getCode(), mode);
			}
		}

		private int code;

		ViewMode(final int code) {
			this.code = code;
		}

		/**
		 * Code 1 gives LIST and 2 gives GALLERY; any other code, such as 0 or 3, falls back to
		 * LIST, so the result is never null.
		 */
		public static ViewMode get(final int code) {
			final ViewMode mode = codeMap.get(code);
			return mode == null ? ViewMode.LIST : mode;
		}

		public int getCode() {
			return this.code;
		}
		

	}

}
