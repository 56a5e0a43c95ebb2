package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.items.ListOfTransferToolItems;
import com.ti.et.transferTool.items.TransferToolItem;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is the FileTransfer class intended for the TransferTool Thread. 
 * It handles the transfer of files for the respective node.
 */
public final class FileTransfer implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(FileTransfer.class.getName());
    
    /**
     * Class variables for this class
     */
    //only one device for a file transfer Thread
    private final INodeID device ;
    private final HelperForTransferTool helper;
    private final ListOfTransferToolItems listOfItems;
    private static final int MAX_OPERATION_PROGRESS = 100;
    private static final String DONE = "done";
    final  private ICommProxy icommproxy; 
    private boolean hasDeviceNotResponsiveExceptionOccurred = false;
   
    /**
     * instance of Resource Management
     */
    private final IResourceManagement resourceManager = TransferToolResourceManagement
			.getResourceManager();
    
    /**
     * All file transfer threads are created in this one shared group.
     */
    private static ThreadGroup threadGroup = new ThreadGroup("FileTransfer");

    private static final int KILOBYTE = 1024;
    private static final int KILOBYTES_PER_THREAD = 256;

    /**
     * Returns FileTransfer Thread for the specified node.
     * 
     * @param id
     *            A {@link com.ti.et.education.commproxy.INodeID}
     * @return A {@link Thread}
     */
    public static Thread getFileTransferThread(INodeID id) {
        // Stack size is 256 * 1024 = 262144 bytes. The thread is registered under id.toString()
        // before it is returned and is not started here.
        Thread t = new Thread(threadGroup, new FileTransfer(id),
                "FileTfr [" + id.getIDDisplayString() + "]", KILOBYTES_PER_THREAD * KILOBYTE);
       
        HelperForTransferTool.getInstance().getListofAllThreads().put(id.toString(), t);
        return t;
    }

    /*
     * Constructor for FileTransfer intended for the TransferTool Thread
     */
    private FileTransfer(INodeID d) {
        device = d;
        // helperObject to get the correct maps
        helper = HelperForTransferTool.getInstance();
        // got all the items
        listOfItems = helper.getListOfItems();
        final TransferTool transferTool = TransferTool.getInstance();
        icommproxy = transferTool.getCommProxy();
        hasDeviceNotResponsiveExceptionOccurred = false;
        
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        try {

            // The delete step runs at most once per device. performDelete records the device, and
            // this check skips the delete on later runs.
            boolean isDeviceAlreadyDeleted = 
                helper.getDelStatforConnectedDevices(device.toString());

            if (helper.isDelChecked() && !isDeviceAlreadyDeleted) {
    					//update the status to Delete
                for (TransferToolItem item : listOfItems) {
                    String uniqueId = item.getItemIdentifierOnDevice(device);
                    FilesListDataModel model = helper.getDeviceNode(uniqueId);
                    if (model != null) {
                        model.setStatus(resourceManager.lookupMessage("TransferTool1.Device.Clear"));
                    }
                }

                // The rows show the clear status before the blocking delete starts.
                helper.refreshTable();
                performDelete();
                for (TransferToolItem item : listOfItems) {
                    String uniqueId = item.getItemIdentifierOnDevice(device);
                    FilesListDataModel model = helper.getDeviceNode(uniqueId);
                    if (model != null) {
                        model.setStatus(0);
                    }
                    // After the device has been cleared, the dummy file item stands for the delete
                    // itself. Its rows are marked complete here, and the send loop never sends it.
                    if (helper.getDelStatforConnectedDevices(device.toString()) 
                        && item.getFile().getName().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName"))) {
                        model.setStatus(resourceManager.lookupMessage("TransferTool2.Device.ClearCompl"));
                        String uniqueIdOfFile = item.getItemIdentifier(); //get the unique id from the transfer tool items
                        // Same lock that SendFileToDevice takes when it updates file rows.
                        synchronized (helper) {
                            helper.setStatusForFileNodes(uniqueIdOfFile, DONE);
                            model = helper.getFileNode(uniqueIdOfFile);
                            model.setStatus(helper.getStatusForFileNodes(uniqueIdOfFile));
                        }
                        helper.refreshTable();
                    }
                }
            }

        } catch (NodeNotResponsiveException e) {
        	/* Device communication is lost. Update status to TransferToolFrame so user knows
         * what happened to the request that was sent
         */
        	updateLostConnectivityStatus(0);
        	
        	/* In this case everything is set relating to connectivity loss. The connection
        	 * is already dead, so it is not released at the end of this thread.
        	 */
        	hasDeviceNotResponsiveExceptionOccurred = true;
        } catch (NodeCommException e) {
            //the failure is at the first file in the listOfItems
            
            //Get the first item for displaying the error
            String uKey = listOfItems.get(0).getItemIdentifierOnDevice(device);
            FilesListDataModel deviceModel = helper.getDeviceNode(uKey);
            deviceModel.setStatus(resourceManager.lookupMessage("TransferTool1.Error.File"));
            helper.setStatusForDeviceNodes(uKey, "disc");
            helper.setFileStatusOnDevice(uKey, 0);

            helper.updateUI();
        }
     //only continue while we still have connection 
        if(!hasDeviceNotResponsiveExceptionOccurred)  {
           //do a pre-check for excluded and invalid items, before sending anything
          for (int mapIndexer=0; mapIndexer<listOfItems.size() && !helper.isStopTransfer(); mapIndexer++) {
                // Excluded and invalid items are set to progress 100. The send loop then skips
                // them, and the completion count treats them as finished.
                TransferToolItem item = listOfItems.get(mapIndexer);
                String uniqueIdOfFile = item.getItemIdentifierOnDevice(device);
                
                //is this item excluded?
                if (item.isExcluded()) {

                    FilesListDataModel deviceRow = helper.getDeviceNode(uniqueIdOfFile);
                    if(deviceRow != null) {
                        deviceRow.setStatus(item.getExclusionStatus());
                    }
                    
                    helper.setFileStatusOnDevice(uniqueIdOfFile, MAX_OPERATION_PROGRESS);
                } else if (!item.isValidForDevice(device)) {               
                    // not shown in install OS mode
                    if (TransferTool.mode != 1) {
                      // In install OS mode the row status is left as is, but the item is still
                      // marked 100.
                      helper.getDeviceNode(uniqueIdOfFile).setStatus(item
                        .getExclusionStatusForDevice(device));
                    }
                    helper.setFileStatusOnDevice(uniqueIdOfFile, MAX_OPERATION_PROGRESS);
                }

            }//end for
              //now send it to the device
        
            for (int mapIndexer = 0;mapIndexer<listOfItems.size() && !helper.isStopTransfer(); mapIndexer++) 
            {
                TransferToolItem item = listOfItems.get(mapIndexer);
                
                //stop at the dummy file  
                if(item.getFile().getName().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName"))) {
                    // Nothing at or after the dummy file is sent.
                    break;
                }
                
                String uniqueIdOfFile = item.getItemIdentifierOnDevice(device);
                int progress = helper.getFileStatusOnDevice(uniqueIdOfFile);
                
                // Progress already at 100 means the item was excluded, invalid or already sent, so
                // it is not sent again.
                if(progress != MAX_OPERATION_PROGRESS) {
                    try {
                        new SendFileToDevice(item, device).send();
                    }
                    catch(NodeNotResponsiveException e) {
                    	// send() has already marked the current item's row, so marking starts at
                    	// the next index.
                    	updateLostConnectivityStatus(mapIndexer+1);
                        break;
                    }
                }
            }//end for
            
            // Once all files has been processed check how many files were processed.
            // If the number processed is equal to the number of files then set the transfer
            // state to complete  
            int count = 0;
            
            for (TransferToolItem item : listOfItems) {
                //skip the dummy file  
                if(item.getFile().getName().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName"))) {
                    // The dummy file counts as processed even though it is never sent.
                    count++;
                    continue;
                }
                
                final String key = item.getItemIdentifierOnDevice(device);
                if (helper.getFileStatusOnDevice(key) == MAX_OPERATION_PROGRESS) {
                    count++;
                }
            }
            
           // State 2 is set only when every item reached 100. A stopped or failed transfer leaves
           // the state unchanged.
           if (count == listOfItems.size()) {
               TransferTool.getInstance().setTransferState4Node(device, 2);
           }
           
       }
       // Reached on every path through run. Failures here are only logged.
       try{
            icommproxy.releaseConnection(device);
       }

         catch (NodeNotResponsiveException e) {
        	// Should not throw exceptions here.
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        catch (NodeCommException e) {
        	if (LOGGER.isLoggable(Level.INFO)) {
        		LOGGER.log(Level.INFO, e.getMessage(), e);
        	}
        }
    
    }//end run
    
    /**
     * Marks every item from startItemIndex to the end with lost connection status, device status
     * "disc" and progress 0. An index at or past the end does nothing, so mapIndexer+1 after the
     * last item changes no row.
     */
    private void updateLostConnectivityStatus(int startItemIndex) {
    	if (startItemIndex >= listOfItems.size()) {
    		return;
    	}
    	
    	for (int itemIndex=startItemIndex; itemIndex<listOfItems.size();itemIndex++) {
            final String key = listOfItems.get(itemIndex).getItemIdentifierOnDevice(device);
            
            FilesListDataModel model = helper.getDeviceNode(key);
            
            if (model != null) {
                model.setStatus(resourceManager.lookupMessage("TransferTool1.Error.LostConn"));
            }
            helper.setStatusForDeviceNodes(key, "disc");
            helper.setFileStatusOnDevice(key, 0);
        }

    	helper.updateUI();
    }
    
    /*
     * Called when the device needs to be deleted .. deletes all the files in the device root
     */
    private void performDelete() throws NodeNotResponsiveException, NodeCommException {
        
        // If this throws, the device is not recorded, and the delete is tried again on the next
        // run.
        icommproxy.deleteAllFilesFromNode(device);
        HelperForTransferTool.getInstance().setDelStatforConnectedDevices(device.toString());

    }
}//end FileTransfer
