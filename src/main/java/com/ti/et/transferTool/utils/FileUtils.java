package com.ti.et.transferTool.utils;

import java.util.Locale;

/**
 * File name helpers of the Transfer Tool.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * @return the file name's extension with its dot, in lower case, or "" when it has none
	 */
	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ENGLISH);
	}
}
