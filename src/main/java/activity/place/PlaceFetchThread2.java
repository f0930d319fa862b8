/*
 * Loads the full record of a place in the background and hands it to MainActivity for display. It
 * takes the place id from the summary's embedded place and fetches the detail with the API
 * client's default parameters. It then parses the JSON body into a new Place and calls showPlace.
 * Every failure is logged and dropped, so nothing is shown.
 */
package activity.place;

import activity.MainActivity;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceFetchThread2 extends Thread {

  final PlaceLoadClickListener owner;

  private final lib.api.model.PlaceSummary request;

  PlaceFetchThread2(PlaceLoadClickListener owner, lib.api.model.PlaceSummary request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public void run() {

    try {
      lib.api.model.Place place = this.request.getPlace();

      Bundle bundle = new Bundle();
      lib.api.category.ApiClient.getInstance().addDefaultParams(bundle);

      lib.util.ApiResponse response = lib.api.category.ApiClient.getInstance().fetchPlace(
          owner.fragment.fragment.getActivity(), false, place.getId(), bundle);

      String jsonData = response.getBody();

      // showPlace is called from this worker thread and is not posted to the UI thread.
      place = new lib.api.model.Place(new JSONObject(jsonData));
      ((MainActivity) owner.fragment.fragment.getActivity()).showPlace(place);
    } catch (lib.api.ApiError ex) {
      Log.e("PlaceFetchThread2", "Place detail request failed", ex);
    } catch (JSONException e) {
      Log.e("PlaceFetchThread2", "Place detail parse failed", e);
    } catch (lib.util.ApiException e) {
      Log.e("PlaceFetchThread2", "Place detail request failed", e);
    } catch (org.apache.http.impl.cookie.DateParseException e) {
      Log.e("PlaceFetchThread2", "Place detail parse failed", e);
    } catch (Exception e) {
      Log.e("PlaceFetchThread2", "Place detail load failed", e);
    }

  }
}
