package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One cell of a place's property grid: an icon above its label. Disabled shows the property as
 * not offered.
 */
public class PlacePropertyItem extends TextView {
	public PlacePropertyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPropertyIcon(int drawableRes) {
		setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
	}

	public void setPropertyText(int stringRes) {
		setText(stringRes);
	}
}
