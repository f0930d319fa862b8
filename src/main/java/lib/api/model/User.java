/*
 * Holds a user profile parsed from a JSON object, with nested Stats counters and a list of badge
 * awards. The constructor reads each optional top-level key only when it is present and leaves the
 * field null otherwise. Nested objects go to Checkin, Review, Photo, Stats and BadgeList.
 * BadgeList accepts either one award object or an array under "badgeaward" and turns both into a
 * list of Badge. The parsed badge list can later be replaced through setUserBadges, and the raw
 * badge JSON is kept out of the serialized form.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.util.DateUtils;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
    public static enum Gender {
        MALE, FEMALE
    }
    private static final long serialVersionUID = 1L;

    public static final String JSON_KEY_BADGEAWARDS = "badgeAwards";
    public static final String JSON_KEY_BIRTHDAY = "birthday";
    public static final String JSON_KEY_CONFIRMED = "confirmed";
    public static final String JSON_KEY_CONNECTEDSERVICES = "connectedServices";
    public static final String JSON_KEY_EMAIL = "email";
    public static final String JSON_KEY_FULLNAME = "fullName";
    public static final String JSON_KEY_GENDER = "gender";
    public static final String JSON_KEY_HOMETOWN = "hometown";
    public static final String JSON_KEY_JOINED = "joined";
    public static final String JSON_KEY_LASTCHECKIN = "lastCheckin";
    public static final String JSON_KEY_LASTREVIEW = "lastReview";
    public static final String JSON_KEY_PHOTO = "photo";
    public static final String JSON_KEY_STATS = "stats";
    public static final String JSON_KEY_USERNAME = "username";

    private Date birthday;
    private Boolean confirmed;
    private String connectedServices;
    private String email;
    private String fullName;
    private String homeTown;
    private Gender gender;
    private Date joined;
    private Checkin lastCheckin;
    private Review lastReview;
    private String username;
    private Stats stats;
    private Photo photo;
    /**
     * Transient, so this raw JSON is skipped when a User is serialized and reads back as null
     * after deserialization.
     */
    private transient JSONObject userBadgesObject;
    /**
     * Filled from BadgeList when "badgeAwards" is present, otherwise null until setUserBadges is
     * called.
     */
    private List<Badge> userBadges;

    /**
     * Reads the award list inside the "badgeAwards" object, not the user object itself.
     */
    public static class BadgeList {
        private ArrayList<Badge> badges;

        public BadgeList(JSONObject json) throws JSONException {
            // a single award arrives as an object, several as an array
            Object badgeAwardObj = json.get("badgeaward");
            JSONArray badgeAwardList = null;
            // Example: a single award object is wrapped into a one-element array and yields a
            // one-element badge list, while an array of three awards yields three Badge entries in
            // the same order.
            if (badgeAwardObj instanceof JSONObject) {
                badgeAwardList = new JSONArray();
                JSONObject badge = (JSONObject) badgeAwardObj;
                badgeAwardList.put(badge);
            } else {
                badgeAwardList = (JSONArray) badgeAwardObj;
            }

            if (badgeAwardList != null) {
                badges = new ArrayList<Badge>();
                for (int i = 0; i < badgeAwardList.length(); i++) {
                    Badge fc = new Badge((JSONObject) badgeAwardList.getJSONObject(i));
                    badges.add(fc);
                }
            }
        }
        public ArrayList<Badge> getBadges2() {
            return badges;
        }
    }

    /**
     * getBoolean and getJSONObject throw JSONException when a present value can't be read as that
     * type, which aborts the whole constructor; only gender falls back to null on a bad value.
     */
    public User(JSONObject json) throws DateParseException, JSONException {
        birthday = json.has(JSON_KEY_BIRTHDAY) ? DateUtils.parseDate(json.getString(JSON_KEY_BIRTHDAY)) : null;
        confirmed = json.has(JSON_KEY_CONFIRMED) ? new Boolean(json.getBoolean(JSON_KEY_CONFIRMED)) : null;
        connectedServices = json.has(JSON_KEY_CONNECTEDSERVICES) ? json.getString(JSON_KEY_CONNECTEDSERVICES) : null;
        email = json.has(JSON_KEY_EMAIL) ? json.getString(JSON_KEY_EMAIL) : null;
        fullName = json.has(JSON_KEY_FULLNAME) ? json.getString(JSON_KEY_FULLNAME) : null;
        // An unknown value such as "other" becomes "OTHER", makes Gender.valueOf throw
        // IllegalArgumentException, and is stored as null instead of failing the parse; "female"
        // and "Female" both map to FEMALE.
        try {
          gender = json.has(JSON_KEY_GENDER) ? Gender.valueOf(json.getString(JSON_KEY_GENDER).toUpperCase()) : null;
        } catch (IllegalArgumentException e) {
          gender = null;
        }
        joined = json.has(JSON_KEY_JOINED) ? DateUtils.parseDate(json.getString(JSON_KEY_JOINED)) : null;
        lastCheckin = json.has(JSON_KEY_LASTCHECKIN) ? new Checkin(json.getJSONObject(JSON_KEY_LASTCHECKIN)) : null;
        lastReview = json.has(JSON_KEY_LASTREVIEW) ? new Review(json.getJSONObject(JSON_KEY_LASTREVIEW)) : null;
        photo = json.has(JSON_KEY_PHOTO) ? new Photo(json.getJSONObject(JSON_KEY_PHOTO)) : null;
        stats = json.has(JSON_KEY_STATS) ? new Stats(json.getJSONObject(JSON_KEY_STATS)) : null;
        username = json.has(JSON_KEY_USERNAME) ? json.getString(JSON_KEY_USERNAME) : null;
        // Both badge fields stay null when the key is missing, since the block below runs only for
        // a present object.
        userBadgesObject = json.has(JSON_KEY_BADGEAWARDS) ? json.getJSONObject(JSON_KEY_BADGEAWARDS) : null;
        if (userBadgesObject != null) {
            BadgeList fb = new BadgeList(userBadgesObject);
            userBadges = fb.getBadges2();
        }
        // Read from the all-lowercase "hometown" key into homeTown.
        homeTown = json.has(JSON_KEY_HOMETOWN) ? json.getString(JSON_KEY_HOMETOWN) : null;
    }

    public Date getBirthday() {
        return birthday;
    }
    public String getConnectedServices() {
        return connectedServices;
    }
    public String getEmail() {
        return email;
    }
    public String getFullName() {
        return fullName;
    }
    public Gender getGender() {
        return gender;
    }
    public String getHomeTown() {
        return homeTown;
    }
    public Date getJoined() {
        return joined;
    }
    public Checkin getLastCheckin() {
        return lastCheckin;
    }
    public Review getLastReview() {
        return lastReview;
    }
    public Photo getPhoto() {
        return photo;
    }
    public Stats getStats() {
        return stats;
    }
    public List<Badge> getUserBadges() {
        return userBadges;
    }
    public String getUsername() {
        return username;
    }
    public boolean isConfirmed() {
        return confirmed;
    }
    /**
     * Replaces the list parsed in the constructor; the raw badge JSON is not updated to match.
     */
    public void setUserBadges(List<Badge> userBadges) {
        this.userBadges = userBadges;
    }



    /**
     * Per-user counters; unlike the top-level User fields, none of them is optional.
     */
    public static class Stats implements Serializable {
        private static final long serialVersionUID = 1L;

        public static final String JSON_KEY_BADGES = "badges";
        public static final String JSON_KEY_CHECKINS = "checkins";
        /**
         * The current level comes from the key "level", not "currentLevel".
         */
        public static final String JSON_KEY_CURRENTLEVEL = "level";
        public static final String JSON_KEY_CURRENTLEVELPOINTS = "currentLevelPoints";
        public static final String JSON_KEY_FAVORITES = "favorites";
        public static final String JSON_KEY_FOLLOWERS = "followers";
        public static final String JSON_KEY_FOLLOWING = "following";
        public static final String JSON_KEY_FRIENDS = "friends";
        public static final String JSON_KEY_MAYORSHIPS = "mayorships";
        public static final String JSON_KEY_MONTHLYSCORE = "monthlyScore";
        public static final String JSON_KEY_PLACES = "places";
        public static final String JSON_KEY_POINTSTONEXTLEVEL = "pointsToNextLevel";
        public static final String JSON_KEY_REVIEWS = "reviews";
        public static final String JSON_KEY_TOTALSCORE = "totalScore";

        private int badges;
        private int checkins;
        private int currentLevel;
        private int currentLevelPoints;
        private int favorites;
        private int followers;
        private int following;
        private int friends;
        private int mayorships;
        private int monthlyScore;
        private int places;
        private int pointsToNextLevel;
        private int reviews;
        private int totalScore;

        /**
         * Uses getInt for all 14 keys, so a missing key or a value that can't be read as an int
         * throws JSONException. Because User builds Stats inside its own constructor, that also
         * fails the User parse.
         */
        public Stats(JSONObject json) throws JSONException {
            badges = json.getInt(JSON_KEY_BADGES);
            checkins = json.getInt(JSON_KEY_CHECKINS);
            favorites = json.getInt(JSON_KEY_FAVORITES);
            followers = json.getInt(JSON_KEY_FOLLOWERS);
            following = json.getInt(JSON_KEY_FOLLOWING);
            friends = json.getInt(JSON_KEY_FRIENDS);
            mayorships = json.getInt(JSON_KEY_MAYORSHIPS);
            monthlyScore = json.getInt(JSON_KEY_MONTHLYSCORE);
            places = json.getInt(JSON_KEY_PLACES);
            reviews = json.getInt(JSON_KEY_REVIEWS);
            totalScore = json.getInt(JSON_KEY_TOTALSCORE);
            pointsToNextLevel = json.getInt(JSON_KEY_POINTSTONEXTLEVEL);
            currentLevelPoints = json.getInt(JSON_KEY_CURRENTLEVELPOINTS);
            currentLevel = json.getInt(JSON_KEY_CURRENTLEVEL);
        }

        public int getBadges() {
            return badges;
        }
        public int getCheckins() {
            return checkins;
        }
        public int getCurrentLevel() {
            return currentLevel;
        }
        public int getCurrentLevelPoints() {
            return currentLevelPoints;
        }
        public int getFavorites() {
            return favorites;
        }
        public int getFollowers() {
            return followers;
        }
        public int getFollowing() {
            return following;
        }
        public int getFriends() {
            return friends;
        }
        public int getMayorships() {
            return mayorships;
        }
        public int getMonthlyScore() {
            return monthlyScore;
        }
        public int getPlaces() {
            return places;
        }
        public int getPointsToNextLevel() {
            return pointsToNextLevel;
        }
        public int getReviews() {
            return reviews;
        }
        public int getTotalScore() {
            return totalScore;
        }
    }
}
