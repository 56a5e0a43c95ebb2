package com.ti.et.transferTool.management;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.implementation.ResourceManagement;

/**
 * Gives the Transfer Tool's messages and images, from resources/TransferTool.properties.
 */
public final class TransferToolResourceManagement {

	private static final IResourceManagement RESOURCE_MANAGER =
			new ResourceManagement("com.ti.et.transferTool.resources.TransferTool");

	private TransferToolResourceManagement() {
	}

	/**
	 * @return the Transfer Tool's resource manager
	 */
	public static IResourceManagement getResourceManager() {
		return RESOURCE_MANAGER;
	}
}
