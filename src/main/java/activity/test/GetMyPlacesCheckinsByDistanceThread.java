/*
 * Logs in, then builds a bundle for a page of places sorted by distance in ascending order with
 * the flag "checkedin" set to "y", and loads it through ApiClient using the owning activity. Any
 * caught exception prints its stack trace and ends the thread.
 */
package activity.test;

import android.os.Bundle;

import java.io.IOException;

import org.json.JSONException;

import lib.api.ApiError;
import lib.api.auth.AuthManager;
import lib.api.auth.AuthManager.AuthException;
import lib.api.category.ApiClient;
import lib.api.stream.StreamManager;
import lib.util.ApiException;

class GetMyPlacesCheckinsByDistanceThread extends Thread {
    final TestGetMyPlacesCheckinsByDistance owner;

    GetMyPlacesCheckinsByDistanceThread(TestGetMyPlacesCheckinsByDistance owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Login comes first; if it throws, nothing below runs and the load is never sent.
            AuthManager.getInstance().login(this.owner, "testuser", "YOUR_PASSWORD");
            Bundle params = new Bundle();
            StreamManager.getInstance().addPagingParams(params, Integer.valueOf(0), Integer.valueOf(20));
            ApiClient.getInstance().addFilters(params, null, ApiClient.SortOrder.DISTANCE, null, null, null, null);
            ApiClient.getInstance().addDefaultParams(params);
            // Bundle.putString replaces any earlier value under the same key, so these two entries
            // override whatever the helpers above stored for them.
            params.putString("checkedin", "y"); params.putString("sortDirection", "ASC");
            ApiClient.getInstance().loadPlaces(this.owner, true, params);
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (AuthException e) {
            e.printStackTrace();
        } catch (ApiError e) {
            e.printStackTrace();
        } catch (IOException | org.apache.http.impl.cookie.DateParseException e) {
            e.printStackTrace();
        }
    }
}
