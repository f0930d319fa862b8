/*
 * Shows a two-list picker in an AlertDialog: a city list filled from one string array and a
 * district list whose array depends on a city position. The host supplies the item-click and
 * button listeners before the dialog is created and reacts to clicks itself. It uses
 * loadDistricts, selectCity and selectDistrict to refill and mark the lists. Selected positions
 * are kept in fields so onCreateDialog can restore them into freshly inflated lists. The last
 * resolved district array id is kept for getDistrictArray.
 */
package ui.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taiwanyo.places.android.R;

public class HometownDialog extends DialogFragment {
	private AlertDialog dialog;
	private View dialogView;
	ListView cityList;
	private OnItemClickListener cityClickListener;
	/**
	 * -1 means no city is selected; onCreateDialog restores a selection only when this differs
	 * from -1.
	 */
	private int selectedCity = -1;
	ListView districtList;
	private int selectedDistrict = -1;
	private OnItemClickListener districtClickListener;
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;
	/**
	 * Resource id of the district array last resolved, written by both resolveDistrictArray and
	 * loadDistricts and returned by getDistrictArray.
	 */
	private int districtArrayRes;

	public void setCityClickListener(OnItemClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	public void setDistrictClickListener(OnItemClickListener districtClickListener) {
		this.districtClickListener = districtClickListener;
	}

	public void setPositiveListener(OnClickListener listener) {
		positiveListener = listener;
	}

	public void setNegativeListener(OnClickListener listener) {
		negativeListener = listener;
	}

	/**
	 * Stores the position so it survives until the next onCreateDialog, and checks the row if the
	 * list already exists. Passing false only resets the stored value to -1; the list's checked
	 * row is left as it is.
	 */
	public void selectCity(int position, boolean checked) {
		if (checked == false) {
			selectedCity = -1;
			return;
		}
		selectedCity = position;

		if (cityList != null) {
			cityList.setItemChecked(position, checked);
		}
	}

	public void selectDistrict(int position, boolean checked) {
		if (checked == false) {
			selectedDistrict = -1;
			return;
		}
		selectedDistrict = position;
		if (districtList != null) {
			districtList.setItemChecked(position, checked);
		}
	}

	/**
	 * Precondition: onCreateDialog must have run, because a missing districtList is looked up in
	 * dialogView. Each call replaces the adapter, which drops any checked row, so selectDistrict
	 * has to come after it.
	 */
	public void loadDistricts(int city) {
		//load district array for city
		int resource = resolveDistrictArray(city);
		districtArrayRes = resource;
		if (districtList == null) {
			districtList = (ListView) dialogView.findViewById(R.id.districts);
		}
		districtList.setOnItemClickListener(districtClickListener);
		// Activated rows show the single checked item on Honeycomb and later; older versions fall
		// back to the plain row layout.
		int listLayout = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? android.R.layout.simple_list_item_activated_1 : android.R.layout.simple_list_item_1;
		districtList.setAdapter(ArrayAdapter.createFromResource(getActivity(), resource, listLayout));
		districtList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Maps a city position to its district array. Positions 0 to 21 each have a case, and any
	 * other value, including -1, keeps the initial default: 5 gives hsinchu_county_districts, 30
	 * gives taipei_city_districts. The result is also recorded in districtArrayRes.
	 */
	public int resolveDistrictArray(int city) {
		//load district array for city
		int resource = R.array.taipei_city_districts;
		int pos = city;
		switch (pos) {
			case 0:
				resource = R.array.keelung_city_districts;
				break;
			case 1:
				resource = R.array.taipei_city_districts;
				break;
			case 2:
				resource = R.array.taipei_county_districts;
				break;
			case 3:
				resource = R.array.taoyuan_county_districts;
				break;
			case 4:
				resource = R.array.hsinchu_city_districts;
				break;
			case 5:
				resource = R.array.hsinchu_county_districts;
				break;
			case 6:
				resource = R.array.miaoli_county_districts;
				break;
			case 7:
				resource = R.array.taichung_city_districts;
				break;
			case 8:
				resource = R.array.changhua_county_districts;
				break;
			case 9:
				resource = R.array.nantou_county_districts;
				break;
			case 10:
				resource = R.array.yunlin_county_districts;
				break;
			case 11:
				resource = R.array.chiayi_city_districts;
				break;
			case 12:
				resource = R.array.chiayi_county_districts;
				break;
			case 13:
				resource = R.array.tainan_city_districts;
				break;
			case 14:
				resource = R.array.kaohsiung_city_districts;
				break;
			case 15:
				resource = R.array.pingtung_county_districts;
				break;
			case 16:
				resource = R.array.taitung_county_districts;
				break;
			case 17:
				resource = R.array.hualien_county_districts;
				break;
			case 18:
				resource = R.array.yilan_county_districts;
				break;
			case 19:
				resource = R.array.penghu_county_districts;
				break;
			case 20:
				resource = R.array.kinmen_county_districts;
				break;
			case 21:
				resource = R.array.lienchiang_county_districts;
				break;
		}
		districtArrayRes = resource;
		return resource;
	}

	/**
	 * getButton returns null until the dialog's views are built on show, and stays null when no
	 * positive listener was set, so earlier calls change nothing.
	 */
	public void setOkButtonEnabled(boolean enabled) {
		if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
	}

	public int getDistrictArray() {
		return districtArrayRes;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

		// Inflated with a null parent because AlertDialog provides its own container through
		// setView.
		dialogView = inflater.inflate(R.layout.dialog_hometown, null, false);

		cityList = (ListView) dialogView.findViewById(R.id.cities);
		districtList = (ListView) dialogView.findViewById(R.id.districts);
		cityList.setOnItemClickListener(cityClickListener);
		int listLayout = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? android.R.layout.simple_list_item_activated_1 : android.R.layout.simple_list_item_1;

		cityList.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.cities, listLayout));
		cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The list views are new for each dialog instance, so a city chosen earlier is checked
		// again here.
		if (selectedCity != -1) {
			selectCity(selectedCity, true);
		}

		// With a stored district, the stored city's districts are loaded before checking the row.
		// If no city is stored, resolveDistrictArray falls back to its default.
		if (selectedDistrict != -1) {
			loadDistricts(selectedCity); //Load districts for current selected city
			selectDistrict(selectedDistrict, true);
		} else {
			// Position 1 resolves to taipei_city_districts, the same array as the default.
			loadDistricts(1); //load default taipei city
		}

		builder.setView(dialogView);
		// A button is added only when its listener was set, so an unset listener means that button
		// is absent.
		if (negativeListener != null)
			builder.setNegativeButton(android.R.string.cancel, negativeListener);
		if (positiveListener != null)
			builder.setPositiveButton(android.R.string.ok, positiveListener);
		dialog = builder.create();
		// Below Ice Cream Sandwich the positive button, BUTTON1, is given focus once the dialog
		// shows; newer versions keep the default focus.
		dialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				if (((AlertDialog) dialogInterface).getButton(dialogInterface.BUTTON1) != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					((AlertDialog) dialogInterface).getButton(dialogInterface.BUTTON1).requestFocus();
				}
			}
		});
		return dialog;
	}

}
