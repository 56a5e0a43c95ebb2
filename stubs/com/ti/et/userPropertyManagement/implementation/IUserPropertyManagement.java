package com.ti.et.userPropertyManagement.implementation;

/**
 * Stand-in for the TI user property management module: the user's settings.
 */
public interface IUserPropertyManagement {

	/**
	 * @return the value, or null when none is set
	 */
	String getUserProperty(String key);

	void setUserProperty(String key, String value);
}
