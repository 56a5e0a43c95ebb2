package com.ti.et.resourceManagement.implementation;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Stand-in for the TI resource management module: messages from a resource bundle, images from the
 * class path.
 */
public class ResourceManagement implements IResourceManagement {

	private final ResourceBundle bundle;

	/**
	 * @param bundleName the base name of the module's properties file
	 */
	public ResourceManagement(String bundleName) {
		bundle = ResourceBundle.getBundle(bundleName);
	}

	public String lookupMessage(String key) {
		return bundle.getString(key);
	}

	public ImageIcon createImageIcon(String path) {
		return new ImageIcon(ResourceManagement.class.getResource(path));
	}
}
