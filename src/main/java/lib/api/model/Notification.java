/*
 * Parses one notification: its message, date, read flag, the type and item id that say what it
 * points at, and the Actor who caused it, a small nested model of its own.
 */
package lib.api.model;

import java.util.Date;

import lib.util.DateUtils;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notification. The type (0 to 3) picks what a tap opens; itemId is the item it is about. The
 * actor is always present after parsing.
 */
public class Notification {
    private int id;
    private String message;
    private Date date;
    private boolean read;
    private int type;
    private int itemId;
    private Actor actor;

    public Notification(JSONObject json) throws JSONException, DateParseException {
        // Absent id, type and itemId read as 0, and an absent read flag reads as false.
        id = json.optInt("id");
        message = json.optString("message", null);
        // An absent date stays null. A present one goes through DateUtils.parseDate, and its
        // DateParseException ends the parse.
        date = json.has("date") ? DateUtils.parseDate(json.getString("date")) : null;
        read = json.optBoolean("read");
        type = json.optInt("type");
        itemId = json.optInt("itemId");
        // An absent actor is built from an empty object, so getActor never returns null, though
        // its fields may be null.
        actor = new Actor(json.has("actor") ? json.getJSONObject("actor") : new JSONObject());
    }

    public int getId() {
        return id;
    }
    public String getMessage() {
        return message;
    }
    public Date getDate() {
        return date;
    }
    public boolean isRead() {
        return read;
    }
    public int getType() {
        return type;
    }
    public int getItemId() {
        return itemId;
    }
    public Actor getActor() {
        return actor;
    }

    /** The user whose action made the notification. */
    public static class Actor {
        private String username;
        private String photoUrl;

        /**
         * Unlike the outer constructor, this one throws nothing: both fields fall back to null
         * when absent.
         */
        public Actor(JSONObject json) {
            username = json.optString("username", null);
            photoUrl = json.optString("photoUrl", null);
        }

        public String getUsername() {
            return username;
        }
        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
