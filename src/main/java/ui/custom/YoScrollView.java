/*
 * ScrollView that offers each touch event to its context first: if the context is a
 * TouchInterceptor and intercept returns true, the event is consumed, so neither scrolling nor the
 * children see it.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YoScrollView extends ScrollView {
	public YoScrollView(Context context) {
		super(context);
	}

	public YoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
