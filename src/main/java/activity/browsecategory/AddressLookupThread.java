/*
 * Geocodes the new place's address off the main thread and leaves the parsed names on the
 * fragment. It reads four address parts from newPlaceExtras, so it must start after onCreateView
 * has set them. Any failure, including missing extras, ends silently and leaves resultNames
 * unchanged.
 */
package activity.browsecategory;

import lib.api.geocode.GeocodeResultParser;
import lib.util.googlemap.GeocodingClient;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

class AddressLookupThread extends Thread {
    final AddPlaceBrowseCategoryFragment fragment;

    AddressLookupThread(AddPlaceBrowseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            StringBuilder inputAddressSb = new StringBuilder();
            String country = fragment.newPlaceExtras.getString("newPlaceCountry");
            String administrativeAreaLevel2 = fragment.newPlaceExtras.getString("newPlaceAdministrativeAreaLevel2");
            String locality = fragment.newPlaceExtras.getString("newPlaceLocality");
            String route = fragment.newPlaceExtras.getString("newPlaceRoute");
            if (StringUtils.isNotEmpty(country)) {
                inputAddressSb.append(country);
            }
            if (StringUtils.isNotEmpty(administrativeAreaLevel2)) {
                inputAddressSb.append(administrativeAreaLevel2);
            }
            if (StringUtils.isNotEmpty(locality)) {
                inputAddressSb.append(locality);
            }
            if (StringUtils.isNotEmpty(route)) {
                inputAddressSb.append(route);
            }
            // Parts are joined in order with no separator, and null or empty parts are skipped.
            // For example, country "X" and locality "Y" with nothing else give "XY".
            String response = GeocodingClient.getLocationInfo(inputAddressSb.toString(), null);
            JSONObject locationJson = new JSONObject(response);
            fragment.resultNames = GeocodeResultParser.parseNames(locationJson);
        } catch (Exception ex) {
        }
    }
}
