package com.ti.et.transferTool.implementation;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 * Class managing the selection in the TransferTool file list
 */
class TransferToolClosure10 implements ListSelectionListener {
	final TransferTool transferTool;
	
	/**
	 * TransferToolClosure10 Constructor
	 * @param tool TransferTool
	 */
	TransferToolClosure10(final TransferTool tool){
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
