// Stand-in for Google Play services Maps BitmapDescriptor (a map renderer): the marker image, by drawable id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
