package com.ti.education.utils.files;

import java.util.Locale;

/**
 * Stand-in for the TI education file utilities.
 */
public final class FileUtilsGen {

	private FileUtilsGen() {
	}

	/**
	 * @return the file name's extension without its dot, in lower case, or "" when it has none
	 */
	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
	}
}
