/*
 * Background thread that posts a written review and turns the server's reply into messages for the
 * user. It reads the stored Facebook id and token, builds post parameters from the fragment's
 * text, rating, share flag, photo count and price, and sends them through ApiClient. From the JSON
 * reply it adds message maps (title, message, image) to the fragment's photoList for errors, score
 * details and badges. It then stores the parsed Review, starts UploadImageService for attached
 * photos and, when sharing with a known Facebook id, opens a session whose permission callback
 * performs the share. Outcome runnables are posted to the UI thread.
 */
package activity.place;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.api.badge.BadgeApi;
import lib.api.model.Badge;
import lib.api.model.Review;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

import service.UploadImageService;

class SubmitReviewThread extends Thread
{
    final WriteReviewFragment fragment;

    SubmitReviewThread(final WriteReviewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        // The Facebook id and token are read on every submit and kept on the fragment, where the
        // share step reads them later.
        this.fragment.facebookUserId = ConnectedServicesHelper.getFacebookUserId(this.fragment.hostActivity);
        this.fragment.accessToken = ConnectedServicesHelper.getFacebookAccessToken(this.fragment.hostActivity);

        Bundle postParams = new Bundle();
        // Empty or blank text ends the thread at once. Because this return comes before the try,
        // the finally block does not run and no finish step is posted.
        if (this.fragment.reviewContent.getText() == null || this.fragment.reviewContent.getText().toString() == null ||
            StringUtils.isEmpty(this.fragment.reviewContent.getText().toString().trim()))
        {
            return;
        }

        // The review is sent trimmed; for example, "  Great  " becomes "Great".
        postParams.putString("review", this.fragment.reviewContent.getText().toString().trim());
        if (this.fragment.rating != null)
        {
            postParams.putString("rating", this.fragment.rating);
        }

        // "share=facebook" is added only when sharing is on and no Facebook id is stored. With an
        // id, sharing is started from the device after the post instead.
        if (this.fragment.facebookConnected)
        {
            if (this.fragment.facebookUserId == null)
            {
                postParams.putString("share", "facebook");
            }
        }

        final List<Uri> photos = this.fragment.attachmentScroll.getPhotos();
        // image_count holds the number of attached photos; for example, 3 photos give "3".
        if (photos != null)
            postParams.putString("image_count", String.valueOf(photos.size()));

        try
        {
            // The price label must hold a whole number: "150" sends 150, while "12.5" or empty
            // text fails to parse and no price is sent.
            postParams.putString("price", String.valueOf(Integer.parseInt(this.fragment.avgPriceView.getText().toString().trim())));
        }
        catch (Exception ex)
        {
            // 這裡忽略錯誤
        }

        try
        {
            final ApiResponse response = ApiClient.getInstance().postReview(this.fragment.getActivity(), this.fragment.place.getId(), postParams);

            // The badge lookup runs only after a successful post. Its badgeaward field is read,
            // but nothing from it is added to photoList.
            if (response.isSuccess())
            {
                final ApiResponse apiResponse = BadgeApi.getInstance().getUserBadges(
                    this.fragment.getActivity(), true, null, ConnectedServicesHelper.getUsername(this.fragment.getActivity()));

                if (apiResponse.isSuccess())
                {
                    final JSONObject badgeResult = new JSONObject(apiResponse.getBody());
                    // JSONObject.get throws when badgeaward is absent, which sends the thread to
                    // the JSON error path.
                    final Object badgeAward = badgeResult.get("badgeaward");
                    if (badgeAward instanceof JSONObject)
                    {
                    }
                    else if (!(badgeAward instanceof JSONArray))
                    {
                    }
                }
            }

            // The body is parsed whether or not the post succeeded, so an error reply still
            // reaches the error branch below.
            final JSONObject j = new JSONObject(response.getBody());

            if (j.has("error"))
            {
                final HashMap<String, String> map = new HashMap<String, String>();
                // A server error adds one map holding the server's message, the generic error
                // title and the string "null" as the image.
                map.put("message", j.getJSONObject("error").getString("message"));
                map.put("title", this.fragment.getString(R.string.str_error));
                map.put("image", "null");
                this.fragment.photoList.add(map);

                this.fragment.showReturnedMessage(this.fragment.photoList);
            }
            else if (j.has("review"))
            {
                // score may be a single object or an array. Each item's details becomes one
                // message, so a 2-element array adds 2 maps.
                final Object score = j.getJSONObject("reward").getJSONObject("scoring").get("score");

                if (score instanceof JSONObject)
                {
                    final HashMap<String, String> map = new HashMap<String,String>();
                    map.put("title", this.fragment.getString(R.string.str_review));
                    map.put("image", "null");
                    map.put("message", ((JSONObject)score).getString("details"));
                    this.fragment.photoList.add(map);
                }
                else if (score instanceof JSONArray)
                {
                    for (int i = 0; i < ((JSONArray)score).length(); i++)
                    {
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("title", this.fragment.getString(R.string.str_review));
                        map.put("image", "null");
                        map.put("message", ((JSONArray)score).getJSONObject(i).getString("details"));
                        this.fragment.photoList.add(map);
                    }
                }
            }

            if (j.has("reward"))
            {
                // Badges also arrive as a single object or an array, and each becomes a map with
                // the badge's name, description and image URL.
                if (!j.getJSONObject("reward").isNull("badges"))
                {
                    final Object badgeObject = j.getJSONObject("reward").getJSONObject("badges").get("badge");
                    if (badgeObject instanceof JSONObject)
                    {
                        final Badge badge = new Badge((JSONObject)badgeObject);
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("title", badge.getBadgeName());
                        map.put("message", badge.getBadgeDescription());
                        map.put("image", badge.getBadgeUrl());
                        this.fragment.photoList.add(map);
                    }
                    else if (badgeObject instanceof JSONArray)
                    {
                        for (int i = 0; i < ((JSONArray)badgeObject).length(); i++)
                        {
                            final HashMap<String, String> map = new HashMap<String, String>();
                            final Badge badge = new Badge(((JSONArray)badgeObject).getJSONObject(i));
                            map.put("title", badge.getBadgeName());
                            map.put("message", badge.getBadgeDescription());
                            map.put("image", badge.getBadgeUrl());
                            this.fragment.photoList.add(map);
                        }
                    }
                }

                // Called whenever a reward block exists, so the list can be shown more than once
                // in one submit.
                this.fragment.showReturnedMessage(this.fragment.photoList);
            }

            // If the reply has no review object, getJSONObject throws and control moves to the
            // JSON error path.
            final Review review = new Review(j.getJSONObject("review"));
            final int reviewId = review.getId();
            this.fragment.review = review;
            // This confirmation map is appended last, after any error, score and badge maps.
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", this.fragment.getString(R.string.str_review));
            map.put("image", "null");
            map.put("message", this.fragment.getString(R.string.str_review_message));
            this.fragment.photoList.add(map);

            this.fragment.showReturnedMessage(this.fragment.photoList);

            if (photos.size() > 0)
            {
                // Photo URIs are passed to UploadImageService as strings, together with the new
                // review id and the place title.
                final Intent uploadIntent = new Intent(this.fragment.getActivity(), UploadImageService.class);

                final List<String> uriList = new ArrayList<String>();
                for (final Uri u : photos)
                {
                    uriList.add(u.toString());
                }

                // toArray() with no argument produces an Object[] extra.
                uploadIntent.putExtra("photoURIs", uriList.toArray());
                uploadIntent.putExtra("reviewId", reviewId);
                uploadIntent.putExtra("placeName", this.fragment.place.getTitle());

                // The service starts only while the fragment is attached, and the started notice
                // is posted right after it.
                if (this.fragment.getActivity() != null)
                {
                    this.fragment.getActivity().startService(uploadIntent);
                    this.fragment.getActivity().runOnUiThread(new ReviewPhotoStartRunnable(this));
                }
            }

            if (this.fragment.facebookConnected)
            {
                if (this.fragment.facebookUserId != null)
                {
                    // review is set above before the session starts, because sharing reads it.
                    WriteReviewFragment.facebookHelper.initSession(this.fragment, this.fragment.savedState, this.fragment.permissionCallback);
                    WriteReviewFragment.facebookHelper.addCallback(this.fragment.permissionCallback);
                }
            }
        }
        catch (JSONException jsonEx)
        {
            // A JSON failure anywhere in the try, including a missing key, is reported through
            // onRequestError.
            jsonEx.printStackTrace();

            if (this.fragment.getActivity() != null)
            {
                this.fragment.getActivity().runOnUiThread(new ReviewJsonErrorRunnable(this));
            }
        }
        catch (ApiException apiEx)
        {
            // An ApiException from the post or the badge call is also reported through
            // onRequestError, via the network error runnable.
            apiEx.printStackTrace();

            if (this.fragment.getActivity() != null)
            {
                this.fragment.getActivity().runOnUiThread(new ReviewNetworkErrorRunnable(this));
            }
        }
        catch (Exception ex)
        {
            // Any other exception is reported through onUnexpectedError.
            if (this.fragment.getActivity() != null)
            {
                this.fragment.getActivity().runOnUiThread(new ReviewGenericErrorRunnable(this));
            }
        }
        finally
        {
            final FragmentActivity activity = this.fragment.getActivity();
            // Runs after every outcome of the try. Only a resumed, attached fragment posts
            // onRequestFinished and removes itself (in ReviewFinishRunnable).
            if (activity != null && this.fragment.isResumed())
            {
                activity.runOnUiThread(new ReviewFinishRunnable(this));
            }
        }
    }
}
