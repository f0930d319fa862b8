// Stand-in for the Facebook Android SDK 3.x PickerFragment (sign-in service): the listeners and filter a picker of Graph objects keeps.
package com.facebook.widget;

import android.support.v4.app.Fragment;

import com.facebook.FacebookException;

public class PickerFragment<T> extends Fragment {
	protected OnErrorListener onErrorListener;
	protected OnSelectionChangedListener onSelectionChangedListener;
	protected OnDoneButtonClickedListener onDoneButtonClickedListener;
	protected GraphObjectFilter<T> filter;

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		onSelectionChangedListener = listener;
	}

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
		onDoneButtonClickedListener = listener;
	}

	public void setFilter(GraphObjectFilter<T> graphObjectFilter) {
		filter = graphObjectFilter;
	}

	public interface OnErrorListener {
		void onError(PickerFragment<?> fragment, FacebookException error);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(PickerFragment<?> fragment);
	}

	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	/** Keeps the items for which includeItem is true. */
	public interface GraphObjectFilter<T> {
		boolean includeItem(T graphObject);
	}
}
