/*
 * Holds one feed entry parsed from JSON: counters, publication date, owner, optional badge and the
 * place it concerns. The constructor reads every field; afterwards only the place can change,
 * through setPlace. Nested User, Badge and Place objects are parsed by their own constructors, so
 * their exceptions end this one.
 */
package lib.api.model;

import java.util.Date;

import lib.util.DateUtils;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news-feed entry about a place: who posted it, when, its likes, and for a review the
 * reviewed place. The place and the owner are always present after parsing; the badge may be null.
 */
public class PlaceSummary {
    private int id;
    private int numberOfLikes;
    private Date published;
    /**
     * optInt gives 0 when "reviewedPlaceId" is absent.
     */
    private int reviewedPlaceId;
    private String averagePrice;
    private User owner;
    private Badge badge;
    private Place place;

    public PlaceSummary(JSONObject json) throws JSONException, DateParseException {
        id = json.optInt("id");
        numberOfLikes = json.optInt("numberOfLikes");
        // A missing "published" leaves the date null; when it is present, any DateParseException
        // from DateUtils.parseDate propagates out of the constructor.
        published = json.has("published") ? DateUtils.parseDate(json.getString("published")) : null;
        reviewedPlaceId = json.optInt("reviewedPlaceId");
        averagePrice = json.optString("averagePrice", null);
        // The empty-object fallback is what keeps owner non-null when "owner" is absent, whereas a
        // missing badge stays null.
        owner = new User(json.has("owner") ? json.getJSONObject("owner") : new JSONObject());
        badge = json.has("badge") ? new Badge(json.getJSONObject("badge")) : null;
        place = new Place(json.has("place") ? json.getJSONObject("place") : new JSONObject());
    }

    public int getId() {
        return id;
    }
    public int getNumberOfLikes() {
        return numberOfLikes;
    }
    public Date getPublished() {
        return published;
    }
    public int getReviewedPlaceId() {
        return reviewedPlaceId;
    }
    public String getAveragePrice() {
        return averagePrice;
    }
    public User getOwner() {
        return owner;
    }
    public Badge getBadge() {
        return badge;
    }
    public Place getPlace() {
        return place;
    }
    /**
     * Replaces the parsed place only; reviewedPlaceId is left as parsed, so the two can then refer
     * to different places.
     */
    public void setPlace(Place place) {
        this.place = place;
    }
}
