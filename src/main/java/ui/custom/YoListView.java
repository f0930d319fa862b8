/*
 * A plain ListView subclass; each of its three constructors only forwards its arguments to
 * ListView's, for code or XML layouts.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base list of XListView.
 */
public class YoListView extends ListView {
	public YoListView(Context context) {
		super(context);
	}

	public YoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
