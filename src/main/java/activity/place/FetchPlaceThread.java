/*
 * Background thread that loads the complete place for a summary's place id, using the API client's
 * default parameters. It parses the response body as JSON into a Place and asks MainActivity to
 * show it. Every exception ends the thread silently, so a failed fetch shows nothing to the user.
 */
package activity.place;

import activity.MainActivity;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FetchPlaceThread extends Thread
{
    final FetchPlaceClickListener clickListener;

    private final PlaceSummary placeHolder;

    FetchPlaceThread(final FetchPlaceClickListener clickListener, final PlaceSummary placeHolder)
    {
        this.clickListener = clickListener;
        this.placeHolder = placeHolder;
    }

    public void run()
    {
        try
        {
            // A summary without a place makes place.getId() throw, and the final catch swallows
            // that error.
            final Place place = this.placeHolder.getPlace();

            final Bundle params = new Bundle();
            ApiClient.getInstance().addDefaultParams(params);
            final ApiResponse apiResponse = ApiClient.getInstance().fetchPlace(this.clickListener.fragment.fragment.getActivity(), false, place.getId(), params);
            // A body that is not a JSON object throws JSONException here, and showPlace is then
            // never reached.
            final Place entirePlace = new Place(new JSONObject(apiResponse.getBody()));
            ((MainActivity)this.clickListener.fragment.fragment.getActivity()).showPlace(entirePlace);
        }
        catch (ApiError apiError)
        {
        }
        catch (ApiException apiEx)
        {
        }
        catch (org.apache.http.impl.cookie.DateParseException httpEx)
        {
        }
        catch (JSONException jsonEx)
        {
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
}
