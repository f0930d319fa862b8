package activity.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the edited keywords, which go back to the keyword search with the chosen location.
 */
class KeywordTextWatcher implements TextWatcher {

  final SearchByLocationFragment fragment;

  KeywordTextWatcher(SearchByLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable s) {
    fragment.originalKeywords = s.toString();
    fragment.hasOriginalKeywords = true;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
