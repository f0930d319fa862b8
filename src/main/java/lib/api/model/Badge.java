/*
 * Holds one badge parsed leniently from JSON, where an absent key leaves zero or null. Equality
 * and hash use badgeId alone, so badges that differ only in other fields count as one in sets and
 * maps.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One badge, placed by row and column in the badge grid. A badge is activated unless the JSON says
 * otherwise. Two badges are equal when their ids are.
 */
public class Badge implements Serializable {
    private static final long serialVersionUID = 1L;

    private int badgeId;
    private String badgeName;
    private String badgeDescription;
    private String badgeUrl;
    private int row;
    private int column;
    private boolean activated;

    public Badge(JSONObject json) throws JSONException {
        // A missing badgeId reads as 0, so all badges without an id are equal to one another.
        badgeId = json.optInt("badgeId");
        badgeName = json.optString("badgeName", null);
        badgeDescription = json.optString("badgeDescription", null);
        badgeUrl = json.optString("badgeUrl", null);
        row = json.optInt("row");
        column = json.optInt("column");
        // Absent means activated. After parsing, setActivated is the only way to change it.
        activated = json.optBoolean("activated", true);
    }

    public int getBadgeId() {
        return badgeId;
    }
    public String getBadgeName() {
        return badgeName;
    }
    public String getBadgeDescription() {
        return badgeDescription;
    }
    public String getBadgeUrl() {
        return badgeUrl;
    }
    public int getRow() {
        return row;
    }
    public int getColumn() {
        return column;
    }
    public boolean isActivated() {
        return activated;
    }
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public boolean equals(Object other) {
        // Only the id is compared, and because of instanceof, a subclass with the same id is equal
        // too.
        return other instanceof Badge && ((Badge) other).badgeId == badgeId;
    }
    @Override
    public int hashCode() {
        // The id serves as the hash, which keeps it in line with equals.
        return badgeId;
    }
}
