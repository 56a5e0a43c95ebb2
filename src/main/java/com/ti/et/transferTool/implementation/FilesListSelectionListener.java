package com.ti.et.transferTool.implementation;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 * Class managing the selection in the TransferTool file list
 */
class FilesListSelectionListener implements ListSelectionListener {
	final TransferTool transferTool;
	
	/**
	 * FilesListSelectionListener Constructor
	 * @param tool TransferTool
	 */
	FilesListSelectionListener(final TransferTool tool){
		transferTool = tool;
	}
	
	/**
	 * Value changed event for the file list
	 */
	public void valueChanged(final ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		
		final ListSelectionModel lsm =(ListSelectionModel)e.getSource();
		
		if (!lsm.isSelectionEmpty()) {
			transferTool.startTransferButton.setEnabled(true);
		}
	}
}
