/*
 * Edits the place-list filter: category, sort order, search range, price bounds and minimum
 * rating. onCreateView inflates the layout, seeds the radio groups and rating bar from the values
 * NavigationUtils returns, and attaches a listener object to each control. The sort-and-range
 * section is hidden at once. onResume runs after the views exist; it re-registers the title-bar
 * buttons and shows the stored category's name.
 */
package activity.search;

import activity.place.FeedbackDialog;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import lib.util.category.CategoryRepository;

public class PlaceFilterFragment extends activity.BaseFragment {

  ArrayList<HashMap<String, String>> results;

  private Button categoryButton;

  private RadioGroup sortGroup;

  private RadioGroup rangeGroup;

  EditText minPriceField;

  EditText maxPriceField;

  private RatingBar ratingBar;

  private Button applyButton;

  private RelativeLayout sortRangeLayout;

  private TextView sortRangeText;

  private ImageView sortRangeDivider;

  /**
   * Price bounds are kept as decimal strings and parsed again by clampPrice on every call.
   */
  String maxPriceLimit = "3000";

  String minPriceLimit = "0";


  public String getDrawableUri(int id) {
    String uri = "android.resource://" + getActivity().getPackageName()
        + "/drawable/" + getResources().getResourceEntryName(id);
    return Uri.parse(uri).toString();
  }

  /**
   * Shows the given messages in a FeedbackDialog tagged ReturnedMessageDialog.
   */
  public void showReturnedMessage(final ArrayList<HashMap<String, String>> messageList) {
    FeedbackDialog sd = new FeedbackDialog(messageList);
    sd.show(getFragmentManager(), "ReturnedMessageDialog");
  }

  /**
   * Keeps a price string within bounds. Empty text gives minPriceLimit, an in-range value comes
   * back unchanged, a value at or below zero gives minPriceLimit, and a value at or above 3000
   * gives maxPriceLimit. With the defaults, "" gives "0", "450" gives "450", "-5" gives "0" and
   * "5000" gives "3000". Text that is not an integer makes the BigInteger constructor throw
   * NumberFormatException.
   */
  public String clampPrice(String price){
    String returnedPrice = minPriceLimit;
    if(price.matches("")) return returnedPrice;
    BigInteger value = new BigInteger(price);
    if (value.compareTo(new BigInteger(minPriceLimit)) < 0
        || value.compareTo(new BigInteger(maxPriceLimit)) > 0) {    
      if (value.signum() <= 0) {
        returnedPrice = minPriceLimit;
      } else if (value.compareTo(BigInteger.valueOf(3000)) >= 0) {
        returnedPrice = maxPriceLimit;
      }
    } else {
      returnedPrice = price;
    }
    return returnedPrice;
  }
  
  /**
   * A null name with the inclusive flag pops every back-stack entry, including this screen.
   */
  public void closeFilter() {
    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.fragment_filterpois, container,
        false);

    this.title = getActivity().getResources().getString(
        R.string.fragmentTitleFilterPOIs);

    categoryButton = (Button) v.findViewById(R.id.btnCategory);
    categoryButton.setOnClickListener(new FilterClickListener(this));

    sortGroup = (RadioGroup) v.findViewById(R.id.sortGroup);
    int sortId = lib.util.NavigationUtils.getSortId(getActivity());
    // A stored id of 0 means no saved choice, so sorting falls back to sortDistance. The range
    // group below falls back to range1KM in the same way.
    if (sortId == 0) {
      sortId = R.id.sortDistance;
    }
    sortGroup.check(sortId);
    sortGroup.setOnCheckedChangeListener(new SortChangeListener(this));

    rangeGroup = (RadioGroup) v.findViewById(R.id.rangeGroup);
    int rangeId = lib.util.NavigationUtils.getRangeId(getActivity());
    if (rangeId == 0) {
      rangeId = R.id.range1KM;
    }
    rangeGroup.check(rangeId);
    rangeGroup.setOnCheckedChangeListener(new FilterChangeListener(this));

    sortRangeText = (TextView) v.findViewById(R.id.sortRangeText);
    sortRangeDivider = (ImageView) v.findViewById(R.id.sortRangeDivider);
    sortRangeLayout = (RelativeLayout) v.findViewById(R.id.sortRangeGroupLayout);

    // The sort-and-range header, divider and layout all start hidden, and nothing in this class
    // shows them again.
    sortRangeText.setVisibility(android.view.View.GONE);
    sortRangeDivider.setVisibility(android.view.View.GONE);
    sortRangeLayout.setVisibility(android.view.View.GONE);

    minPriceField = (EditText) v.findViewById(R.id.minPriceField);
    minPriceField.setHint(getString(R.string.str_filterpois_minprice));
    // TYPE_CLASS_NUMBER gives a digits keyboard without a sign, so the text in these fields is
    // normally plain digits.
    minPriceField.setInputType(InputType.TYPE_CLASS_NUMBER);

    minPriceField.setOnFocusChangeListener(new MinFieldFocusListener(this));
    minPriceField.setOnTouchListener(new MinFieldTouchListener(this));

    maxPriceField = (EditText) v.findViewById(R.id.maxPriceField);
    maxPriceField.setHint(getString(R.string.str_filterpois_maxprice));
    maxPriceField.setInputType(InputType.TYPE_CLASS_NUMBER);

    maxPriceField.setOnFocusChangeListener(new MaxFieldFocusListener(this));
    maxPriceField.setOnTouchListener(new MaxFieldTouchListener(this));

    ratingBar = (RatingBar) v.findViewById(R.id.minRating);        
    ratingBar.setRating(lib.util.NavigationUtils.getRating(getActivity()));
    ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));        

    applyButton = (Button) v.findViewById(R.id.setFilter);
    applyButton.setOnClickListener(new ApplyFilterListener(this));

    return v;

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    System.gc();
  }

  @Override
  public void onResume() {
    super.onResume();

    // When resumed with no activity attached, the fragment hides the spinner and pops the whole
    // stack instead of setting up its title bar.
    if (getActivity() == null) {
      // 異常なタイミング。
      hideLoading();
      closeFilter();
    } else {
      setLeftButtonListener(new OpenSlidingMenuListener2(this));
      setRightButtonListener(new CloseSlidingMenuListener2(this));

      // A null category id, a lookup that returns null and a lookup that throws all fall back to
      // the all-categories label.
      String cId = lib.util.NavigationUtils.getCategoryId(getActivity());
      if (cId == null) {
        categoryButton.setText(R.string.str_filterpois_allcategory);
      } else {
        try {
          String catName = CategoryRepository.getInstance(getActivity()).getName(cId);
          if (catName == null) {
            categoryButton.setText(R.string.str_filterpois_allcategory);
          } else {
            categoryButton.setText(catName);
          }
        } catch (Exception e) {
          categoryButton.setText(R.string.str_filterpois_allcategory);
        }
      }
    }
  }
}
