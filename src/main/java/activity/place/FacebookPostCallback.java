/*
 * Handles the result of the Facebook post: a missing response, graph object or inner JSON hides
 * progress and leaves the screen open, while a usable result removes the checkin fragment and pops
 * the back stack through the WriteCheckin entry.
 */
package activity.place;

import android.support.v4.app.FragmentManager;

import com.facebook.Request;
import com.facebook.Response;

class FacebookPostCallback implements Request.Callback {

    FacebookPostCallback(FacebookPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Response response) {
        if (response == null || response.getGraphObject() == null
                || response.getGraphObject().getInnerJSONObject() == null) {
            parent.outer.outer.fragment.hideProgress();
        } else if (parent.outer.outer.fragment.getActivity() != null) {
            parent.outer.outer.fragment.getFragmentManager().beginTransaction()
                    .remove(parent.outer.outer.fragment).commit();
            parent.outer.outer.fragment.getFragmentManager().popBackStack(
                    "WriteCheckin", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    final FacebookPostRunnable parent;
}
