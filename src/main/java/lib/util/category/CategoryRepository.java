package lib.util.category;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import lib.api.ApiError;
import lib.api.category.CategoryManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The place categories as a tree, kept in memory. The first getInstance loads every category
 * through CategoryManager.fetchCategories; while the list is empty each getInstance tries again.
 * getInstance declares NameNotFoundException for the callers' catch clauses; it does not throw it.
 */
public class CategoryRepository {
	private static final CategoryRepository instance = new CategoryRepository();
	private final List<Category> categories = new ArrayList<Category>();

	/** One category; a parent id of 0 marks a top-level category. */
	public static class Category {
		private final int id;
		private final int parentId;
		private final String name;

		Category(JSONObject json) throws JSONException {
			id = json.getInt("id");
			parentId = json.optInt("parentId", 0);
			name = json.getString("name");
		}

		public int getId() {
			return id;
		}

		public int getParentId() {
			return parentId;
		}

		public String getName() {
			return name;
		}
	}

	private CategoryRepository() {
	}

	public static CategoryRepository getInstance(Context context) throws PackageManager.NameNotFoundException {
		synchronized (instance) {
			if (instance.categories.isEmpty()) {
				try {
					ApiResponse response = CategoryManager.getInstance().fetchCategories(context);
					if (response.isSuccess()) {
						JSONArray list = new JSONObject(response.getBody()).getJSONArray("category");
						for (int i = 0; i < list.length(); i++) {
							instance.categories.add(new Category(list.getJSONObject(i)));
						}
					}
				} catch (JSONException | ApiException | ApiError e) {
					instance.categories.clear();
					e.printStackTrace();
				}
			}
		}
		return instance;
	}

	/** The categories whose parent is parentId (0 for the top level). */
	public List<Category> getSubCategories(int parentId) {
		List<Category> result = new ArrayList<Category>();
		for (Category category : categories) {
			if (category.getParentId() == parentId) {
				result.add(category);
			}
		}
		return result;
	}

	public List<Category> getRootCategories() {
		return getSubCategories(0);
	}

	public boolean hasSubCategories(int id) {
		return !getSubCategories(id).isEmpty();
	}

	/** Null when there is no such category. */
	public Category getCategory(int id) {
		for (Category category : categories) {
			if (category.getId() == id) {
				return category;
			}
		}
		return null;
	}

	public boolean contains(int id) {
		return getCategory(id) != null;
	}

	/** The name of the category with that numeric id, or null. */
	public String getName(String id) {
		Category category = getCategory(Integer.parseInt(id));
		return category == null ? null : category.getName();
	}

	/** The names in the order of the ids; null for an unknown id. */
	public String[] getNames(Integer[] ids) {
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			Category category = getCategory(ids[i]);
			names[i] = category == null ? null : category.getName();
		}
		return names;
	}
}
