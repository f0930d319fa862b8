package activity.place;

import android.content.DialogInterface;

/**
 * Dismisses through the fragment's getDialog, not the DialogInterface argument. Which button was
 * pressed is ignored.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final NewsFeedListFragment.NewsFeedDialogFragment dialogFragment;

	DismissDialogClickListener(
			NewsFeedListFragment.NewsFeedDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogFragment.getDialog().dismiss();
	}
}
