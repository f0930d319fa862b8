/*
 * Requests the "stream" endpoint through Api.request with optional paging, and parses the returned
 * entries into PlaceSummary objects. The singleton also remembers the publish date of the last
 * parsed entry: StreamEntries writes it and getLastPublished reads it. That value is set only
 * after parseStream has handled a non-empty entry array.
 */
package lib.api.stream;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;

import lib.api.Api;
import lib.api.model.PlaceSummary;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamManager {
  private static StreamManager instance = null;
  /**
   * Shared across all parses; an empty entry array leaves the previous value in place.
   */
  private Date lastPublished = null;

  private StreamManager() {
  }

  public static StreamManager getInstance() {
    if (instance == null) {
      instance = new StreamManager();
    }
    return instance;
  }

  /**
   * Fills the given Bundle in place, or a new one when null. Example: start 40 and max null give
   * start "40" and max "20"; a negative start is left out, and max is always set.
   */
  public Bundle addPagingParams(Bundle bundle, Integer start, Integer max) {
    bundle = (bundle != null) ? bundle : new Bundle();
    if (start != null && start >= 0) {
      bundle.putString("start",String.valueOf(start));
    }
    if (max != null && max > 0) {
      bundle.putString("max", String.valueOf(max));
    } else {
      bundle.putString("max", String.valueOf(20));
    }
    return bundle;
  }

  public Date getLastPublished() {
    return lastPublished;
  }

  /**
   * Returns null, after printing the stack trace, when the entry array or any entry fails to
   * parse.
   */
  public StreamEntries parseStream(JSONObject json) {
    StreamEntries entries = null;
    try {
      entries = new StreamEntries(json);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (DateParseException e) {
      e.printStackTrace();
    }
    return entries;
  }

  public ApiResponse fetchStream(Context context, boolean resourceRequired, Bundle params) throws JSONException {
    JSONObject jResponse = Api.request(context, "stream", params, null, resourceRequired);
    ApiResponse apiResponse = new ApiResponse(jResponse);
    return apiResponse;
  }

  public class StreamEntries {
    private ArrayList<PlaceSummary> entries;
    public StreamEntries(JSONObject json) throws DateParseException, JSONException {
      JSONArray places = json.getJSONArray("entry");
      if (places != null) {
        entries = new ArrayList<PlaceSummary>();
        for (int i = 0; i < places.length(); i++) {
          PlaceSummary fc = new PlaceSummary(places.getJSONObject(i));
          entries.add(fc);
          // remember the publish date of the last entry
          if (i == places.length()-1) {
            lastPublished = fc.getPublished();
          }
        }
      }
    }
    public ArrayList<PlaceSummary> getEntries() {
      return entries;
    }
  }
}
