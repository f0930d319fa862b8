// Stand-in for Google Play services GooglePlayServicesNotAvailableException (a device service): never thrown by the local stand-ins.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
