/*
 * Drives the live location search from the location field. After every edit, non-empty text shows
 * both choice buttons, puts the text into the keywords button's label and reruns the search with
 * that text as keyword. Empty text hides both buttons and the result list.
 */
package activity.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

class LocationTextWatcher implements TextWatcher {

  final SearchByLocationFragment fragment;

  LocationTextWatcher(SearchByLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable s) {
    String keywords = s.toString();
    // Only afterTextChanged acts. Empty text does not clear keyword, so keyword keeps the last
    // non-empty value.
    if (keywords != null && !StringUtils.isEmpty(keywords)) {
      fragment.useLocationButton.setVisibility(View.VISIBLE);
      fragment.useKeywordsButton.setVisibility(View.VISIBLE);
      fragment.useKeywordsButton.setText(
          "地址中包含'" + keywords + "'");
      fragment.keyword = s.toString();
      fragment.refresh();
    } else {
      fragment.useLocationButton.setVisibility(View.GONE);
      fragment.useKeywordsButton.setVisibility(View.GONE);
      fragment.resultScroll.setVisibility(View.GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
