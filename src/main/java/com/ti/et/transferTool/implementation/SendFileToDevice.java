/*
 * Sends one item's file to one device through the comm proxy and records the outcome in the shared
 * helper's status maps and table rows. send() picks the target folder, builds the device path and
 * calls sendFileToNode with this object as the progress listener, so progressUpdate stores
 * progress under the item's device key while the send runs. A lost connection marks the row and is
 * rethrown to the caller; other communication errors are turned into a message and kept local. In
 * every case the finally block checks the stored progress and, only if it reached
 * MAX_OPERATION_PROGRESS, marks the item done for this device on the shared file row.
 */
package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.DeviceFileException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.gui.TransferToolComboBox;
import com.ti.et.transferTool.items.TransferToolItem;
import com.ti.et.transferTool.management.TransferToolResourceManagement;
import com.ti.et.transferTool.utils.FileUtils;

import java.util.logging.Logger;

/**
 * This class is the SendFileToDevice class intended for the TransferTool Worker Thread. It
 * handles the transfer of files for the respective node.
 *  
 */

public class SendFileToDevice implements IProgressListener {
   
    
    /**
     * Key for every per-device lookup; set once in the constructor.
     */
    INodeID device = null;
    private final ICommProxy icommproxy;
    /**
     * Same "finished" value FileTransfer uses; the finally block in send compares the stored
     * progress against it.
     */
    final int MAX_OPERATION_PROGRESS = 100; 
    private final HelperForTransferTool helper;
    /**
     * Incremented under the helper lock each time a completed send updates the file row.
     */
    int counter = 0; 
    static int time = 0;
    private static final String DONE = "done";
    
    /**
     * Its device identifier keys the device row and progress entry; its item identifier keys the
     * file row shared by all devices.
     */
    private final TransferToolItem tti;
    /**
     * instance of Resource Management
     */
  	private final IResourceManagement resourceManager = TransferToolResourceManagement
  			.getResourceManager();
  	private static final Logger LOGGER = Logger.getLogger(SendFileToDevice.class.getName());

    /**
     * Constructor for SendFileToDevice
     * @param transferToolItem TransferToolItem
     * @param node INodeID
     */
    public SendFileToDevice(TransferToolItem transferToolItem, INodeID node) {
        helper = HelperForTransferTool.getInstance();
        tti = transferToolItem;
        device = node;
        final TransferTool transferTool = TransferTool.getInstance();
        // The comm proxy is taken from the TransferTool singleton, so every sender uses the same
        // proxy.
        icommproxy = transferTool.getCommProxy();
    }

    /**
     * 
     * @see com.ti.et.education.commproxy.IProgressListener#progressUpdate(int,int)
     */
    public synchronized boolean progressUpdate(final int cBytesSoFar, final int totalBytes) {
    	// Returns false once the helper's stop flag is set, and then records nothing.
    	boolean retval = false;
        final String uniqueIdOfFile;
        final FilesListDataModel fileModel;
        if (!helper.isStopTransfer()) {
        	uniqueIdOfFile = tti.getItemIdentifierOnDevice(device);
        	fileModel = helper.getDeviceNode(uniqueIdOfFile);
            fileModel.setStatus(cBytesSoFar);
            // This stored value is what both the finally block here and FileTransfer's completion
            // count read back.
            helper.setFileStatusOnDevice(uniqueIdOfFile, cBytesSoFar);
            retval = true;
        } 
        return retval;
    }

