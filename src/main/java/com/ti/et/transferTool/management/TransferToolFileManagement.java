package com.ti.et.transferTool.management;

import java.io.File;
import java.util.Locale;

/**
 * Tells which files the Transfer Tool sends: TI-Nspire documents and OS images.
 */
public class TransferToolFileManagement {

	private static final String[] OS_EXTENSIONS = {".tno", ".tnc", ".tco", ".tcc"};

	/**
	 * @param path a file's name or path
	 * @return true for a TI-Nspire document (.tns)
	 */
	public boolean isNSpireFile(String path) {
		return path.toLowerCase(Locale.ENGLISH).endsWith(".tns");
	}

	/**
	 * @param path a file's name or path
	 * @return true for a TI-Nspire OS image
	 */
	public boolean isNSpireOSFile(String path) {
		for (String extension : OS_EXTENSIONS) {
			if (path.toLowerCase(Locale.ENGLISH).endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true for a file that can be sent as a document
	 */
	public boolean isFileSupported(File file) {
		return isNSpireFile(file.getName());
	}
}
