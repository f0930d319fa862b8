/*
 * Reads one trip from JSON: its title, description and progress texts, optional icon, like count,
 * place and photo counts and featured flag. Every key read here is optional: missing numbers read
 * 0, missing texts null, and a missing featured flag false.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** One trip: a titled set of places and photos. The icon may be null. */
public class Trip implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String description;
    private String progress;
    private Photo icon;
    private int likes;
    private int numPlaces;
    private int numPhotos;
    private boolean featured;

    public Trip(JSONObject json) throws JSONException {
        id = json.optInt("id");
        title = json.optString("title", null);
        description = json.optString("description", null);
        progress = json.optString("progress", null);
        // The icon is a Photo only when "icon" exists; its value must then be an object, or
        // getJSONObject throws JSONException.
        icon = json.has("icon") ? new Photo(json.getJSONObject("icon")) : null;
        likes = json.optInt("likes");
        numPlaces = json.optInt("numPlaces");
        numPhotos = json.optInt("numPhotos");
        // optBoolean falls back to false, so a trip without the key is not featured.
        featured = json.optBoolean("featured");
    }

    public int getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public String getProgress() {
        return progress;
    }
    public Photo getIcon() {
        return icon;
    }
    public int getLikes() {
        return likes;
    }
    public int getNumPlaces() {
        return numPlaces;
    }
    public int getNumPhotos() {
        return numPhotos;
    }
    public boolean isFeatured() {
        return featured;
    }
}
