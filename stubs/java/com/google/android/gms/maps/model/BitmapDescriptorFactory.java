// Stand-in for Google Play services Maps BitmapDescriptorFactory (a map renderer): marker images from drawables.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
