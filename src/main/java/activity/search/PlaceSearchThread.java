/*
 * Searches in the background for places whose location matches the fragment's keyword. It puts the
 * keyword into a request bundle, calls searchPlaces, parses the JSON body and stores the items in
 * the fragment's places. It then posts PlaceListUpdater to the UI thread if the fragment is still
 * resumed. A failure while fetching or parsing leaves places unchanged and skips the update.
 */
package activity.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class PlaceSearchThread extends Thread {

  final SearchByLocationFragment fragment;

  private final FragmentActivity activity2;

  PlaceSearchThread(SearchByLocationFragment fragment, FragmentActivity activity2) {
    this.fragment = fragment;
    this.activity2 = activity2;
  }

  @Override
  public void run() {
    JSONObject json;
    ApiResponse response;
    Bundle previous = new Bundle();
    try { 
      SearchApi.getInstance().putKeywords(previous, this.fragment.keyword, null, null, null);
      response = SearchApi.getInstance().searchPlaces(activity2, true, previous);
      json = new JSONObject(response.getBody());    
      this.fragment.places = SearchApi.getInstance().parseSearchResult(json).getItems();
      final FragmentActivity activity = this.fragment.getActivity();
      if (activity != null && this.fragment.isResumed()) {
        activity.runOnUiThread(new PlaceListUpdater(this, activity));
      }
    } catch (JSONException e) {
    } catch (ApiException e) {
    } catch (ApiError e) {
    } catch (NullPointerException e) {
    } catch (Exception e) {
    } finally {
      // The loading indicator is hidden from this worker thread in every outcome.
      this.fragment.hideLoading();
    }
  }
}
