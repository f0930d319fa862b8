/*
 * Click handler that opens a PreviewDialogFragment for a fixed query and context, shown through
 * the fragment's activity under the tag "dialog".
 */
package activity.place;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;

import activity.multiphotoselect.PreviewDialogFragment;

class PlaceCheckinListShowDialogListener implements View.OnClickListener {

	final PlaceCheckinListFragment fragment;
	private final String query;
	private final Context context;
	
	PlaceCheckinListShowDialogListener(PlaceCheckinListFragment fragment, String query, Context context) {
		this.fragment = fragment;
		this.query = query;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		// The first argument is always null; the query and context are fixed when the listener is
		// built.
		DialogFragment dialogFragment = PreviewDialogFragment.newInstance(null, query, context);
        // getActivity() is not checked, so the fragment must be attached when the click arrives.
        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialog");
	}	
	
}
