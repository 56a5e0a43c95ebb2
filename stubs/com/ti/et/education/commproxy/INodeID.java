package com.ti.et.education.commproxy;

/**
 * Stand-in for the TI comm proxy module: one connected handheld. Its <code>toString()</code> is
 * stable and unique.
 */
public interface INodeID {

	/**
	 * @return the name of the handheld as the user sees it
	 */
	String getIDDisplayString();
}
