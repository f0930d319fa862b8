/*
 * ViewSwitcher that lets its context veto touches: a TouchInterceptor context whose intercept
 * returns true consumes the event before the switcher or its children see it.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

public class YoViewSwitcher extends ViewSwitcher {
	public YoViewSwitcher(Context context) {
		super(context);
	}

	public YoViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (getContext() instanceof TouchInterceptor) {
			if (((TouchInterceptor) getContext()).intercept(e)) {
				return true;
			} else {
				return super.dispatchTouchEvent(e);
			}
		} else {
			return super.dispatchTouchEvent(e);
		}
	}
}
