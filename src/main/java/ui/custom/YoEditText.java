/*
 * On release, a tap inside a compound drawable's padding area is reported to the listener as that
 * drawable's side. The event then still goes through normal EditText handling.
 */
package ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import ui.custom.DrawableClickListener.DrawablePosition;

/**
 * EditText that reports taps on its compound drawables. A touch released over a drawable is told
 * to the listener, then handled as usual.
 */
public class YoEditText extends EditText {
	private DrawableClickListener drawableClickListener;

	public YoEditText(Context context) {
		super(context);
	}

	public YoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		drawableClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only ACTION_UP is checked, so one tap reports once; without a listener nothing is
		// tested.
		if (drawableClickListener != null && e.getAction() == MotionEvent.ACTION_UP) {
			// Order of getCompoundDrawables: left, top, right, bottom.
			Drawable[] d = getCompoundDrawables();
			DrawablePosition target = null;
			// Sides are tested left, right, top, bottom, so a tap in a corner covered by two
			// drawables reports the horizontal one.
			if (d[0] != null && e.getX() < getCompoundPaddingLeft()) {
				target = DrawablePosition.LEFT;
			} else if (d[2] != null && e.getX() > getWidth() - getCompoundPaddingRight()) {
				target = DrawablePosition.RIGHT;
			} else if (d[1] != null && e.getY() < getCompoundPaddingTop()) {
				target = DrawablePosition.TOP;
			} else if (d[3] != null && e.getY() > getHeight() - getCompoundPaddingBottom()) {
				target = DrawablePosition.BOTTOM;
			}
			// A tap in the text area leaves target null and calls nothing.
			if (target != null) {
				drawableClickListener.onDrawableClick(target);
			}
		}
		return super.onTouchEvent(e);
	}
}
