/*
 * Worker thread that searches categories by a fixed keyword string through CategoryManager. It
 * parses the reply body as a JSON object with parseCategories and prints a marker. JSON and API
 * failures are printed rather than thrown.
 */
package activity.test;

import lib.api.category.CategoryManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SearchCategoriesThread extends Thread {

	final TestSearchCategories activity;

	SearchCategoriesThread(TestSearchCategories activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			 ApiResponse response =
			 CategoryManager.getInstance().fetchCategoriesByQuery(this.activity,
			 "\u9910");
			 CategoryManager.getInstance().parseCategories(new JSONObject(response.getBody()));
			System.out.println("test");
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
			e3.printStackTrace();
		}
	}

}
