/*
 * Background thread that prepares the Facebook share of a submitted review. When photos were
 * attached, it polls the app's uploaded photo URLs until one appears or until one minute after
 * startTime, then clears that list. A found URL switches the post from the feed edge to the photos
 * edge and attaches the URL. Both branches build the same message from the place title, review
 * text, rating and review link, plus the access token. The request itself is handed to the UI
 * thread through ReviewShareRequestRunnable.
 */
package activity.place;

import android.os.Bundle;

import com.facebook.Session;

import java.util.Calendar;

class ReviewShareThread extends Thread
{
    final WriteReviewFragment.FacebookPermissionCallback fragment;

    private final Session session;

    /**
     * Time in milliseconds from which the one-minute photo wait is measured, not the moment this
     * thread starts.
     */
    private final long startTime;

    ReviewShareThread(final WriteReviewFragment.FacebookPermissionCallback fragment, final long startTime, final Session session)
    {
        this.fragment = fragment;
        this.startTime = startTime;
        this.session = session;
    }

    public void run()
    {
        Bundle postParams = new Bundle();

        java.util.List<String> pendingPhotos = null;
        String graphPath = "feed";
        String uploadUrl = "";

        if (this.fragment.fragment.attachmentScroll.getPhotos().size() > 0)
        {
            // The user did attach some photos, let's wait up to one minute...
            final Calendar cal = Calendar.getInstance();
            // Example: a startTime of 1,000,000 gives a breakTime of 1,060,000, so the loop stops
            // once the clock reaches that value.
            final long breakTime = this.startTime + 1 * 60 * 1000;
            long now = cal.getTimeInMillis();

            // Reads the clock on every pass and exits on the deadline or on the first non-empty
            // URL list. A null app or a null list only keeps it waiting.
            while (now < breakTime)
            {
                now = Calendar.getInstance().getTimeInMillis();

                if (this.fragment.fragment.app != null)
                {
                    if (this.fragment.fragment.app.getUploadedPhotoUrls() != null)
                    {
                        pendingPhotos = this.fragment.fragment.app.getUploadedPhotoUrls();

                        boolean pendingPhotosFound = pendingPhotos.size() > 0 ? true : false;

                        if (pendingPhotosFound)
                        {
                            break;
                        }
                        else
                        {
                        }
                    }
                }
            }

            // Only the first uploaded URL is used. Clearing the app's list afterwards keeps the
            // next share from finding this URL at once.
            if (pendingPhotos != null && pendingPhotos.size() >= 1)
            {
                // A photo has been uploaded by now, let's publish the message with photo.
                uploadUrl = pendingPhotos.get(0);
                this.fragment.fragment.app.setUploadedPhotoUrls(null);

                graphPath = "photos";
            }
            else
            {
                // No uploaded photo showed up in time,
                // let's just reset the pending photos and post the review without photos.
                if (this.fragment.fragment.app != null)
                    this.fragment.fragment.app.setUploadedPhotoUrls(null);
                graphPath = "feed";
            }
        }

        if ("photos".equals(graphPath))
        {
            String reviewText = this.fragment.fragment.review.getText();
            // A null review text is written as the literal "(null)", and a null place or title
            // becomes an empty string, so the message never contains null.
            if (reviewText == null)
                reviewText = "(null)";

            String placeTitle = "";
            if (this.fragment.fragment.review.getPlaceObject() != null && this.fragment.fragment.review.getPlaceObject().getTitle() != null)
            {
                placeTitle = this.fragment.fragment.review.getPlaceObject().getTitle();
            }

            String url = "http://www.placereviews.example/reviews/" + this.fragment.fragment.review.getId();

            // The message is the title, the text and a rating part out of 5, followed by the
            // review link on a new line.
            postParams.putString("message", placeTitle + " - " + reviewText + " (\u7d66\u4e88" + this.fragment.fragment.review.getRating() + "/5 \u9846\u661f\u7684\u8a55\u50f9\uff01)" + " - \n" + url);
            // Only the photos edge gets the uploaded image URL as "url"; the feed branch sends no
            // url.
            postParams.putString("url", uploadUrl);
            postParams.putString("access_token", this.fragment.fragment.accessToken);
        }
        else
        {
            String reviewText = this.fragment.fragment.review.getText();
            if (reviewText == null)
                reviewText = "(null)";

            String placeTitle = "";
            if (this.fragment.fragment.review.getPlaceObject() != null && this.fragment.fragment.review.getPlaceObject().getTitle() != null)
            {
                placeTitle = this.fragment.fragment.review.getPlaceObject().getTitle();
            }

            String url = "http://www.placereviews.example/reviews/" + this.fragment.fragment.review.getId();

            postParams.putString("message", placeTitle + " - " + reviewText + " (\u7d66\u4e88" + this.fragment.fragment.review.getRating() + "/5 \u9846\u661f\u7684\u8a55\u50f9\uff01)" + " - \n" + url);
            postParams.putString("access_token", this.fragment.fragment.accessToken);
        }

        // Without a host activity nothing is posted, and the share ends here.
        if (this.fragment.fragment.hostActivity != null)
        {
            this.fragment.fragment.hostActivity.runOnUiThread(new ReviewShareRequestRunnable(this, this.session, graphPath, postParams));
        }
    }
}
