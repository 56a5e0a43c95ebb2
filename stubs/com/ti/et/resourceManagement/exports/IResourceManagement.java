package com.ti.et.resourceManagement.exports;

import javax.swing.ImageIcon;

/**
 * Stand-in for the TI resource management module: a module's messages and images.
 */
public interface IResourceManagement {

	/**
	 * @param key the message's key
	 * @return the message
	 */
	String lookupMessage(String key);

	/**
	 * @param path the image's path on the class path
	 * @return the image
	 */
	ImageIcon createImageIcon(String path);
}
