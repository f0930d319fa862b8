// Stand-in for the Facebook Android SDK 3.x HttpMethod (sign-in service): the verb of a local Graph request.
package com.facebook;

public enum HttpMethod {
	GET, POST
}
