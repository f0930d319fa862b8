// Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException (sign-in service): a sign-in the user cancelled.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}
