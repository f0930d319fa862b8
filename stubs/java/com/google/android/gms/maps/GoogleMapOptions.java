// Stand-in for Google Play services Maps GoogleMapOptions (a map renderer): options for a MapView; none are read.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
