/*
 * Fills the profile screen on the UI thread from data that ProfileLoadThread left in
 * UserProfileFragment's fields. Section titles depend on whether the viewer is looking at their
 * own profile. It then shows the level progress, avatar, counts and badges, followed by the last
 * review, the last check-in and the first trip, hiding any of those three sections that has no
 * data. It stores the check-in place in profileCacheX and the first trip in profileCacheZ for the
 * click listeners. Only when every step succeeds does it hide the loading view and show the main
 * body.
 */
package activity.user;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import java.util.Collections;
import java.util.List;

import lib.api.model.Badge;
import lib.api.model.Checkin;
import lib.api.model.Photo;
import lib.api.model.Trip;
import lib.util.ConnectedServicesHelper;
import lib.util.image.PhotoTransformation;

import org.apache.commons.lang3.StringUtils;

class ProfileUiUpdater implements Runnable {
    final ProfileUiThread uiThread;

    ProfileUiUpdater(final ProfileUiThread uiThread) {
        this.uiThread = uiThread;
    }

    @Override
    public void run() {
        try {
            try {
                // Trip progress parsed from the first trip. Both values stay 0 when there is no
                // progress string or it fails to parse, which hides the progress views.
                int currentPoints = 0;
                int totalPoints = 0;
                // Own-profile wording is used only when someone is logged in and the stored user
                // id equals the viewed userId. A logged-out viewer always gets the third-person
                // titles.
                if (ConnectedServicesHelper.isLoggedIn(uiThread.loader.fragment.getActivity()) && StringUtils.equals(ConnectedServicesHelper.getUserId(uiThread.loader.fragment.getActivity()), uiThread.loader.fragment.userId)) {
                    uiThread.loader.fragment.ownPlaceTitle.setText(uiThread.loader.fragment.getString(R.string.str_actionbar_menu_mydomains));
                    uiThread.loader.fragment.favoriteTitle.setText(uiThread.loader.fragment.getString(R.string.str_actionbar_menu_myfavorites));
                    uiThread.loader.fragment.checkInTitle.setText(uiThread.loader.fragment.getString(R.string.str_checkined_History));
                    uiThread.loader.fragment.reviewTitle.setText(uiThread.loader.fragment.getString(R.string.str_reviewed_History));
                    uiThread.loader.fragment.tripSectionTitle.setText(uiThread.loader.fragment.getString(R.string.str_Savedtrip_History));
                } else {
                    uiThread.loader.fragment.ownPlaceTitle.setText(uiThread.loader.fragment.getString(R.string.str_his_place));
                    uiThread.loader.fragment.favoriteTitle.setText(uiThread.loader.fragment.getString(R.string.str_his_favorite));
                    uiThread.loader.fragment.checkInTitle.setText(uiThread.loader.fragment.getString(R.string.str_checkined_his_History));
                    uiThread.loader.fragment.reviewTitle.setText(uiThread.loader.fragment.getString(R.string.str_reviewed_his_History));
                    uiThread.loader.fragment.tripSectionTitle.setText(uiThread.loader.fragment.getString(R.string.str_Savedtrip_his_History));
                }
                uiThread.loader.fragment.userName.setText(UserProfileFragment.profile.getFullName());
                uiThread.loader.fragment.userLevel.setText("Lv. " + UserProfileFragment.profile.getStats().getCurrentLevel());
                // Shows current level points over points to the next level, e.g. 30 / 120. A
                // current value of 0 or below is shown as 0.
                uiThread.loader.fragment.progressScores.setText(((UserProfileFragment.profile.getStats().getCurrentLevelPoints() > 0) ? (Object) Integer.valueOf(UserProfileFragment.profile.getStats().getCurrentLevelPoints()) : "0") + " / " + UserProfileFragment.profile.getStats().getPointsToNextLevel());
                // The cast to float comes before the division, so 30 and 120 give 25.0 rather than
                // the integer result 0. The int cast then drops any fraction, so 33.3 becomes 33.
                final float progress = (float) UserProfileFragment.profile.getStats().getCurrentLevelPoints() / UserProfileFragment.profile.getStats().getPointsToNextLevel() * 100.0f;
                uiThread.loader.fragment.progressBar.setProgress((int) progress);
                final PhotoTransformation imageCallback = new PhotoTransformation();
                // A missing photo gives a null URL, which leaves the no-photo placeholder. The
                // transformation is applied only to a loaded avatar.
                final String str2 = (UserProfileFragment.profile.getPhoto() != null) ? UserProfileFragment.profile.getPhoto().getUrl() : null;
                Picasso.with(uiThread.loader.fragment.getActivity()).load(str2).placeholder(R.drawable.userprofile_user_nophoto).transform(imageCallback).centerCrop().fit().into(uiThread.loader.fragment.userPhoto);
                // Each count is shown as a plain decimal number.
                uiThread.loader.fragment.ownPlaceCount.setText(new StringBuilder(String.valueOf(UserProfileFragment.profile.getStats().getMayorships())).toString());
                uiThread.loader.fragment.followCount.setText(new StringBuilder(String.valueOf(UserProfileFragment.profile.getStats().getFollowing())).toString());
                uiThread.loader.fragment.fansCount.setText(new StringBuilder(String.valueOf(UserProfileFragment.profile.getStats().getFollowers())).toString());
                uiThread.loader.fragment.favoriteCount.setText(new StringBuilder(String.valueOf(UserProfileFragment.profile.getStats().getFavorites())).toString());
                // A new adapter is made on each run. One view per badge is built through its
                // getView and added to badgeList.
                uiThread.loader.fragment.badgeAdapter = uiThread.loader.fragment.new BadgeAdapter(uiThread.loader.fragment.getActivity());
                final List<Badge> items = UserProfileFragment.profile.getUserBadges();
                if (null != items) {
                    // The list from the profile is reversed in place before the views are built,
                    // so views are added from its last entry to its first.
                    Collections.reverse(items);
                    for (int k = 0; k < items.size(); ++k) {
                        final View badgeView = uiThread.loader.fragment.badgeAdapter.getView(k, null, uiThread.loader.fragment.badgeList);
                        uiThread.loader.fragment.badgeList.addView(badgeView);
                    }
                }

                // userListCache holds the last review and profileCacheY holds that review's place;
                // ProfileLoadThread set both.
                if (null != uiThread.loader.fragment.userListCache) {
                    uiThread.loader.fragment.reviewedTitle.setText(UserProfileFragment.profileCacheY.getTitle());
                    final int rating = uiThread.loader.fragment.userListCache.getRating();
                    if (null != UserProfileFragment.profileCacheY.getSubtitle()) {
                        uiThread.loader.fragment.reviewedSubTitle.setText(UserProfileFragment.profileCacheY.getSubtitle());
                    }
                    // A rating of 0 or below leaves the rating bar as it was.
                    if (rating > 0) {
                        uiThread.loader.fragment.reviewedRating.setRating(rating);
                    }

                    // The image comes from the place icon, or else from the first detail image.
                    // With neither, nothing is loaded into the view.
                    if (null != UserProfileFragment.profileCacheY.getIcon()) {
                        final String iconUrl = UserProfileFragment.profileCacheY.getIcon().getUrl();
                        Picasso.with(uiThread.loader.fragment.getActivity()).load(iconUrl).placeholder(R.drawable.userprofile_user_nophoto).fit().into(uiThread.loader.fragment.reviewedPhoto);
                    } else if (null != UserProfileFragment.profileCacheY.getDetails()) {
                        final List<Photo> photos = UserProfileFragment.profileCacheY.getDetails().getImages();
                        if (photos != null && photos.size() > 0) {
                            Picasso.with(uiThread.loader.fragment.getActivity()).load(photos.get(0).getUrl()).placeholder(R.drawable.userprofile_user_nophoto).fit().into(uiThread.loader.fragment.reviewedPhoto);
                        }
                    }
                    String txt = uiThread.loader.fragment.userListCache.getText();
                    final View reviewedContent = uiThread.loader.fragment.reviewedContent;

                    // A null review text is shown as an empty string.
                    if (null != reviewedContent) {
                        if (null == txt) {
                            txt = "";
                        }
                        uiThread.loader.fragment.reviewedContent.setText(txt);
                    }
                } else {
                    // With no last review, both the body and the arrow are hidden, so their
                    // listeners get no taps.
                    uiThread.loader.fragment.reviewedBody.setVisibility(View.GONE);
                    uiThread.loader.fragment.reviewedArrow.setVisibility(View.GONE);
                }

                final Checkin lastCheckin = UserProfileFragment.profile.getLastCheckin();
                if (null != lastCheckin) {
                    // The check-in's place is kept in profileCacheX for CheckinClickListener.
                    UserProfileFragment.profileCacheX = lastCheckin.getPlace();
                    uiThread.loader.fragment.checkedInTitle.setText(UserProfileFragment.profileCacheX.getTitle());
                    // The bar shows the place's average rating, not this user's rating. A null
                    // average leaves the bar unchanged.
                    final Double averateCheckedRating = UserProfileFragment.profileCacheX.getAverageRating();
                    if (null != averateCheckedRating) {
                        uiThread.loader.fragment.checkedInRating.setRating(averateCheckedRating.floatValue());
                    }
                    if (null != UserProfileFragment.profileCacheX.getSubtitle()) {
                        uiThread.loader.fragment.checkedInSubTitle.setText(UserProfileFragment.profileCacheX.getSubtitle());
                    }
                    // The content reads full name, check-in phrase and place title. When there is
                    // check-in text, " - " and that text are appended.
                    String checkedinTxt = lastCheckin.getText();
                    if (null != checkedinTxt) {
                        if (null != checkedinTxt) {
                            checkedinTxt = UserProfileFragment.profile.getFullName() + " " + uiThread.loader.fragment.getString(R.string.str_checkin_at) + " " + UserProfileFragment.profileCacheX.getTitle() + " - " + checkedinTxt;
                        } else {
                            checkedinTxt = "";
                        }
                        uiThread.loader.fragment.checkedInContent.setText(checkedinTxt);
                    } else {
                        uiThread.loader.fragment.checkedInContent.setText(UserProfileFragment.profile.getFullName() + " " + uiThread.loader.fragment.getString(R.string.str_checkin_at) + " " + UserProfileFragment.profileCacheX.getTitle());
                    }
                    if (null != UserProfileFragment.profileCacheX.getIcon()) {
                        final String iconUrl = UserProfileFragment.profileCacheX.getIcon().getUrl();
                        // The image order matches the review section, but no placeholder is set
                        // here.
                        Picasso.with(uiThread.loader.fragment.getActivity()).load(iconUrl).fit().into(uiThread.loader.fragment.checkedInPhoto);
                    } else if (null != UserProfileFragment.profileCacheX.getDetails()) {
                        final List<Photo> photos = UserProfileFragment.profileCacheX.getDetails().getImages();
                        if (null != photos) {
                            if (photos.size() > 0) {
                                Picasso.with(uiThread.loader.fragment.getActivity()).load(photos.get(0).getUrl()).fit().into(uiThread.loader.fragment.checkedInPhoto);
                            }
                        }
                    }
                } else {
                    // With no check-in, the arrow and body are hidden.
                    uiThread.loader.fragment.checkedInArrow.setVisibility(View.GONE);
                    uiThread.loader.fragment.checkedInBody.setVisibility(View.GONE);
                }

                // badges holds the trips from ProfileLoadThread. The first one, or null when there
                // are none, becomes profileCacheZ for OpenTripsClickListener.
                UserProfileFragment.profileCacheZ = ((null != uiThread.loader.fragment.badges && !uiThread.loader.fragment.badges.isEmpty()) ? (Trip) uiThread.loader.fragment.badges.get(0) : null);
                if (null == UserProfileFragment.profileCacheZ) {
                    uiThread.loader.fragment.tripBody.setVisibility(View.GONE);
                    uiThread.loader.fragment.tripArrow.setVisibility(View.GONE);
                } else {
                    uiThread.loader.fragment.tripTitle.setText(UserProfileFragment.profileCacheZ.getTitle());
                    uiThread.loader.fragment.tripDescription.setText(UserProfileFragment.profileCacheZ.getDescription());
                    uiThread.loader.fragment.numOfPlaces.setText(String.valueOf(UserProfileFragment.profileCacheZ.getNumPlaces()));
                    uiThread.loader.fragment.numOfLikes.setText(String.valueOf(UserProfileFragment.profileCacheZ.getLikes()));
                    uiThread.loader.fragment.numOfPhotos.setText(String.valueOf(UserProfileFragment.profileCacheZ.getNumPhotos()));
                    // Without an icon only the placeholder is shown, because this section has no fallback image.
                    final String tripIconUrl = (UserProfileFragment.profileCacheZ.getIcon() != null) ? UserProfileFragment.profileCacheZ.getIcon().getUrl() : null;
                    Picasso.with(uiThread.loader.fragment.getActivity()).load(tripIconUrl).placeholder(R.drawable.userprofile_user_nophoto).fit().into(uiThread.loader.fragment.tripImage);
                    final String progressString = UserProfileFragment.profileCacheZ.getProgress();
                    if (progressString != null) {
                        try {
                            // The progress string is split at "/", so "3/5" gives 3 and 5. With
                            // "3", only the first parse runs before the index error, so
                            // totalPoints stays 0 and the views are hidden.
                            final String[] parts = progressString.split("/");
                            currentPoints = Integer.parseInt(parts[0]);
                            totalPoints = Integer.parseInt(parts[1]);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    }
                    if (currentPoints > 0 && totalPoints > 0) {
                        // Equal values show a full bar with the fixed label instead of a
                        // percentage.
                        if (currentPoints == totalPoints) {
                            uiThread.loader.fragment.tripProgress.setProgress(100);
                            uiThread.loader.fragment.tripPercentage.setText("完成");
                            uiThread.loader.fragment.tripProgress.setVisibility(View.VISIBLE);
                            uiThread.loader.fragment.tripPercentage.setVisibility(View.VISIBLE);
                        } else {
                            // For example, 3 of 5 gives 60.0, shown as 60% with the bar at 60.
                            final float progressValue = (float) currentPoints / totalPoints * 100.0f;
                            uiThread.loader.fragment.tripProgress.setProgress((int) progressValue);
                            uiThread.loader.fragment.tripPercentage.setText(new StringBuilder(String.valueOf((int) progressValue)).append("%").toString());
                            uiThread.loader.fragment.tripProgress.setVisibility(View.VISIBLE);
                            uiThread.loader.fragment.tripPercentage.setVisibility(View.VISIBLE);
                        }
                    } else if (totalPoints > 0) {
                        // A positive total with no completed points shows 0% and an empty bar.
                        uiThread.loader.fragment.tripProgress.setProgress(0);
                        uiThread.loader.fragment.tripPercentage.setText("0%");
                        uiThread.loader.fragment.tripProgress.setVisibility(View.VISIBLE);
                        uiThread.loader.fragment.tripPercentage.setVisibility(View.VISIBLE);
                    } else {
                        // With no positive total, both the bar and the label are hidden.
                        uiThread.loader.fragment.tripProgress.setVisibility(View.GONE);
                        uiThread.loader.fragment.tripPercentage.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex3) {
                ex3.printStackTrace();
                // Returning here skips hideLoading, so after any error above the loading view
                // stays and the main body stays hidden.
                return;
            }
            uiThread.loader.fragment.hideLoading();
            uiThread.loader.fragment.mainBody.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            // This outer catch covers failures in hideLoading and in showing the main body.
            ex.printStackTrace();
        }
    }
}
