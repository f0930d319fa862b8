package lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taiwanyo.places.android.R;

/**
 * The current filter of the place lists (category, sort, range, rating, price ...), kept in the
 * default SharedPreferences. Filters that are not set read as null.
 */
public class NavigationUtils {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	/** Clears the filters: all categories, by distance, within 1 km, any rating, any price. */
	public static void initialize(Context context) {
		prefs(context).edit().remove("filterCategory").remove("filterSort").remove("filterRange")
				.remove("filterRating").remove("filterMinPrice").remove("filterMaxPrice").apply();
	}

	/** The chosen category id, or null for all categories. */
	public static String getCategoryId(Context context) {
		return get(context, "filterCategory");
	}

	public static void setCategory(Context context, String categoryId) {
		prefs(context).edit().putString("filterCategory", categoryId).apply();
	}

	public static void clearCategory(Context context) {
		prefs(context).edit().remove("filterCategory").apply();
	}

	/** One of R.id.sortDistance, sortNew, sortPopular, sortTrending. */
	public static int getSortId(Context context) {
		return prefs(context).getInt("filterSort", R.id.sortDistance);
	}

	public static void setSortId(Context context, int sortId) {
		prefs(context).edit().putInt("filterSort", sortId).apply();
	}

	/** One of the R.id.range* ids. */
	public static int getRangeId(Context context) {
		return prefs(context).getInt("filterRange", R.id.range1KM);
	}

	public static void saveFilterOption(Context context, int rangeId) {
		prefs(context).edit().putInt("filterRange", rangeId).apply();
	}

	/** Minimum rating; 0 means any. */
	public static Integer getRating(Context context) {
		return prefs(context).getInt("filterRating", 0);
	}

	public static void saveRating(Context context, int rating) {
		prefs(context).edit().putInt("filterRating", rating).apply();
	}

	/** The price bounds typed in the filter; a null bound is removed. */
	public static void savePriceRange(Context context, String minPrice, String maxPrice) {
		prefs(context).edit().putString("filterMinPrice", minPrice).putString("filterMaxPrice", maxPrice).apply();
	}

	public static String getMinPrice(Context context) {
		return get(context, "filterMinPrice");
	}

	public static String getMaxPrice(Context context) {
		return get(context, "filterMaxPrice");
	}

	public static String getTypeId(Context context) {
		return get(context, "filterType");
	}

	public static String getStartHour(Context context) {
		return get(context, "filterStartHour");
	}

	public static String getEndHour(Context context) {
		return get(context, "filterEndHour");
	}

	public static String getGroupMemberFilter(Context context) {
		return get(context, "filterGroupMembers");
	}

	public static String getDeviceFilter(Context context) {
		return get(context, "filterDevices");
	}

	public static String getMinExpandLevel(Context context) {
		return get(context, "filterMinExpandLevel");
	}

	public static String getMaxExpandLevel(Context context) {
		return get(context, "filterMaxExpandLevel");
	}

	public static int getTaiwanIndex(Context context) {
		return prefs(context).getInt("filterTaiwanIndex", 0);
	}

	public static int getLimit(Context context) {
		return prefs(context).getInt("filterLimit", 0);
	}
}
