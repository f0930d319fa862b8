/*
 * Parses one check-in from JSON: its time, text and picture link, plus the nested Place and User,
 * which the getters return.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.Date;

import lib.util.DateUtils;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/** One check-in at a place. The place and the user are always present after parsing. */
public class Checkin implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private Date time;
    private String text;
    private String picUrl;
    private Place place;
    private User user;

    public Checkin(JSONObject json) throws JSONException, DateParseException {
        // An absent id reads as 0.
        id = json.optInt("id");
        // An absent time stays null. A present one goes through DateUtils.parseDate, and its
        // DateParseException ends the constructor.
        time = json.has("time") ? DateUtils.parseDate(json.getString("time")) : null;
        text = json.optString("text", null);
        picUrl = json.optString("picUrl", null);
        // An absent place or user is built from an empty object rather than left null, so getPlace
        // and getUser never return null, though their fields may be empty.
        place = new Place(json.has("place") ? json.getJSONObject("place") : new JSONObject());
        user = new User(json.has("user") ? json.getJSONObject("user") : new JSONObject());
    }

    public int getId() {
        return id;
    }
    public Date getTime() {
        return time;
    }
    public String getText() {
        return text;
    }
    public String getPicUrl() {
        return picUrl;
    }
    public Place getPlace() {
        return place;
    }
    public User getUser() {
        return user;
    }
}