    /**
     * Sends the file of the item to the device and updates the status of the
     * device and file rows.
     * 
     * @throws NodeNotResponsiveException if the device connection is lost
     */
    public void send() throws NodeNotResponsiveException {
        String destination = null;

        // Getting the unique key from the TransferToolItem
        final String uniqueIdOfFile = tti.getItemIdentifierOnDevice(device);
        try {

            // The destination is trimmed because it is compared against the display name and the
            // proxy's default root.
            destination = tti.getDestinationFolder().trim();
       
            // The message key is formed by appending the file's extension to the prefix; a match
            // means the default folder was chosen, so the file goes to the device root. Any other
            // folder is created with mkDirs unless it already is the root.
            if (TransferToolComboBox.toDisplayValue(destination).equals
               (resourceManager.lookupMessage("TransferTool.DestFolderName"
               + FileUtils.getExtension(tti.getFile().getName())))) {
                destination = icommproxy.getDefaultRoot();
            } else if (!destination.equals(icommproxy.getDefaultRoot())) {
            	
            	icommproxy.mkDirs(device, destination);
            }

            final StringBuilder targetPath = new StringBuilder();

            // The root is left out so the path is just the file name; other folders are prepended
            // as they are, with no separator inserted.
            if (!destination.equals(icommproxy.getDefaultRoot())) {
                targetPath.append(destination);
            }
            targetPath.append(TransferTool.toLowerCaseExtension(tti.getFile().getName()));
            
            LOGGER.warning("TRANSFER TOOL RESOURCE CREATION END ---- > " +  device);
            LOGGER.warning("TRANSFER TOOL TRANSACTION START ---- > " +  device);

            icommproxy.sendFileToNode(device, tti.getFile().getAbsoluteFile().toString(), targetPath
                .toString(), this);
            
            LOGGER.warning("TRANSFER TOOL TRANSACTION END ---- > " +  device);
        } catch (NodeNotResponsiveException e) {
            LOGGER.warning("TRANSFER TOOL TRANSACTION EXCEPTION ---- > " + device + "ERROR: " + e.getMessage());
            // Marks the row as disconnected with progress 0, then rethrows so FileTransfer can
            // mark the remaining items and stop its loop.
            helper.getDeviceNode(uniqueIdOfFile).setStatus(resourceManager.lookupMessage("TransferTool1.Error.LostConn"));
            helper.setStatusForDeviceNodes(uniqueIdOfFile, "disc");
            helper.setFileStatusOnDevice(uniqueIdOfFile, 0);

            throw e;
        }
        catch (NodeCommException e) {
        	
        	LOGGER.warning("TRANSFER TOOL TRANSACTION EXCEPTION ---- > " + device + "ERROR: " + e.getMessage());
        	FilesListDataModel tableRowError = helper.getDeviceNode(uniqueIdOfFile);
        	
        	String errorText;
        	int error = e.getResult();
          
          // A DeviceFileException always shows the file error, whatever its result code.
          if (e instanceof DeviceFileException) {
              errorText = resourceManager.lookupMessage("TransferTool1.Error.File");
          }
          // map the communication error code to a message
          else {
            // For example, result -4 shows the memory-full message. Codes -11, -5 and -2 share the
            // file-error message, and any unlisted code shows the lost-connection text.
            switch(error) {
              case -9: errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.OSBusy"); break;
              case -3:
                  errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.LowBattery"); break;
              case -11:
              case -5:
              case -2: errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.File"); break;
              case -6: errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.OSVersion"); break;
              case -8: errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.NumberFolderLevelsExceeded"); break;
              case -4: errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.MemFull"); break;
              case -7: errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.OSBadFile"); break;
              default: errorText = resourceManager
                  .lookupMessage("TransferTool1.Error.LostConn"); break;
          }
        }
        	
        	
        	tableRowError.setStatus(errorText);
        	// Not rethrown, so FileTransfer moves on to its next item after this failure.
        	helper.setStatusForDeviceNodes(uniqueIdOfFile, "disc");
        	
        	helper.setFileStatusOnDevice(uniqueIdOfFile, 0);
        
        }
        finally {
            // the file row is only updated once the file was fully sent
            final FilesListDataModel model = helper.getDeviceNode(uniqueIdOfFile);
            // Both failure paths reset the progress to 0, so only a send whose last recorded
            // progress equals the maximum reaches here.
            if (helper.getFileStatusOnDevice(uniqueIdOfFile) == MAX_OPERATION_PROGRESS) {
	            //Synchronize when updating the model
	            synchronized (helper) {
	                // incrementing the counter value
	                counter++;
	                
	                final String itemUniqueId= tti.getItemIdentifier();
	                final FilesListDataModel tableRow = helper.getFileNode(itemUniqueId);             
	                String status = "";
	                // Marks this device done for the item before reading the combined status, so
	                // the text includes this device.
	                helper.setStatusForFileNodes(itemUniqueId, DONE);
	                // install OS mode
	                if (TransferTool.mode == 1) {
	                    // In install OS mode, the item's node count is passed to the status
	                    // computation.
	                    status = helper.getStatusForFileNodes(
	                        itemUniqueId, tti.getNumberOfNodes());
	                } else {
	                    status = helper.getStatusForFileNodes(itemUniqueId);
	                }    
	               
	                tableRow.setStatus(status);
	                // Removes this device's row from under the file row in the system model.
	                helper.getSystemModel().removeRow(tableRow, model);
	            }
            }
            // Runs on success and on failure, so the table shows the latest status either way.
            helper.updateUI();
        }
    }

		/**
		 * This and the following listener methods return fixed values or do nothing;
		 * progressUpdate is the only one that reads or changes state.
		 */
		public boolean errorOccured() {
			// currently not using this method. Defensively code to return false always.
			return false;
		}

		
		public void cancel() {
		}

		
		public boolean hasBeenCancelled() {
			return false;
		}

		
		public String getError() {
			// currently not using this method. 
			return null;
		}

	
		public Object getErrorDetail() {
			// should not get called because errorOccured always returns false.
			return new Object();
		}


		public boolean inProgress() {
			// should not be called
			return false;
		}

		public int progressPercentage() {
			// should not be called
			return 0;
		}

		public void setError(String description) {
			// currently not using this method.
			
		}

	
		public void setErrorDetail(Object errorDetail) {
			// currently not using this method.
			
		}


		public void setOpInProgress(boolean inProgress) {
			// currently not using this method.
			
		}

		public void setOpSource(Object source) {
			// currently not using this method.
			
		}

	
		public void setProgressPercentage(int percentDone) {
			// currently not using this method.
			
		}
		
		

}
