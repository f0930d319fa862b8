package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.browsecategory.AddPlaceBrowseCategoryFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taiwanyo.places.android.R;

import lib.api.model.Address;

/**
 * The form of a new place: name, phone, website and the address, which AddressLookupThread fills
 * from the current location. Submit hands the form to AddPlaceBrowseCategoryFragment, where the
 * category is chosen and the place is saved.
 */
@SuppressLint("ValidFragment")
public class AddNewPlaceFragment extends BaseFragment {

    EditText nameField;
    EditText phoneField;
    EditText websiteField;
    EditText countryField;
    EditText adminAreaField;
    EditText localityField;
    EditText routeField;
    /** The website field, whose "optional" hint hides while it has focus. */
    EditText optionalField;
    String formattedAddress = "";
    /** The address found for the current location, null until AddressLookupThread finds one. */
    Address address;
    private Intent intent;

    public AddNewPlaceFragment() {
    }

    public AddNewPlaceFragment(String title, Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_new_place, container, false);
        nameField = (EditText) rootView.findViewById(R.id.newPlaceName);
        phoneField = (EditText) rootView.findViewById(R.id.newPlacePhone);
        websiteField = (EditText) rootView.findViewById(R.id.newPlaceWebsite);
        countryField = (EditText) rootView.findViewById(R.id.newPlaceCountry);
        adminAreaField = (EditText) rootView.findViewById(R.id.newPlaceAdministrativeAreaLevel2);
        localityField = (EditText) rootView.findViewById(R.id.newPlaceLocality);
        routeField = (EditText) rootView.findViewById(R.id.newPlaceRoute);
        optionalField = websiteField;
        optionalField.setOnFocusChangeListener(new AddNewPlaceHintFocusListener(this));
        rootView.findViewById(R.id.newPlaceSubmit).setOnClickListener(new SubmitNewPlaceClickListener(this));
        if (intent != null && intent.getStringExtra("newPlaceName") != null) {
            nameField.setText(intent.getStringExtra("newPlaceName"));
        }
        new AddressLookupThread(this).start();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setLeftButtonListener(new AddNewPlaceBackClickListener(this));
        setRightButtonListener(new AddPlaceClickListener(this));
    }

    /**
     * Goes on to the category step with the form's values.
     */
    void finishWithResult(Intent result) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showFragment(new AddPlaceBrowseCategoryFragment(result), true,
                    "AddPlaceBrowseCategoryFragment");
        }
    }
}
