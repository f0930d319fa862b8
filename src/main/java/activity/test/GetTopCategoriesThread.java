/*
 * Fetches categories through CategoryManager on a background thread, with the owning activity as
 * the only argument, and parses the JSON body of the response.
 */
package activity.test;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.category.CategoryManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

class GetTopCategoriesThread extends Thread {
    final TestGetTopCategories owner;

    GetTopCategoriesThread(TestGetTopCategories owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // No request bundle is built here; fetchCategories takes only the activity, unlike the
            // place and stream calls.
            ApiResponse response = CategoryManager.getInstance().fetchCategories(this.owner);
            CategoryManager.getInstance().parseCategories(new JSONObject(response.getBody()));
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }
}
