/*
 * Background thread that submits a checkin built from the text, location, photo flag and Facebook
 * options held by the checkin fragment, collects the server's messages into that fragment's
 * returnedMessages list and shows them in a dialog. A successful checkin with a chosen photo also
 * starts the upload service, and sharing with a stored Facebook user id opens a session through
 * the fragment's reauthorization callback. Failures are mapped to error displays posted to the UI
 * thread, and the final step hides progress and closes the checkin screen while the fragment is
 * still resumed.
 */
package activity.place;

import activity.MainActivity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.category.ApiClient;
import lib.api.model.Badge;
import lib.api.model.Checkin;
import lib.api.model.Place;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.UploadImageService;

class CheckinTask extends Thread {

    CheckinTask(SubmitClickListener owner, MainActivity activity) {
        outer = owner;
        mainActivity = activity;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper, which Android requires before code on the thread can
        // create a Handler; Looper.loop is not called here.
        Looper.prepare();
        // The Facebook publishing classes in this package use fields with these names as the graph
        // user path and the access token.
        outer.owner.pendingTextA = lib.util.ConnectedServicesHelper.getFacebookUserId(mainActivity);
        outer.owner.pendingTextB = lib.util.ConnectedServicesHelper.getFacebookAccessToken(mainActivity);

        Bundle parameters = new Bundle();
        parameters.putString("message", outer.owner.contentEditText.getText().toString());

        try {
            // A null location makes the getter calls throw NullPointerException, which is caught
            // so lat, long and accuracy are left out. Accuracy is truncated to whole metres, so
            // 12.7 is sent as 12.
            Location currentLocation = LocationHelper.getCurrentLocation();

            parameters.putString("lat", Double.valueOf(currentLocation.getLatitude()).toString());
            parameters.putString("long", Double.valueOf(currentLocation.getLongitude()).toString());
            parameters.putString("accuracy", Integer.valueOf((int) currentLocation.getAccuracy()).toString());
        } catch (NullPointerException e) {
            // No location is acquired; do nothing
        }

        // Only a count is sent with the checkin; the image itself goes to the upload service after
        // the checkin succeeds.
        if (outer.owner.imageUri != null) {
            parameters.putString("image_count", "1");
        }
        if (outer.owner.fbConnected) {
            parameters.putString("share", "facebook");
            parameters.putString("friends", outer.owner.selectedFriends);
        }

        // Try to cross post
        String facebookToken = lib.util.ConnectedServicesHelper.getFacebookUserId(outer.owner.getActivity());
        // The variable holds the Facebook user id. With sharing on and that id stored, share and
        // friends are removed again, so the server gets them only when sharing is on but no id is
        // stored; for example fbConnected true with a null id keeps share=facebook.
        if (outer.owner.fbConnected && (facebookToken != null)) {
            parameters.remove("share");
            parameters.remove("friends");
        }

        // Stays 0 when the server answers with an error, and no upload intent is then built.
        int checkinId = 0;
        try {
            // Checkin and add returned data to our returned message list
            ApiResponse response = ApiClient.getInstance().checkin(outer.owner.getActivity(), outer.owner.place.getId(), parameters);

            // The body must be JSON; anything else throws JSONException and ends in the general
            // error display.
            JSONObject data = new JSONObject(response.getBody());

            // An error body adds a single entry; the dialog and the session step below still run.
            if (data.has("error")) {
                HashMap<String, String> entry = new HashMap<String, String>();
                entry.put("message", data.getJSONObject("error").getString("message"));
                entry.put("title", outer.owner.getString(R.string.str_error));
                // The string "null" marks an entry with no picture, the same marker the checkin
                // message entry uses.
                entry.put("image", "null");

                outer.owner.returnedMessages.add(entry);
            } else {
                // Parse checkin information
                JSONObject jsonObject = data.getJSONObject("checkin");
                Checkin checkin = new Checkin(jsonObject);
                // The id stays with the checkin so the upload intent below can refer to it.
                checkinId = checkin.getId();
                outer.owner.venue = checkin;

                if (data.has("message")) {
                    HashMap<String, String> entry = new HashMap<String, String>();
                    entry.put("title", outer.owner.getString(R.string.str_checkin));
                    entry.put("message", data.getString("message"));
                    entry.put("image", "null");

                    outer.owner.returnedMessages.add(entry);
                }

                if (data.has("mayor")) {
                    JSONObject mayorData = data.getJSONObject("mayor");
                    Place.PlaceDetails.People.Mayor mayor = new Place.PlaceDetails.People.Mayor(mayorData);

                    HashMap<String, String> entry = new HashMap<String, String>();
                    entry.put("title", outer.owner.getString(R.string.str_mayor));
                    entry.put("message", mayor.getMessage());
                    entry.put("image", mayor.getPhoto());

                    outer.owner.returnedMessages.add(entry);
                }

                if (data.has("reward")) {
                    // A null badges value adds nothing; otherwise badge may be one object or an
                    // array, and each badge becomes its own entry, so a three-element array adds
                    // three entries.
                    if (!data.getJSONObject("reward").isNull("badges")) {
                        Object rewardObject = data.getJSONObject("reward").getJSONObject("badges").get("badge");
                        if (rewardObject instanceof JSONObject) {
                            Badge badge = new Badge((JSONObject) rewardObject);

                            HashMap<String, String> entry = new HashMap<String, String>();
                            entry.put("title", badge.getBadgeName());
                            entry.put("message", badge.getBadgeDescription());
                            entry.put("image", badge.getBadgeUrl());

                            outer.owner.returnedMessages.add(entry);
                        } else if (rewardObject instanceof JSONArray) {
                            for (int i = 0; i < ((JSONArray) rewardObject).length(); i++) {
                                HashMap<String, String> entry = new HashMap<String, String>();
                                Badge badge = new Badge(((JSONArray) rewardObject).getJSONObject(i));
                                entry.put("title", badge.getBadgeName());
                                entry.put("message", badge.getBadgeDescription());
                                entry.put("image", badge.getBadgeUrl());

                                outer.owner.returnedMessages.add(entry);
                            }
                        }
                    }
                }

            }

            // Open result dialog
            outer.owner.showReturnedMessageDialog(outer.owner.returnedMessages);

            // Upload photo
            if (outer.owner.imageUri != null && !data.has("error")) {
                // Built only for a chosen photo and a response without an error; the intent is
                // kept in intentCache, and the single URI travels as an Object array under
                // photoURIs with the checkin id and place title.
                outer.owner.intentCache = new Intent(outer.owner.getActivity(), UploadImageService.class);

                List<String> uriList = new ArrayList<String>();
                uriList.add(outer.owner.imageUri.toString());

                outer.owner.intentCache.putExtra("photoURIs", uriList.toArray());
                outer.owner.intentCache.putExtra("checkinId", checkinId);
                outer.owner.intentCache.putExtra("placeName", outer.owner.place.getTitle());

                if (outer.owner.getActivity() != null) {
                    outer.owner.getActivity().startService(outer.owner.intentCache);
                    outer.owner.getActivity().runOnUiThread(new StartUploadRunnable(this));
                }
            }

            // Publish
            if (outer.owner.fbConnected && facebookToken != null) {
                // Same condition that removed share and friends above; the session opens with the
                // saved state and reauthCallback.
                CheckinFragment.sessionManager.initSession(outer.owner, outer.owner.savedState, outer.owner.reauthCallback);
                CheckinFragment.sessionManager.openSession(outer.owner, outer.owner.reauthCallback);
            }

        } catch (JSONException e) {
            // Json error occurred
            if (outer.owner.getActivity() != null) {
                // Unparseable JSON or a missing expected key ends here.
                outer.owner.getActivity().runOnUiThread(new ShowErrorRunnable2(this));
            }
        } catch (ApiException e) {
            if (outer.owner.getActivity() != null) {
                // Network failures, and the date parse failure below, show the same error as a
                // JSON failure; only other exceptions get the unexpected-error display.
                outer.owner.getActivity().runOnUiThread(new ShowNetworkErrorRunnable(this));
            }
        } catch (org.apache.http.impl.cookie.DateParseException e) {
            if (outer.owner.getActivity() != null) {
                outer.owner.getActivity().runOnUiThread(new ShowApiErrorRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (outer.owner.getActivity() != null) {
                outer.owner.getActivity().runOnUiThread(new ShowExceptionRunnable(this));
            }
        } finally {
            // Runs after success and after each caught failure. Progress is hidden and the
            // fragment removed, with the back stack popped through the WriteCheckin entry
            // inclusive, only while the fragment is attached and resumed; otherwise the screen is
            // left as it is.
            FragmentActivity activity = outer.owner.getActivity();
            if (activity != null && outer.owner.isResumed()) {
                activity.runOnUiThread(new CheckinDoneRunnable(this));

                // Close current fragment
                outer.owner.getFragmentManager().beginTransaction().remove(outer.owner).commit();
                outer.owner.getFragmentManager().popBackStack("WriteCheckin", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Used only to read the stored Facebook user id and access token.
     */
    private final MainActivity mainActivity;

    /**
     * The fragment reached as outer.owner holds the form state this thread reads and the results
     * it writes.
     */
    final SubmitClickListener outer;
}
