package ui.custom;

import android.view.MotionEvent;

/**
 * Implemented by a context that may take touches away from the Yo* views it hosts.
 */
public interface TouchInterceptor {
	/**
	 * True swallows the touch before it reaches the view.
	 */
	boolean intercept(MotionEvent e);
}
