/*
 * Lets the user pick a location for a place search. Typing in the location field, or tapping its
 * right-hand icon, stores the text in keyword and calls refresh. refresh clears the shown rows and
 * starts a PlaceSearchThread, which fills places and posts PlaceListUpdater to build one row per
 * result through PlaceListAdapter. The two choice buttons write the chosen action and text into
 * the fragment arguments and hand them to MainActivity. The helper classes in this package read
 * and write these package-private fields directly.
 */
package activity.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import lib.util.NetworkUtils;

import ui.custom.YoEditText;

public class SearchByLocationFragment extends activity.BaseFragment  {

  Button useLocationButton;

  Button useKeywordsButton;

  YoEditText locationText;

  private YoEditText keywordText;

  ScrollView resultScroll;

  LinearLayout resultLayout;

  PlaceListAdapter adapter;

  /**
   * PlaceSearchThread replaces this list on a worker thread, and the adapter reads it on the UI
   * thread. It is null until the first search succeeds.
   */
  List<lib.api.model.LocationSearchResult> places;

  /**
   * Holds the row views currently in resultLayout, in the same order, and is cleared together with
   * the layout.
   */
  List<View> resultViews = new ArrayList<View>();

  private LayoutInflater inflater;

  String keyword;

  /**
   * The two choice buttons check this flag, reset it to false and then copy originalKeywords into
   * the arguments.
   */
  boolean hasOriginalKeywords = false;

  String originalKeywords;

  String action;

  /**
   * The query argument is not read; the thread uses the fragment's keyword field instead. A search
   * starts only when an activity is attached and a network is available.
   */
  private void loadPlaces(String query) {
    FragmentActivity activity = this.getActivity();
    if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
      new PlaceSearchThread(this, activity).start();
    }
  }

  /**
   * With no network it returns at once and leaves the views alone. Otherwise, while the fragment
   * is added, it shows the spinner, clears the rows and starts the search thread. The finally
   * block hides the spinner again right after the thread starts, and the thread calls hideLoading
   * once more when it ends. It returns true on every path.
   */
  public boolean refresh() {
    FragmentActivity activity = this.getActivity();

    if (!NetworkUtils.isNetworkAvailable(activity)) {
      return true;
    }

    try {
      if (isAdded()) {
        showLoading();
        this.resultLayout.removeAllViews();
        resultViews.clear();
        loadPlaces(keyword);
      }
    } catch (Exception e) {
    } finally {
      hideLoading();
    }
    return true;
  }

  public void goBack() {
    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.inflater = inflater;
    final View v = inflater.inflate(R.layout.fragment_searchpoisbylocation,
        container, false);

    this.title = getActivity().getResources().getString(
        R.string.fragmentTitleSearchPOIs);

    useLocationButton = (Button) v.findViewById(R.id.useCurrentLocation);

    useLocationButton.setVisibility(View.GONE);
    useLocationButton.setOnClickListener(new UseLocationClickListener(this));

    useKeywordsButton = (Button) v.findViewById(R.id.useKeywordsInAddress);
    useKeywordsButton.setOnClickListener(new UseKeywordsClickListener(this));
    useKeywordsButton.setVisibility(View.GONE);

    keywordText = (YoEditText) v.findViewById(R.id.lastKeyword);

    // A searchText argument pre-fills the keyword field. The watcher is attached only afterwards,
    // so this initial text does not trigger it.
    Bundle bundle = getArguments();
    if (bundle != null) {
      String keywords = bundle.getString("searchText");
      if (keywords != null) {
        keywordText.setText(keywords);
      }
    }
    keywordText.addTextChangedListener(new KeywordTextWatcher(this));

    locationText = (YoEditText) v.findViewById(R.id.searchLocationText);
    locationText.setOnFocusChangeListener(new LocationFocusListener(this));
    locationText.setDrawableClickListener(new LocationDrawableClickListener(this));
    locationText.addTextChangedListener(new LocationTextWatcher(this));

    resultScroll = (ScrollView) v.findViewById(R.id.searchResult);
    // The result list stays hidden until PlaceListUpdater has a non-null list to show.
    resultScroll.setOnClickListener(null);
    resultScroll.setVisibility(View.GONE);

    resultLayout = (LinearLayout) v.findViewById(R.id.searchResultLayout);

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

    if (getActivity() == null) {
      hideLoading();
      goBack();
    } else {
      // 無駄に何度も登録されている可能性があるが。。
      setLeftButtonListener(new OpenMenuClickListener(this));
      setRightButtonListener(new CloseMenuClickListener(this));
    }
  }

  /**
   * Adapter over the fragment's places list that PlaceListUpdater uses to build rows. Its methods
   * lock on places, so the list must be non-null whenever they run.
   */
  class PlaceListAdapter extends BaseAdapter {

    final SearchByLocationFragment fragment = SearchByLocationFragment.this;

    private Context context;

    public PlaceListAdapter(Context context) {
      this.context = context;
    }

    // 取得するデータの総数
    @Override
    public int getCount() {
      synchronized (places) {
        return places.size();
      }
    }

    // 指定した位置「position」のデータを取得
    @Override
    public Object getItem(int position) {
      synchronized (places) {
        return places.get(position);
      }
    }

    // 指定した位置のIDを取得
    @Override
    public long getItemId(int position) {
      return 0;
    }

    // データをViewとして「position」をもとに生成して返す、
    // 第2引数「convertView」は再利用可能なView、null
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      LayoutInflater layoutInflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ViewHolder holder;

      if (convertView == null) {
        convertView = layoutInflater.inflate(
            R.layout.searchplacelistbyspecificlocation_item, null, false);
        holder = new ViewHolder();
        holder.titleView = (TextView) convertView.findViewById(R.id.placeTitle);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      try {
        synchronized (places) {

          String address = places.get(position).getTitle();
          holder.titleView.setText(address == null ? "" : address);

          // Every bind installs a new SearchResultClickListener that carries this row's position,
          // replacing any earlier listener on a reused view.
          convertView.setOnClickListener(new SearchResultClickListener(this, position));

        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      return convertView;
    }

    class ViewHolder {

      TextView titleView;

    }

  }
}
