/*
 * Click handler that logs a CHECKIN_DETAILS event to Flurry, tagged with the fragment's class as
 * source, and then starts writing a checkin from the fragment.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class PlaceDetailFlurryCheckinListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailFlurryCheckinListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = this.fragment.getActivity();
					
		if (activity != null) {
			Map<String,String> flurryParams = new HashMap<String,String>();
			// getClass() gives the runtime class, so a subclass of the fragment reports its own
			// name.
			flurryParams.put("source", this.fragment.getClass().getName());
			FlurryAgent.logEvent("CHECKIN_DETAILS", flurryParams);
			// The event is logged before the checkin starts, and nothing happens at all when the
			// fragment is detached.
			this.fragment.startWriteCheckin(activity);
		}
	}
}
