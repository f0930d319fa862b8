/*
 * Opens a PreviewDialogFragment, built from the stored name and context with a null first
 * argument, under the tag "dialog". The fragment must be attached when clicked, since
 * getActivity() is used without a check.
 */
package activity.place;

import activity.multiphotoselect.PreviewDialogFragment;

import android.content.Context;
import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final String name;
	private final Context context;

	PreviewClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef, String name,
			Context context) {
		this.fragmentRef = fragmentRef;
		this.name = name;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		PreviewDialogFragment.newInstance(null, name, context).show(
				fragmentRef.fragment.getActivity().getSupportFragmentManager(),
				"dialog");
	}
}
