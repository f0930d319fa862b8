/*
 * Click handler that passes its stored text to NetworkUtils.openLink with the fragment's activity.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.util.NetworkUtils;

class PlaceDetailCopyClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	private final String text;
	
	PlaceDetailCopyClickListener(PlaceDetailFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		FragmentActivity activity = this.fragment.getActivity();
		// getActivity() is null once the fragment detaches, and the click is ignored then.
		if (activity != null)
			NetworkUtils.openLink(activity, this.text);
	}
	
}
