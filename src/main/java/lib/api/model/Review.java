/*
 * Parses one review from JSON: text, rating, price, likes, date, attachment URLs, the reviewed
 * place and its author. Optional numbers and flags use wrapper types so absence stays null, while
 * plain counters read 0. The nested Place and User are built through their own JSON constructors,
 * so their parse errors end this one too.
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

/**
 * One review of a place. "place" is the place id and "placeObject" the place itself; the place
 * object and the user are always present after parsing.
 */
public class Review implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String text;
    private int rating;
    /**
     * Null when the review gives no price, unlike rating, which reads 0 when absent.
     */
    private Integer averagePrice;
    private int numberOfLikes;
    /**
     * Has three states: true, false, or null when "canBeLiked" is missing.
     */
    private Boolean canBeLiked;
    private Date published;
    private List<String> attachmentsUrl;
    private int place;
    private Place placeObject;
    private User user;

    public Review(JSONObject json) throws JSONException, DateParseException {
        id = json.optInt("id");
        text = json.optString("text", null);
        rating = json.optInt("rating");
        averagePrice = json.has("averagePrice") ? json.getInt("averagePrice") : null;
        numberOfLikes = json.optInt("numberOfLikes");
        canBeLiked = json.has("canBeLiked") ? json.getBoolean("canBeLiked") : null;
        // A missing date stays null; a present one goes through DateUtils.parseDate, and its
        // DateParseException propagates.
        published = json.has("published") ? DateUtils.parseDate(json.getString("published")) : null;
        attachmentsUrl = new ArrayList<String>();
        JSONArray urls = json.optJSONArray("attachmentsUrl");
        // The null check in the loop condition makes a missing or non-array "attachmentsUrl" give
        // an empty list rather than null.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            attachmentsUrl.add(urls.getString(i));
        }
        // The id from the "place" key, 0 when absent; it is read separately from placeObject's own
        // "id".
        place = json.optInt("place");
        // placeObject is always parsed, from an empty object when absent, giving a place whose
        // fields all take their defaults.
        placeObject = new Place(json.has("placeObject") ? json.getJSONObject("placeObject") : new JSONObject());
        user = new User(json.has("user") ? json.getJSONObject("user") : new JSONObject());
    }

    public int getId() {
        return id;
    }
    public String getText() {
        return text;
    }
    public int getRating() {
        return rating;
    }
    public Integer getAveragePrice() {
        return averagePrice;
    }
    public int getNumberOfLikes() {
        return numberOfLikes;
    }
    public Boolean isCanBeLiked() {
        return canBeLiked;
    }
    public Date getPublished() {
        return published;
    }
    public List<String> getAttachmentsUrl() {
        return attachmentsUrl;
    }
    /** The id of the reviewed place. */
    public int getPlace() {
        return place;
    }
    public Place getPlaceObject() {
        return placeObject;
    }
    public User getUser() {
        return user;
    }
}
