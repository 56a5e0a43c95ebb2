package com.ti.et.platformManagement.implementation;

/**
 * Stand-in for the TI platform management module: which operating system this is.
 */
public final class PlatformManagementFactory {

	private static final PlatformManagementFactory INSTANCE = new PlatformManagementFactory();

	public static PlatformManagementFactory getInstance() {
		return INSTANCE;
	}

	public boolean isMacOSX() {
		return System.getProperty("os.name").startsWith("Mac OS X");
	}
}
