/*
 * A MapView that places Place markers in batches and keeps three records of the current batch:
 * markers by id, markers in insertion order, and the places in that same order. This lets findPoi
 * map a tapped marker back to its Place by position. Each add method first clears those records
 * through setAttrsForMarkingPOIsLocation, adds one marker per place, grows a shared bounds builder
 * and moves the camera. Each marker's icon comes from category mappings or a fixed drawable. The
 * static locationSource, created by setMyLocationEnabled, feeds device GPS and network fixes to
 * the map, and LocationHelper also activates and deactivates it.
 */
package lib.util.googlemap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.normevio.resources.ResourceIds;
import lib.api.model.Place;

public class YoMapView extends MapView {
	/**
	 * Keyed by the map's marker id; used only to turn a clicked Marker into the stored instance
	 * that is then looked up in markers.
	 */
	HashMap<String, Marker> markersById = new HashMap<String, Marker>();
	private List<Marker> markers = new ArrayList<Marker>();
	/**
	 * Parallel to markers: the place at index i belongs to the marker at index i, which findPoi
	 * relies on.
	 */
	List<Place> pois = new ArrayList<Place>();
	
	int poiCount = 0;
	/**
	 * The add methods never reset this builder. Each camera fit therefore covers points from every
	 * batch since construction or the last resetToCurrentLocation, not just the current batch.
	 */
	private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
	boolean markingEnabled = false;
	/**
	 * Static, so the latest instance created by setMyLocationEnabled is shared by all map views
	 * and by LocationHelper.
	 */
	public static MapLocationSource locationSource;
	/**
	 * Maps a category id to a marker drawable. Only the constructor that takes an AttributeSet
	 * fills it, so views made with the other constructors fall back to default markers.
	 */
	private HashMap<Integer, Integer> categoryIcons = new HashMap<Integer, Integer>();

	
	/**
	 * onCreate the new YoMapView instance
	 * @param context
	 */
	public YoMapView(Context context) {
		super(context);
	}
	
	/**
	 * onCreate the new YoMapView instance
	 * @param context    Context Object
	 * @param googleMapOptions   GoogleMapOptions
	 */
	public YoMapView(Context context, GoogleMapOptions googleMapOptions){
		super(context, googleMapOptions);
	}
	
