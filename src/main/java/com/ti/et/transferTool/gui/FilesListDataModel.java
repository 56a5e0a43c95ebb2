package com.ti.et.transferTool.gui;

import com.ti.et.transferTool.implementation.HelperForTransferTool;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One row of the file list: a file, or under it, a handheld that the file is sent to.
 */
public class FilesListDataModel extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private final File file;
	private volatile String status = "";

	/**
	 * @param name the text of the row
	 * @param file the file of a file row, null for a handheld row
	 */
	public FilesListDataModel(String name, File file) {
		super(name);
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Shows how much of the file has been sent, as it goes.
	 * @param percentDone how much of the file has been sent
	 */
	public void setStatus(int percentDone) {
		status = percentDone + "%";
		HelperForTransferTool.getInstance().refreshTable();
	}
}
