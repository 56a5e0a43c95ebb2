package com.ti.et.transferTool.gui;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The rows of the file list: file rows under a hidden root, handheld rows under each file row.
 */
public class FilesListTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;

	public FilesListTreeModel() {
		super(new DefaultMutableTreeNode());
	}

	/**
	 * Takes a handheld's row away from its file row, on the event thread.
	 */
	public void removeRow(final FilesListDataModel fileRow, final FilesListDataModel deviceRow) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (deviceRow.getParent() == fileRow) {
					removeNodeFromParent(deviceRow);
				}
			}
		});
	}
}
