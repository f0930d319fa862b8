// Stand-in for the Facebook Android SDK 3.x GraphUser (sign-in service): the local profile as a Graph object.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();

	/** MM/dd/yyyy */
	String getBirthday();
}
