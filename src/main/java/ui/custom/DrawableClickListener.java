package ui.custom;

/**
 * Told by YoEditText which compound drawable was tapped.
 */
public interface DrawableClickListener {
	public enum DrawablePosition {
		TOP, BOTTOM, LEFT, RIGHT
	}

	public void onDrawableClick(DrawablePosition target);
}
