/*
 * When the view is tapped, hands the device's current location and the place's coordinates to
 * NavigationHelper so that navigation runs from here to the place.
 */
package activity.place;

import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import lib.util.googlemap.LocationHelper;
import lib.util.googlemap.NavigationHelper;

class NavigateClickListener implements View.OnClickListener {

    final PlaceDetailFragment fragment;

    NavigateClickListener(PlaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = this.fragment.getActivity();
        // Without an attached activity there is no context for navigation or toasts, so the tap
        // does nothing.
        if (activity != null) {
            // A missing last location or place throws NullPointerException; this and any other
            // failure show a short message to the user.
            try {
                Location cl = LocationHelper.getCurrentLocation();
                NavigationHelper.navigate(activity, cl.getLatitude(), cl.getLongitude(),  this.fragment.place.getLatitude(), this.fragment.place.getLongitude());
            } catch (NullPointerException ex){
                // Caught before the general handler so that a missing location gets its own
                // message.
                Toast.makeText(activity, "請開啟定位服務", Toast.LENGTH_SHORT).show();
            } catch(Exception ex) {
                // Any other failure, including one raised inside NavigationHelper, shows this
                // second message.
                Toast.makeText(activity, "無法開始導航", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
