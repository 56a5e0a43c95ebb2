package com.ti.et.userPropertyManagement.implementation;

import java.util.prefs.Preferences;

/**
 * Stand-in for the TI user property management module: the user's settings, kept in a
 * <code>java.util.prefs</code> node so that they outlive the program.
 */
public class UserPropertyManagement implements IUserPropertyManagement {

	private final Preferences node;

	public UserPropertyManagement(Preferences node) {
		this.node = node;
	}

	public String getUserProperty(String key) {
		return node.get(key, null);
	}

	public void setUserProperty(String key, String value) {
		node.put(key, value);
	}
}
