/*
 * Clears the location field's hint while the field has focus, and restores the search hint from
 * resources when focus leaves.
 */
package activity.search;

import android.view.View;

import com.taiwanyo.places.android.R;

class LocationFocusListener implements View.OnFocusChangeListener {

  final SearchByLocationFragment fragment;

  LocationFocusListener(SearchByLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      fragment.locationText.setHint("");
    } else {
      fragment.locationText.setHint(fragment.getResources().getText(
          R.string.str_hint_searchhint));
    }
  }
}
