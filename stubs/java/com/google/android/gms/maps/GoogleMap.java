// Stand-in for Google Play services Maps GoogleMap (a map renderer): keeps the markers, the camera and the listeners; draws nothing.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private int nextMarkerId;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	/**
	 * The three listeners are only stored: nothing is drawn or tapped, so this stub never calls
	 * them, unlike Google Maps, which calls them when the user taps an info window, the map or a
	 * marker.
	 */
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + nextMarkerId++, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target == null ? camera.target : update.target,
				Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) locationSource.deactivate();
		locationSource = source;
		if (myLocationEnabled && source != null) source.activate(NO_DOT);
	}

	/** Turns the source on or off; the local map has no "my location" dot to move. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled != myLocationEnabled && locationSource != null) {
			if (enabled) locationSource.activate(NO_DOT);
			else locationSource.deactivate();
		}
		myLocationEnabled = enabled;
	}

	private static final LocationSource.OnLocationChangedListener NO_DOT = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
		}
	};

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
