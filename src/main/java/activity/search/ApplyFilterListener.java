/*
 * Applies the place filter. It checks the price range from PlaceFilterFragment's fields and stores
 * it, then opens a place list through MainActivity that depends on the stored category and sort
 * option. If the minimum is above the maximum, it shows an error message through the fragment
 * instead.
 */
package activity.search;

import activity.MainActivity;

import android.content.pm.PackageManager;
import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.NavigationUtils;
import lib.util.category.CategoryRepository;

import org.apache.commons.lang3.StringUtils;

class ApplyFilterListener implements View.OnClickListener {

	final private PlaceFilterFragment owner;

	ApplyFilterListener(PlaceFilterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		// The list is reset on every click, so the error branch below shows only this click's
		// message.
		owner.results = new ArrayList<HashMap<String, String>>();
		// The bounds as typed, blank for none, for the lists' loaders.
		String minPrice = StringUtils.trimToNull(owner.minPriceField.getText().toString());
		String maxPrice = StringUtils.trimToNull(owner.maxPriceField.getText().toString());
		// Empty fields are filled with the fragment's limits so the comparison below has numbers
		// to parse; matches("") is true only for empty text.
		if (owner.minPriceField.getText().toString().matches(""))
			owner.minPriceField.setText(owner.minPriceLimit);
		if (owner.maxPriceField.getText().toString().matches(""))
			owner.maxPriceField.setText(owner.maxPriceLimit);
		// Equal bounds pass; with min 500 and max 300 the else branch runs and nothing is saved or
		// opened.
		if (Integer.parseInt(owner.minPriceField.getText().toString()) <= Integer
				.parseInt(owner.maxPriceField.getText().toString())) {
			// The range is saved from the text read before the limits were filled in, so a blank
			// bound is saved as null, not as the limit.
			NavigationUtils.savePriceRange(owner.getActivity(), minPrice, maxPrice);
			// With no stored category the sort option picks the list: distance and newest both
			// open nearby places, while popular and trending open their own lists titled from
			// string resources. Any other id opens nothing.
			if (NavigationUtils.getCategoryId(owner.getActivity()) == null) {
				int checkedSort = R.id.sortDistance;
				// If there is no activity, the default distance sort is kept.
				if (owner.getActivity() != null) {
					checkedSort = NavigationUtils.getSortId(owner.getActivity());
				}
				switch (checkedSort) {
				case R.id.sortDistance:
					((MainActivity) owner.getActivity()).showNearbyPlaces();
					break;
				case R.id.sortNew:
					((MainActivity) owner.getActivity()).showNearbyPlaces();
					break;
				case R.id.sortPopular:
					((MainActivity) owner.getActivity())
							.showPopularPlaces(owner
									.getResources()
									.getString(
											R.string.str_categoryPopular));
					break;
				case R.id.sortTrending:
					((MainActivity) owner.getActivity())
							.showTrendingPlaces(owner
									.getResources()
									.getString(
											R.string.str_categoryTrending));
					break;
				}
			} else {
				// With a stored category, every sort id reaches the default case, which opens the
				// category by its parsed id and the name found in CategoryRepository. A
				// non-numeric id or a failed lookup is caught, and nothing opens.
				try {
					int checkedSort = R.id.sortDistance;
					if (owner.getActivity() != null) {
						checkedSort = NavigationUtils.getSortId(owner.getActivity());
					}
					switch (checkedSort) {
					case R.id.sortDistance:
					default:
						((MainActivity) owner.getActivity()).showCategory(Integer
								.parseInt(NavigationUtils.getCategoryId(owner
										.getActivity())), CategoryRepository.getInstance(owner
										.getActivity()).getName(NavigationUtils.getCategoryId(owner
										.getActivity())));
						break;
					}
				} catch (NumberFormatException e) {
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		} else {
			// The error goes out as a one-entry list of maps with title, message and image keys.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title",
					owner.getString(R.string.str_dialog_edit_profile_update_fail_title));
			map.put("message", owner.getString(R.string.str_dialog_min_greater_max));
			map.put("image", owner.getDrawableUri(R.drawable.bg_placedetail_bottombar_reportproblem));
			owner.results.add(map);
			owner.showReturnedMessage(owner.results);
		}
	}
}
