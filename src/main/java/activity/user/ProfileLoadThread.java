/*
 * Loads everything the profile screen needs off the UI thread, then hands over to the UI. It
 * fetches the user unless a profile is already cached in UserProfileFragment's static fields, and
 * it posts the cover photo load. If there is a last review it fetches that review's place, then it
 * fetches the user's trips and starts ProfileUiThread to fill the views. Results pass through
 * static fields shared by all profile fragments (profile, profileJson, profileCacheY) and through
 * the instance fields userListCache and badges. The click listeners it installs read those fields
 * again when tapped.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.model.Place;
import lib.api.model.User;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadThread extends Thread {
    /**
     * The fragment this thread fills; every listener it creates reaches the fragment through this
     * field.
     */
    final UserProfileFragment fragment;

    ProfileLoadThread(final UserProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void run() {
        if (null != fragment.getActivity()) {
            final Bundle bundle = new Bundle();
            // This bundle is used only for the user request.
            bundle.putString("expandLevel", String.valueOf(3));
            // Every failure, even OutOfMemoryError, is caught and logged below, and nothing after
            // the failing step runs.
            try {
                final String userId = fragment.userId;
                // A null or empty userId skips every request and leaves the screen untouched.
                if (!StringUtils.isEmpty(userId)) {
                    // A fetch happens when either static field is null. When both are set, the
                    // cached profile is reused and only the later requests run.
                    if (UserProfileFragment.pendingProfile == null || UserProfileFragment.profile == null) {
                        final ApiResponse response = FriendListApi.getInstance().getUser(fragment.getActivity(), true, bundle, userId);
                        // The body is parsed before isSuccess is checked, so a body that is not a
                        // JSON object throws here and ends the load.
                        final JSONObject person_json = new JSONObject(response.getBody());
                        if (response.isSuccess()) {
                            // On a failed response, profile and profileJson keep their previous
                            // values.
                            UserProfileFragment.profile = new User(new JSONObject(response.getBody()));
                            if (person_json.has("coverPhoto")) {
                                // Only the coverPhoto object is kept, and CoverPhotoRunnable reads
                                // its url key.
                                UserProfileFragment.profileJson = person_json.getJSONObject("coverPhoto");
                            } else {
                                UserProfileFragment.profileJson = null;
                            }
                        }
                    }

                    final FragmentActivity activity = fragment.getActivity();
                    if (null != fragment.getActivity()) {
                        if (activity != null) {
                            // The cover photo load is posted before the other requests run, so it
                            // can appear before the rest of the screen.
                            activity.runOnUiThread(new CoverPhotoRunnable(this));
                        }
                        // profile must be set by this point. If no profile was ever loaded, this
                        // throws and the load stops.
                        fragment.userListCache = UserProfileFragment.profile.getLastReview();
                        if (null != fragment.userListCache) {
                            // The review's place id drives a second request. Its parsed Place goes
                            // to profileCacheY, which ProfileUiUpdater and ReviewClickListener
                            // read.
                            final int placeId = fragment.userListCache.getPlace();
                            final Bundle args = new Bundle();
                            args.putString("expandLevel", String.valueOf(3));
                            final ApiResponse response2 = ApiClient.getInstance().fetchPlace(fragment.getActivity(), false, placeId, args);
                            UserProfileFragment.profileCacheY = ApiClient.getInstance().parsePlace(new JSONObject(response2.getBody()));
                        } else {
                            fragment.userListCache = null;
                            // With no last review, profileCacheY gets a Place built from an empty
                            // JSON object. ProfileUiUpdater then hides the review section because
                            // userListCache is null.
                            UserProfileFragment.profileCacheY = new Place(new JSONObject());
                        }

                        final Bundle bundleLevel = new Bundle();
                        bundleLevel.putString("expandLevel", String.valueOf(2));
                        // Trips are requested with expandLevel 2 for the same userId.
                        final ApiResponse response3 = FriendListApi.getInstance().getTripsByTime(fragment.getActivity(), true, bundleLevel, userId);
                        if (response3.isSuccess()) {
                            try {
                                // The items of the parsed trip list go into badges, which
                                // ProfileUiUpdater casts to Trip. A parse error sets badges to
                                // null, and a failed response leaves badges unchanged.
                                fragment.badges = FriendListApi.getInstance().parseTrips(new JSONObject(response3.getBody())).getItems().toString() != "null" ? FriendListApi.getInstance().parseTrips(new JSONObject(response3.getBody())).getItems() : null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                fragment.badges = null;
                            }
                        }
                        // ProfileUiThread is started only after the requests above, so the posted
                        // UI update reads the fields they set.
                        new ProfileUiThread(this).start();
                        // The listeners are attached after the UI thread starts. Each one reads
                        // the shared fields when tapped, not now.
                        fragment.tripBody.setOnClickListener(new OpenTripsClickListener(this));
                        fragment.tripArrow.setOnClickListener(new OpenTripsListClickListener(this));
                        fragment.checkedInBody.setOnClickListener(new CheckinClickListener(this));
                        fragment.checkedInArrow.setOnClickListener(new FourthActionClickListener(this));
                        fragment.reviewedBody.setOnClickListener(new ReviewClickListener(this));
                        fragment.reviewedArrow.setOnClickListener(new FifthActionClickListener(this));
                        fragment.followButton.setOnClickListener(new UsernameClickListener2(this));
                        fragment.fansButton.setOnClickListener(new FirstActionClickListener(this));
                        fragment.ownPlaceButton.setOnClickListener(new SecondActionClickListener(this));
                        fragment.favoriteButton.setOnClickListener(new ThirdActionClickListener(this));
                    }
                }
            } catch (lib.api.ApiError apiError) {
                apiError.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (ApiException e4) {
                e4.printStackTrace();
            } catch (org.apache.http.impl.cookie.DateParseException e5) {
                e5.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
        }
    }
}
