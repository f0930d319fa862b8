/*
 * Search screen built on the platform SearchView. onCreate attaches a QueryTextListener and
 * restyles the widget through reflection on its private fields and internal resource ids; a
 * missing field or denied access is only logged. onSearchRequested starts a SearchQueryThread with
 * the stored query when a network is available. It reports the request as handled in every case.
 */
package activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.lang.reflect.Field;
import java.util.List;

import lib.api.model.Place;
import lib.util.NetworkUtils;

public class SearchableActivity extends Activity {

  String query = "";

  String logTag = SearchableActivity.class.getName();

  /**
   * Because the field is static, every instance shares it and it outlives each activity.
   */
  static List<Place> cachedPlaces = null;

  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search);
    SearchView sv = (SearchView) this.findViewById(R.id.searchplacewidget);
    sv.setOnQueryTextListener(new QueryTextListener(this));

    try {
      Field searchButtonField = SearchView.class
          .getDeclaredField("mSearchButton");
      searchButtonField.setAccessible(true);
      ImageView _searchButton = (ImageView) searchButtonField.get(sv);
      _searchButton.setImageResource(R.drawable.ic_searchpois_search);

      Field searchPlateField = SearchView.class.getDeclaredField("mSearchPlate");
      searchPlateField.setAccessible(true);

      // The text view's id is not in the public R class, so it is looked up by its full platform
      // name through getIdentifier.
      int id = sv.getContext().getResources()
          .getIdentifier("android:id/search_src_text", null, null);
      TextView searchText = (TextView) sv.findViewById(id);
      searchText.setTextColor(Color.BLACK);

      int mag_id = sv.getContext().getResources()
          .getIdentifier("android:id/search_mag_icon", null, null);
      ImageView _searchIcon = (ImageView) sv.findViewById(mag_id);
      _searchIcon.setImageResource(R.drawable.bg_searchpois_edittext);

    } catch (NoSuchFieldException e) {
      Log.e(logTag, e.getMessage(), e);
    } catch (IllegalAccessException e) {
      Log.e(logTag, e.getMessage(), e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    System.gc();
  }

  @Override
  public boolean onSearchRequested() {
    startSearch(query);
    return true;
  }

  /**
   * Without a network connection nothing starts and no message is shown.
   */
  private void startSearch(String query) {
    Context context = this;
    if (NetworkUtils.isNetworkAvailable(context)) {
      new SearchQueryThread(this, query).start();
    }
  }
}
