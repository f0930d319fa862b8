/*
 * Hosts a YoMapView in a fragment, forwards the fragment lifecycle to it, and redraws markers
 * according to the last chosen mode. Each show method stores places, an info-window listener and a
 * mode, then calls refreshMap. refreshMap either recenters on the user's location or, after a
 * search-area click, clears existing markers, then adds markers in the mode's style.
 * SearchAreaClickListener sets searchFromMap and reads categoryId, keyword and mapView directly.
 */
package ui.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.taiwanyo.places.android.R;

import java.util.List;

import lib.api.model.Place;
import lib.util.googlemap.YoMapView;

public class MapFragment extends Fragment {
    YoMapView mapView;
    private List<Place> items;
    private GoogleMap.OnInfoWindowClickListener infoWindowListener;


    public enum MapMode {
        NORMAL,
        CATEGORY,
        POPULAR,
        TRENDING,
        USERLOCATION,
        SINGLE
    }

    /**
     * Starts as USERLOCATION, a mode for which refreshMap adds no markers.
     */
    private MapMode mode = MapMode.USERLOCATION;
    public ImageButton searchAreaButton;
    public RelativeLayout searchAreaLayout;
    int categoryId;
    /**
     * Sent with search-area requests; no method in this class assigns it.
     */
    String keyword = "";
    /**
     * True after a search-area click; refreshMap then clears markers in place instead of moving
     * back to the current location.
     */
    boolean searchFromMap = false;

    public YoMapView getMapView() {
        return mapView;
    }

    public void showCategory(int categoryId, List<Place> items, GoogleMap.OnInfoWindowClickListener infoWindowListener) {
        this.categoryId = categoryId;
        this.items = items;
        this.infoWindowListener = infoWindowListener;
        this.mode = MapMode.CATEGORY;
        this.refreshMap();

        // showCategory is the only method that resets the flag, and it does so after drawing.
        // After the other show methods it stays set, so later refreshes keep clearing instead of
        // recentering.
        if (searchFromMap == true) {
            searchFromMap = false;
        }
    }

    public void showNormal(List<Place> items, GoogleMap.OnInfoWindowClickListener infoWindowListener) {
        this.items = items;
        this.infoWindowListener = infoWindowListener;
        this.mode = MapMode.NORMAL;
        this.refreshMap();
    }

    public void showSingle(List<Place> items, GoogleMap.OnInfoWindowClickListener infoWindowListener) {
        this.items = items;
        this.infoWindowListener = infoWindowListener;
        this.mode = MapMode.SINGLE;
        this.refreshMap();
    }

    public void showPopular(List<Place> items, GoogleMap.OnInfoWindowClickListener infoWindowListener) {
        this.items = items;
        this.infoWindowListener = infoWindowListener;
        this.mode = MapMode.POPULAR;
        this.refreshMap();
    }

    public void showTrending(List<Place> items, GoogleMap.OnInfoWindowClickListener infoWindowListener) {
        this.items = items;
        this.infoWindowListener = infoWindowListener;
        this.mode = MapMode.TRENDING;
        this.refreshMap();
    }

    /**
     * The mode changes only when the map view exists; before onCreateView the call does nothing.
     */
    public void showUserLocation() {
        if (mapView != null) {
            mapView.resetToCurrentLocation();
            this.mode = MapMode.USERLOCATION;
        }
    }

    /**
     * Precondition: onCreateView has run, because searchAreaLayout is used without a null check.
     */
    public void setSearchAreaVisible(boolean visible) {
        if (visible) {
            searchAreaLayout.setVisibility(View.VISIBLE);
        } else if (!visible) {
            searchAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Before onCreateView sets mapView this does nothing, so show calls made earlier only store
     * their data for a later refresh.
     */
    public void refreshMap() {
        if (mapView != null) {
            if (searchFromMap == true) {
                mapView.clearMarkers();
            } else {
                mapView.resetToCurrentLocation();
            }

            // A null list leaves the map cleared or recentered with no markers.
            if (items != null) {
                switch (mode) {
                    case NORMAL:
                        mapView.addMarkersByCategories(items, infoWindowListener);
                        break;
                    case CATEGORY:
                        mapView.addMarkersForCategory(categoryId, items, infoWindowListener);
                        break;
                    case POPULAR:
                        mapView.addPopularMarkers(items, infoWindowListener);
                        break;
                    case TRENDING:
                        mapView.addTrendingMarkers(items, infoWindowListener);
                        break;
                    // SINGLE adds markers and zooms to them, then falls into the USERLOCATION
                    // branch, which adds nothing.
                    case SINGLE:
                        mapView.addMarkersAndZoom(items, infoWindowListener);
                    case USERLOCATION:
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mapView = (YoMapView) view.findViewById(R.id.map);
        if (mapView != null) {
            // The map view must receive onCreate with the saved state before other calls.
            // MapsInitializer then prepares the maps library, and its missing-services exception
            // is ignored.
            mapView.onCreate(savedInstanceState);

            try {
                MapsInitializer.initialize(getActivity());
            } catch (GooglePlayServicesNotAvailableException e) {

            }
        }
        if (mapView != null) {
            mapView.setMyLocationEnabled(true);
            mapView.resetToCurrentLocation();
        }

        searchAreaLayout = (RelativeLayout) view.findViewById(R.id.searchVisibleAreaLayout);
        searchAreaButton = (ImageButton) view.findViewById(R.id.searchVisibleAreaButton);
        // The layout must contain the search-area button, since its listener is set without a null
        // check.
        searchAreaButton.setOnClickListener(new SearchAreaClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        // The map is paused, destroyed and trimmed before super, and resumed after super, so it
        // stops before the fragment and starts after it.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Map state goes into the same bundle that onCreateView later hands to mapView.onCreate.
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
