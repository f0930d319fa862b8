// Stand-in for the Facebook Android SDK 3.x FacebookException (sign-in service): the unchecked error of the SDK.
package com.facebook;

public class FacebookException extends RuntimeException {
}
