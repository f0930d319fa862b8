/*
 * Holds a photo's optional id and URL, read from JSON or carried between screens in a parcel. The
 * JSON constructor and the parcel creator both fill the two fields through constructors, and no
 * setter exists, so a Photo keeps its values once made.
 */
package lib.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One photo. Serializable as part of a Place, Parcelable for the photo viewer's intent.
 */
public class Photo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String url;

    public Photo(JSONObject json) throws JSONException {
        // A missing id stays null rather than 0, so callers can tell an absent id from a real one.
        id = json.has("id") ? json.getInt("id") : null;
        url = json.optString("url", null);
    }

    private Photo(Integer id, String url) {
        this.id = id;
        this.url = url;
    }

    public Integer getId() {
        return id;
    }
    public String getUrl() {
        return url;
    }

    public int describeContents() {
        return 0;
    }
    public void writeToParcel(Parcel out, int flags) {
        // The id is written first and then the URL; createFromParcel reads them back in that same
        // order, so the two methods must change together.
        out.writeValue(id);
        out.writeString(url);
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo((Integer) in.readValue(null), in.readString());
        }
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
