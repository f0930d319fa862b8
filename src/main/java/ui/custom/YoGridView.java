/*
 * A plain GridView subclass: each constructor only passes its arguments to GridView's, for use
 * from code or layout XML.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class YoGridView extends GridView {
	public YoGridView(Context context) {
		super(context);
	}

	public YoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
