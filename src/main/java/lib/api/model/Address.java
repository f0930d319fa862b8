/*
 * Turns the address_components of a geocoding result into six named parts, from country down to
 * street number, which the getters read back; GeocodeResult builds one from its first result.
 */
package lib.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parts of a geocoded address, from the "address_components" of a geocoding result. A part the
 * result lacks is null.
 */
public class Address {
    private String country;
    private String administrative_area_level_2;
    private String locality;
    private String sublocality;
    private String route;
    private String street_number;

    /** Each component gives its long_name to the part named by its first type. */
    public Address(JSONArray components) throws JSONException {
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.getJSONObject(i);
            // Only the first type counts, so a component typed ["sublocality","political"] sets
            // sublocality, and an empty types array matches no part.
            String type = component.getJSONArray("types").optString(0);
            // Every component needs a long_name, even one whose type is not kept; a missing one
            // throws JSONException and ends the whole parse.
            String name = component.getString("long_name");
            // When two components share a type, the later one wins, because each match overwrites.
            if ("country".equals(type)) {
                country = name;
            } else if ("administrative_area_level_2".equals(type)) {
                administrative_area_level_2 = name;
            } else if ("locality".equals(type)) {
                locality = name;
            } else if ("sublocality".equals(type)) {
                sublocality = name;
            } else if ("route".equals(type)) {
                route = name;
            } else if ("street_number".equals(type)) {
                street_number = name;
            }
        }
    }

    public String getCountry() {
        return country;
    }
    public String getAdministrative_area_level_2() {
        return administrative_area_level_2;
    }
    public String getLocality() {
        return locality;
    }
    public String getSublocality() {
        return sublocality;
    }
    public String getRoute() {
        return route;
    }
    public String getStreet_number() {
        return street_number;
    }
}
