/*
 * TextView that offers each touch event to its context first: when the context implements
 * TouchInterceptor and intercept returns true, the event is consumed and the text never sees it;
 * otherwise dispatch is unchanged.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class YoTextView extends TextView {
	public YoTextView(Context context) {
		super(context);
	}

	public YoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoTextView(Context context, AttributeSet attrs, int defStyle) {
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
