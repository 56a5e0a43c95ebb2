package com.ti.et.transferTool.gui;

/**
 * A destination folder of the combo box: a path on the handheld, with an optional display name.
 */
public class RecentlyUsedDestinationFolder {

	private final String path;
	private final String displayName;

	public RecentlyUsedDestinationFolder(String path) {
		this(path, null);
	}

	public RecentlyUsedDestinationFolder(String path, String displayName) {
		this.path = path;
		this.displayName = displayName;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof RecentlyUsedDestinationFolder
				&& path.equals(((RecentlyUsedDestinationFolder) other).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	/**
	 * @return the display name when there is one, else the folder names of the path
	 */
	@Override
	public String toString() {
		return displayName != null ? displayName : ComboBoxRenderer.toDisplayValue(path);
	}
}
