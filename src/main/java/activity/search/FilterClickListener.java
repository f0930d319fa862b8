/*
 * Leaves the place filter by handing MainActivity a Bundle flagged "fromPOIFilter". The host must
 * be a MainActivity, since the cast is not checked.
 */
package activity.search;

import activity.MainActivity;

import android.os.Bundle;
import android.view.View;

class FilterClickListener implements View.OnClickListener {
	final PlaceFilterFragment owner;
	FilterClickListener(PlaceFilterFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromPOIFilter", true);
		((MainActivity)owner.getActivity()).returnFromFilter(bundle);
	}
}
