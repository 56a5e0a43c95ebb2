package com.ti.et.transferTool.gui;

import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.util.List;

import javax.swing.DefaultListCellRenderer;

/**
 * Renders the destination folders of the combo box by their display names.
 */
public class ComboBoxRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * @param path a path with an arbitrary number of separators
	 * @return the path's folder names joined by '/'; the default folders' name for the root
	 */
	public static String toDisplayValue(String path) {
		List<String> names = TransferToolComboBox.fileDirNames(path);
		if (names.isEmpty()) {
			return TransferToolResourceManagement.getResourceManager()
					.lookupMessage("TransferTool1.Default.Dest.Folders.Name");
		}
		StringBuilder display = new StringBuilder(names.get(0));
		for (int i = 1; i < names.size(); i++) {
			display.append('/').append(names.get(i));
		}
		return display.toString();
	}
}
