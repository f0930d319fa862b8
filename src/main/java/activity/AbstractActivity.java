package activity;

import android.app.Activity;
import android.view.Window;

/**
 * Base of the plain activities of the app.
 */
public abstract class AbstractActivity extends Activity {
	/**
	 * False hides the window title. Call before setContentView.
	 */
	protected void setTitleBarEnabled(boolean enabled) {
		if (!enabled) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
}
