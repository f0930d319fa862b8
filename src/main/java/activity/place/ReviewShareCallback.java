/*
 * Completion handler for the Facebook share post. A missing response, graph object or inner JSON
 * only ends the loading state. Otherwise, if the fragment is still attached, it removes the review
 * fragment and pops the back stack through the "WriteReview" entry.
 */
package activity.place;

import android.support.v4.app.FragmentManager;

import com.facebook.Request;
import com.facebook.Response;

class ReviewShareCallback implements Request.Callback
{
    final ReviewShareRequestRunnable runnable;

    ReviewShareCallback(final ReviewShareRequestRunnable runnable)
    {
        this.runnable = runnable;
    }

    public void onCompleted(final Response response)
    {
        if (response == null || response.getGraphObject() == null || response.getGraphObject().getInnerJSONObject() == null)
        {
            this.runnable.thread.fragment.fragment.onRequestFinished();
        }
        else
        {
            // The attached check comes before any fragment manager call, so a detached fragment is
            // left alone.
            if (this.runnable.thread.fragment.fragment.getActivity() != null)
            {
                this.runnable.thread.fragment.fragment.getFragmentManager().beginTransaction().remove(this.runnable.thread.fragment.fragment).commit();
                this.runnable.thread.fragment.fragment.getFragmentManager().popBackStack("WriteReview", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

    }
}
