/*
 * Worker thread that has CategoryManager fetch the top categories, with the GetCategoriesFromJSON
 * object as context. JSON and API failures are printed instead of propagated.
 */
package activity.test;

import android.annotation.SuppressLint;

import lib.api.category.CategoryManager;
import lib.util.ApiException;

import org.json.JSONException;

class CategoriesFetchThread extends Thread {

	final GetCategoriesFromJSON categoriesJson;

	CategoriesFetchThread(GetCategoriesFromJSON categoriesJson) {
		this.categoriesJson = categoriesJson;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		try {
			CategoryManager.getInstance()
					.fetchTopCategories(categoriesJson);
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
			e3.printStackTrace();
		}
	}

}