	public YoMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		categoryIcons.put((Integer)75, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_beautly);//美容健身
		categoryIcons.put((Integer)36, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_ktv);//酒吧KTV
		categoryIcons.put((Integer)64, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_lodging);//飯店
		categoryIcons.put((Integer)228, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_pets);//寵物
		categoryIcons.put((Integer)3, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_drink);//飲料
		categoryIcons.put((Integer)2, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_nightlife);//夜店酒吧
		categoryIcons.put((Integer)1, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_restaurant);//美食
		categoryIcons.put((Integer)63, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_bakery);// 咖啡廳與甜點
		categoryIcons.put((Integer)86, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_localspecials);// 當地特產
		categoryIcons.put((Integer)72, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_shops);// 購物逛街
		categoryIcons.put((Integer)6, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_nightmarket);// 夜市類
		categoryIcons.put((Integer)77, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_outdoor);//戶外休閒場所
		categoryIcons.put((Integer)79, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_scenicspot);//觀光景點
		categoryIcons.put((Integer)80, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_transportation);// 交通工具
		categoryIcons.put((Integer)81, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_hospital);// 醫院與診所等醫療場所
		categoryIcons.put((Integer)146, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_drugsstore);// 藥局　
		categoryIcons.put((Integer)111, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_bank);// 銀行/郵局/金流場所
		categoryIcons.put((Integer)5, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_movies);// 電影院
		categoryIcons.put((Integer)76, (Integer)ResourceIds.DrawableIds.normevio_ic_map_marker_art);// 藝術人文
	}
	
	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public YoMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	
	public static void activateLocationSource(){
		// Registers again for updates using whatever listener the map last passed to activate. If
		// the map never did, updates are requested but onLocationChanged forwards nothing.
		if (locationSource != null){
			locationSource.activate(locationSource.getLocationListener());
		}
	}
	
	/**
	 * Helper method to find the POI (Place) object for this gMarker
	 * @param gMarker gMarker for which you want to find the associated POI object
	 * @return corresponding POI object
	 */
	public Place findPoi(Marker gMarker) {
		// Resolves the marker through markersById, then uses its position in markers as the index
		// into pois. A marker from an earlier batch is in neither record, so the lookup yields
		// null, indexOf gives -1 and the method returns null.
		String markerId = gMarker.getId();
		Marker m = markersById.get(markerId);
		int index = markers.indexOf(m);
		if (index < 0) {
			return null;
		}
		return pois.get(index);
	}
	
	
	private void setAttrsForMarkingPOIsLocation(GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener){

		GoogleMap map = getMap();
		
		if (map != null){
			// Clears only this view's records, not the markers on the map, so markers from earlier
			// batches stay visible but findPoi no longer finds them.
			markersById.clear();
			markers.clear();
			pois.clear();
			poiCount = 0;
			markingEnabled = true;
			// A null listener leaves any earlier info-window listener in place.
			if (onInfoWindowClickListener != null){
				map.setOnInfoWindowClickListener(onInfoWindowClickListener);
			}
			map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				public void onMapClick(LatLng point) {
					// Only logs, and adds no marker; it logs when marking is off and the tap lies
					// on neither the zero latitude nor the zero longitude line.
					if ((point.latitude != 0) && (point.longitude != 0)) {
						if (!markingEnabled) {
							Log.w("YoMapView", "*** Map marking currently disabled ***");
						}
					}
				}		
			});
			
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				// Returning true consumes the click, so the map neither centers on the marker nor
				// opens its info window by itself.
				public boolean onMarkerClick(Marker gMarker) {
					// consume the click
					return true;
				}
			});
			
			
		}
	}

	/**
	 * Uses one icon, chosen by categoryId, for the whole batch; an unmapped id leaves icon_id at 0
	 * and gives the default marker. Any exception outside the camera step ends the method
	 * silently.
	 */
	public synchronized void addMarkersForCategory(int categoryId, List<Place> pois, GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
		GoogleMap map = getMap();
		if (map != null){
			try{
				setAttrsForMarkingPOIsLocation(onInfoWindowClickListener);
			
				int icon_id = 0;
				if (categoryIcons.containsKey(categoryId)){
					icon_id = categoryIcons.get(categoryId);
				}
				
				for(Place poi : pois) {
					LatLng point = new LatLng(poi.getLatitude(), poi.getLongitude());			
					
					MarkerOptions markerOptions = new MarkerOptions().position(point).title(poi.getTitle());
					if (icon_id != 0){
						markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_id));
					}
					Marker gMarker = map.addMarker(markerOptions);
					markersById.put(gMarker.getId(), gMarker);
					markers.add(gMarker);
					boundsBuilder = boundsBuilder.include(point);
				}
				
				// Appended after the loop in the same order as markers, keeping the two lists
				// parallel; written through this because the parameter hides the field.
				this.pois.addAll(pois);
				
				try {
					// Fits the camera to all included points with 20 pixels of padding. build
					// throws IllegalStateException when no point has ever been included. Every
					// camera failure here is swallowed, leaving the camera where it was.
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 20));//20 = padding
				} catch(IllegalStateException ex) {
					// On IllegalStateException the fit is tried once more with no padding.
					try{//retry without padding
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));}//0 = padding
					catch(Exception ex2){}
				}catch(Exception ex) {
				}
			}catch(Exception ex){
				return;
			}
		}
	}
	
	/**
	 * Unlike addMarkersForCategory, this method chooses the icon separately for each place.
	 */
	public synchronized void addMarkersByCategories(List<Place> places, GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
		GoogleMap map = getMap();
		if (map != null){
					setAttrsForMarkingPOIsLocation(onInfoWindowClickListener);
					
					for(Place poi : places) {			
						
						int icon_id = 0;
			  			
			  			Integer [] poi_categories;
			  			poi_categories = poi.getCategories();
			  			if (poi_categories != null){
				  			// Takes the first category that has an icon. For categories {999, 36,
				  			// 1}, 999 has no entry but 36 does, so 36's drawable is used and 1 is
				  			// never checked.
				  			for (int poi_cat : poi_categories){
				  				if (categoryIcons.containsKey(poi_cat)){
				  					icon_id = categoryIcons.get(poi_cat);
				  					break;
				  				}
			  		  		}
			  			}
				  		
						LatLng point = new LatLng(poi.getLatitude(), poi.getLongitude());			
						
						MarkerOptions markerOptions = new MarkerOptions().position(point).title(poi.getTitle());
						if (icon_id != 0){
							markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_id));
						}
						Marker gMarker = map.addMarker(markerOptions);
						markersById.put(gMarker.getId(), gMarker);
						markers.add(gMarker);
						boundsBuilder = boundsBuilder.include(point);
					}
					
					pois.addAll(places);
					
					try {
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 20));//20 is padding
					} catch(IllegalStateException ex) {
						try{//retry without padding
							map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));}//0 is padding
						catch(Exception ex2){}
					}catch(Exception ex) {
					}			
		}
	}
	
	public void resetToCurrentLocation(){


				GoogleMap map = getMap();
				if (map != null){
					// map.clear removes every marker on the map, which the add methods never do,
					// and the fresh bounds builder drops all earlier points.
					map.clear();
					markersById.clear();
					markers.clear();
					pois.clear();
					
					poiCount = 0;
					markingEnabled = true;
					
					boundsBuilder = new LatLngBounds.Builder();
					
					try{
						// getCurrentLocation falls back to a fixed position when no fix is
						// available, so the camera still moves. The zoom level comes from an
						// integer resource and is applied after centering.
						Location loc = LocationHelper.getCurrentLocation();
						
						if(loc != null){
							LatLng point1 = new LatLng(loc.getLatitude(), loc.getLongitude());
							map.moveCamera(CameraUpdateFactory.newLatLng(point1));
							
							map.moveCamera(CameraUpdateFactory.zoomTo(getContext().getResources().getInteger(ResourceIds.DimenIds.defaultMapCameraZoom)));
						}
					}catch(Exception ex){
					}
				}
			
		
	}
	
	/**
	 * Places markers like addMarkersByCategories, but centers the camera on the last place in the
	 * list at zoom 16 instead of fitting the bounds. The bounds builder still grows.
	 */
	public synchronized void addMarkersAndZoom(List<Place> nearByPois, GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
		GoogleMap map = getMap();
		if (map != null){
					setAttrsForMarkingPOIsLocation(onInfoWindowClickListener);
					int icon_id;
					LatLng latest_coordinate = null;
					for(Place poi : nearByPois) {			
						icon_id = 0;
			  			
			  			Integer [] poi_categories;
			  			poi_categories = poi.getCategories();
			  			if (poi_categories != null){
				  			for (int poi_cat : poi_categories){
				  				if (categoryIcons.containsKey(poi_cat)){
				  					icon_id = categoryIcons.get(poi_cat);
				  					break;
				  				}
				  		  		}
			  			}
				  		
						// Overwritten on each pass, so after the loop it holds the last place; it
						// stays null for an empty list. Any camera failure below is ignored.
						latest_coordinate = new LatLng(poi.getLatitude(), poi.getLongitude());			
						
						MarkerOptions markerOptions = new MarkerOptions().position(latest_coordinate).title(poi.getTitle());
						if (icon_id != 0){
							markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_id));
						}
						Marker gMarker = map.addMarker(markerOptions);
						markersById.put(gMarker.getId(), gMarker);
						markers.add(gMarker);
						boundsBuilder = boundsBuilder.include(latest_coordinate);
					}
					
					pois.addAll(nearByPois);
					
					try {
						float default_zoom_level = 16.0F;
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(latest_coordinate, default_zoom_level));
					} catch(IllegalStateException ex) {
					}catch(Exception ex) {
					}			
		}
	}
	
	/**
	 * Removes every marker from the map as well as the records, but leaves the bounds builder and
	 * the camera unchanged.
	 */
	public void clearMarkers(){
		GoogleMap map = getMap();
		if (map != null){
					map.clear();
					markersById.clear();
					markers.clear();
					pois.clear();
					
					poiCount = 0;
					markingEnabled = true;
		}
	}
	
	public synchronized void addPopularMarkers(List<Place> places, GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
		GoogleMap map = getMap();
		if (map != null){
					setAttrsForMarkingPOIsLocation(onInfoWindowClickListener);
					
					// One fixed drawable for every place in the batch; the zero check mirrors the
					// category methods.
					int icon_id = ResourceIds.DrawableIds.normevio_ic_map_marker_popular;
					
					for(Place poi : places) {			
						LatLng point = new LatLng(poi.getLatitude(), poi.getLongitude());			
						
						MarkerOptions markerOptions = new MarkerOptions().position(point).title(poi.getTitle());
						if (icon_id != 0){
							markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_id));
						}
						Marker gMarker = map.addMarker(markerOptions);
						markersById.put(gMarker.getId(), gMarker);
						markers.add(gMarker);
						boundsBuilder = boundsBuilder.include(point);
					}
					
					pois.addAll(places);
					
					try {
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 20));//20 is padding
					} catch(IllegalStateException ex) {
						try{//retry without padding
							map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));}//0 is padding
						catch(Exception ex2){}
					}catch(Exception ex) {
					}	
				}
	}
	
	public synchronized void addTrendingMarkers(List<Place> places, GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
		GoogleMap map = getMap();
		if (map != null){
					setAttrsForMarkingPOIsLocation(onInfoWindowClickListener);
					
					// Same flow as addPopularMarkers, using the trending drawable.
					int icon_id = ResourceIds.DrawableIds.normevio_ic_map_marker_trending;
					
					for(Place poi : places) {			
						LatLng point = new LatLng(poi.getLatitude(), poi.getLongitude());			
						
						MarkerOptions markerOptions = new MarkerOptions().position(point).title(poi.getTitle());
						if (icon_id != 0){
							markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_id));
						}
						Marker gMarker = map.addMarker(markerOptions);
						markersById.put(gMarker.getId(), gMarker);
						markers.add(gMarker);
						boundsBuilder = boundsBuilder.include(point);
					}
					
					pois.addAll(places);
					
					try {
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 20)); //20 is the padding
					} catch(IllegalStateException ex) {
						try{//retry without padding
							map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));}//0 is padding
						catch(Exception ex2){}
					}catch(Exception ex) {
					}	
				}
	}
	
	public LatLng getCurrentMapCenterLocation(){
		// The target of the current camera position, which is the point at the center of the view.
		return  getMap().getCameraPosition().target;
	}
	
	public void setMyLocationEnabled(boolean bool) {
		GoogleMap map = getMap();
		if (map != null) {
			// Each call builds a new source and replaces the static one. Once my-location is
			// enabled, the map activates this source with its own listener.
			locationSource = new MapLocationSource(getContext());
			map.setLocationSource(locationSource);
			map.setMyLocationEnabled(bool);
		}
	}
	
	/**
	 * Bridges the platform LocationManager to the map's LocationSource interface. Fixes from the
	 * GPS and network providers arrive through the LocationListener callbacks and are handed to
	 * the listener the map supplied.
	 */
	static class MapLocationSource implements LocationSource, LocationListener{
		private OnLocationChangedListener listener;
		private LocationManager locationManager;

		public MapLocationSource(Context context) {
			locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		}

		public OnLocationChangedListener getLocationListener(){
			return listener;
		}

		@Override
		public void activate(OnLocationChangedListener listener) {
			// Stored so activateLocationSource can reuse it after a deactivate.
			this.listener = listener;
			LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
			if (provider !=  null){
				// GPS: no minimum interval, but an update arrives only after 10 metres of
				// movement.
				locationManager.requestLocationUpdates(provider.getName(), 0L, 10f, this);
			}
			provider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
			if (provider != null){
				// Network: at most once per 60000 ms (1000 * 60 * 1), with no distance threshold.
				// Providers the device lacks are skipped.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, (long) (1000 * 60 * 1), 0, this);
			}
		}

		@Override
		public void deactivate() {
			// Removes this listener from both providers in one call.
			locationManager.removeUpdates(this);
		}

		@Override
		public void onLocationChanged(Location location) {
			// Fixes that arrive before activate, or after activate(null), are dropped.
			if (listener != null){
				listener.onLocationChanged(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			
		}
		
	}
}
