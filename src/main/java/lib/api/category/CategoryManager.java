/*
 * Builds category requests against the "placeCategories" endpoint through Api.request and turns
 * returned JSON into a list of Category objects. A caller gets the shared instance from
 * getInstance, calls a fetch method to get an ApiResponse, and can pass a JSON object to
 * parseCategories to get a CategoryList. The fetch variants differ only in which Bundles they hand
 * to Api.request: a parent filter, a query filter and a version bundle.
 */
package lib.api.category;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lib.api.Api;
import lib.api.model.Category;
import lib.util.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryManager {
  /**
   * Created on the first getInstance call and reused by every later call.
   */
  private static CategoryManager instance = null;

  private CategoryManager() {
  }

  /**
   * Stores the id as a string under "parent", so 12 is sent as "12".
   */
  private Bundle parentBundle(int parentID) {
    Bundle parentBundle = new Bundle();
    parentBundle.putString("parent", String.valueOf(parentID));
    return parentBundle;
  }

  private Bundle queryBundle(String query) {
    Bundle queryBundle = new Bundle();
    queryBundle.putString("q", query);
    return queryBundle;
  }

  public static CategoryManager getInstance() {
    if (instance == null) {
      instance = new CategoryManager();
    }
    return instance;
  }

  /**
   * Returns null instead of throwing when the "category" array can't be read, after printing the
   * stack trace, so callers must check for null.
   */
  public CategoryList parseCategories(JSONObject json) {
    CategoryList categories = null;
    try {
      categories = new CategoryList(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return categories;
  }

  public ApiResponse fetchCategories(Context context) throws JSONException {
    // Passes -1, which is non-null, so the request carries "parent" set to "-1";
    // fetchTopCategories is the variant that sends no parent at all.
    return fetchCategoriesByParent(context, -1);
  }

  public ApiResponse fetchCategoriesByParent(Context context, Integer parent) throws JSONException {
    ApiResponse response = null;
    Bundle params = new Bundle();
    params.putString("Version", "1");
    // A null parent leaves the parent bundle out but still sends the "Version" bundle.
    if (parent != null) {
      Bundle parentParams = parentBundle(parent);
      response = new ApiResponse(Api.request(context, "placeCategories", parentParams, params, false));
    } else {
      response = new ApiResponse(Api.request(context, "placeCategories", null, params, false));
    }
    return  response;
  }

  public ApiResponse fetchCategoriesByQuery(Context context, String query) throws JSONException {
    ApiResponse response = null;
    if (query != null) {
      Bundle queryParams = queryBundle(query);
      // Unlike the parent lookup, the query variants send no "Version" bundle.
      response = new ApiResponse(Api.request(context, "placeCategories", queryParams, null, false));
    } else {
      response = new ApiResponse(Api.request(context, "placeCategories", null, null, false));
    }
    return  response;
  }

  public ApiResponse fetchTopCategories(Context context) throws JSONException {
    Integer parent = null;
    return fetchCategoriesByParent(context, parent);
  }

  /**
   * Inner non-static class, so each instance needs an enclosing CategoryManager, which
   * parseCategories supplies.
   */
  public class CategoryList {
    private ArrayList<Category> categories;
    public CategoryList(JSONObject json) throws JSONException {
      JSONArray places = json.getJSONArray("category");
      if (places != null) {
        categories = new ArrayList<Category>();
        for (int i = 0; i < places.length(); i++) {
          Category fc = new Category(places.getJSONObject(i));
          categories.add(fc);
        }
      }
    }
    public ArrayList<Category> getCategories() {
      return categories;
    }
  }
}
