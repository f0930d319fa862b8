/*
 * Confirms a search around the current location. It writes the action useCurrentLocation and the
 * trimmed location text into the fragment's own arguments bundle and calls applyLocationSearch. It
 * then pops the back stack up to and including the SearchPOIsByLocationFragment entry.
 */
package activity.search;

import activity.MainActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

class UseLocationClickListener implements View.OnClickListener {

  final SearchByLocationFragment fragment;

  UseLocationClickListener(SearchByLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    FragmentActivity activity = fragment.getActivity();
    if (activity != null) {

      fragment.action = "useCurrentLocation";
      // The bundle is changed in place. getArguments returns null when the fragment was created
      // without arguments, so this path needs them.
      Bundle b = fragment.getArguments();
      b.putString("searchPlacebyLocationAction", fragment.action);
      b.putString("searchPlacebyLocationResults",
          fragment.locationText.getText().toString().trim());

      // for retrieving the original search keywords
      if (fragment.hasOriginalKeywords) {
        // Clearing the flag means a later tap does not put the original keywords into the bundle a
        // second time.
        fragment.hasOriginalKeywords = false;
        b.putString("originalSearchKeywords",
            fragment.originalKeywords);
      }

      ((MainActivity) activity).applyLocationSearch(b);
      activity.getSupportFragmentManager().popBackStack(
              "SearchPOIsByLocationFragment",
              android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }
}
