/*
 * Configures the shared TransferTool dialog through static fields and then shows it. Both entry
 * points first reset mode-dependent state, set TransferTool.mode and call initUI. The install-OS
 * entry sets mode 1, makes the dialog application-modal and clicks Start before showing it, so the
 * transfer begins at once. The general entry applies a label array of three or four strings; with
 * four, the mode becomes 3 without nodes or 2 with a copy of them.
 */
package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.items.IFileSendingToDeviceExclusionCriteria;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 *
 * File name: TransferToolLauncher.java
 *
 * Sets up the requested modes applicable to the Transfer Tool.
 *
 */
public class TransferToolLauncher {

	/**
	 * The singleton is captured when the class loads; every method changes this one dialog.
	 */
	static TransferTool instance = TransferTool.getInstance();
    
	/**
	 * Instance of the resourceManager
	 */
	private static IResourceManagement resourceManager = TransferToolResourceManagement
			.getResourceManager();


	public static void launchTransferToolInstallOsMode(JFrame rootFrame,
			ArrayList<File> os4Files, ArrayList<IFileSendingToDeviceExclusionCriteria> osCriterias)
			throws IllegalArgumentException {

		// Rejected before any shared state changes.
		if (os4Files == null || os4Files.isEmpty()) {
			throw new IllegalArgumentException("The ArrayList of files is empty or null");
		}

		// clears mode dependent variables
		resetOsModeVars();

		// install OS mode
		TransferTool.mode = 1;
		TransferTool.osCriterias = osCriterias;
		TransferTool.parent = rootFrame;
		instance.initUI();

		/*Do not set modal for this frame when unit testing else the Dialog will
        prevent the testing thread from making any doclick() calls
        Also, do not set visibility for this frame when unit testing.
    */		
        if (System.getProperty("isUnitTesting") == null) {
            if (instance.isVisible()) {
            	// Records whether the dialog was already showing when the install-OS launch
            	// started.
            	TransferTool.hibrid = true;
            }
            else
            {
            	TransferTool.hibrid = false;
            }

            instance.populateDialog(os4Files.toArray(new File[os4Files.size()]));
    		instance.setTitle(resourceManager.lookupMessage("TransferTool1.OsTitle"));
    		instance.delChkBox.setSelected(false);

            instance.pack();
    		instance.setLocationRelativeTo(TransferTool.parent);
            // The modality is set before setVisible, so setVisible(true) blocks this thread until
            // the dialog closes.
            instance.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            
            SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				instance.startTransferButton.grabFocus();
    			}
    		});
            // Clicked before setVisible, because the modal setVisible would block until the dialog
            // closes.
            instance.startTransferButton.doClick();
            instance.setVisible(true);
        }
	}

	public static void launchTransferToolInMode(int mode, String[] labels,
			ArrayList<INodeID> nodes, String path) {

	    // The copy is used only in the four-label case.
	    ArrayList<INodeID> selectedNodes = null;
	    
	    if (null != nodes)  {
	        selectedNodes = new ArrayList<INodeID>(nodes);
	    }
	    
		resetOsModeVars();
		TransferTool.mode = mode;
		TransferTool.fileChooserPath = path;
		instance.initUI();
		
		// labels[0] is the title, labels[1] the Start text and labels[2] the mnemonic; with three
		// labels the add-file button also shows the title.
		if (labels.length == 3) {
			instance.startTransferBtnText = labels[1];
			instance.startTransferBtnMnm = labels[2];
			instance.setTitle(labels[0]);
			instance.addFileButton.setText(labels[0]);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					instance.startTransferButton.requestFocus();
				}
			});
		}
		else if (labels.length == 4) {
			instance.startTransferBtnText = labels[1];
			instance.startTransferBtnMnm = labels[2];
			instance.setTitle(labels[0]);
                        instance.addFileButton.setText(labels[3]);
                        // The mode argument is overridden here: 3 when no nodes were given,
                        // otherwise 2.
                        if (null == nodes) {
                        	TransferTool.mode = 3;
                        } else {
                        	instance.selectedNodes = selectedNodes;
                        	TransferTool.mode = 2;
                        } 

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					instance.requestFocus();
				}
			});
		}
		
		if (!instance.isTransferToolSending()) {
		    // Uses only the first character of labels[2], so that label must be non-empty.
		    instance.startTransferButton.setText(instance.startTransferBtnText);
	            instance.startTransferButton.setMnemonic(instance.startTransferBtnMnm.charAt(0));
		}
		
		instance.pack();
		instance.setLocationRelativeTo(TransferTool.parent);
		instance.setVisible(true);
		
	}


  /**
   * Clears mode dependent variables. Used to safely switch modes.
   */
	public static void resetOsModeVars() {
		// The existing list is emptied in place rather than replaced.
		instance.selectedNodes.clear();
		TransferTool.fileChooserPath = null;
		TransferTool.osCriterias = new ArrayList<IFileSendingToDeviceExclusionCriteria>();
	}

}
