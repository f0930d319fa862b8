/*
 * Opens a preview dialog on click. PreviewDialogFragment.newInstance builds it with a null first
 * argument and the stored title and context. It is shown through the review adapter fragment's
 * support fragment manager under the tag "dialog".
 */
package activity.place;

import activity.multiphotoselect.PreviewDialogFragment;

import android.content.Context;
import android.view.View;

class ShowPhotoDialogClickListener implements View.OnClickListener {
	final SpecificReviewListFragment.ReviewListAdapter owner;
	private final String title;
	private final Context context;

	ShowPhotoDialogClickListener(SpecificReviewListFragment.ReviewListAdapter adapter, String dialogTitle,
			Context dialogContext) {
		this.owner = adapter;
		this.title = dialogTitle;
		this.context = dialogContext;
	}

	public void onClick(View currentView) {
		PreviewDialogFragment.newInstance(null, this.title, this.context)
				.show(this.owner.fragment.getActivity()
						.getSupportFragmentManager(), "dialog");
	}
}
