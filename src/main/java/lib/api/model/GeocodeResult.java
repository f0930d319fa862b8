/*
 * Wraps the Address of the first geocoding result. An empty results array or missing
 * address_components throws JSONException.
 */
package lib.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The first result of a geocoding answer {"results":[{"address_components":[...]}]}. */
public class GeocodeResult {
    private Address address;

    public GeocodeResult(JSONObject json) throws JSONException {
        address = new Address(json.getJSONArray("results").getJSONObject(0).getJSONArray("address_components"));
    }

    public Address getAddress() {
        return address;
    }
}
