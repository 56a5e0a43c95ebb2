package com.ti.et.transferTool.implementation;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * File name: ButtonAddFileFilter.java
 * 
 * Used to filter the files types used in the button add file file chooser 
 *
 */
@SuppressWarnings("serial")
class ButtonAddFileFilter extends FileFilter {

  /**
   * instance of TransferTool
   */
  private final TransferTool tool;
  /**
   * Picks which of the two file-type checks accept applies. It is fixed for the life of the
   * filter.
   */
  private final boolean isTransferTool;

  /**
   * instance of Resource Management
   */
   private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

  /**
   * ButtonAddFileFilter constructor
   * @param tool TransferTool
   * @param isTransferTool true to filter NSpire files, false to filter NSpire OS files
   */
  public ButtonAddFileFilter(final TransferTool tool, final boolean isTransferTool){
    this.tool = tool;
    this.isTransferTool = isTransferTool; 
  }
  /**
   * Tests whether or not the specified abstract pathname should
   * be included in a pathname list.
   *
   * @param file The abstract pathname to be tested
   * @return <code>true</code> if and only if <code>file</code>
   *     should be included
   */
  public boolean accept(File file) {
    // Directories always pass so the user can browse into folders. Files pass only the check that
    // matches isTransferTool.
    return file.isDirectory() || 
    			(isTransferTool && tool.getFileManagementInstance().isNSpireFile(file.getPath())) ||
    			(!isTransferTool && tool.getFileManagementInstance().isNSpireOSFile(file.getPath()));
  }

  /**
   * Method that returns the current filter category
   */
  public String getDescription() {
	final String s;
  	// The description key follows the same flag as accept, so the label matches the files that are
  	// shown.
  	if (isTransferTool) {
  		s = resourceManager.lookupMessage("DeviceFileChooser.4.FilterAll.desc");
  	}
  	else {
  		s = resourceManager.lookupMessage("InstallOS.Type.Description");
  	}
	return s;
  }
}
