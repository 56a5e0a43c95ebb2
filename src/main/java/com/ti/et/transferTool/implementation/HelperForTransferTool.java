package com.ti.et.transferTool.implementation;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.gui.FilesListTreeModel;
import com.ti.et.transferTool.items.ListOfTransferToolItems;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of the running transfer, shared by the Transfer Tool and its transfer threads.
 */
public final class HelperForTransferTool {

	private static final HelperForTransferTool INSTANCE = new HelperForTransferTool();

	private static final String DONE = "done";

	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	private final FilesListTreeModel systemModel = new FilesListTreeModel();
	private final ListOfTransferToolItems listOfItems = new ListOfTransferToolItems();
	private final Map<String, Thread> threadsByNode = new ConcurrentHashMap<String, Thread>();
	private final Map<String, FilesListDataModel> deviceNodes = new ConcurrentHashMap<String, FilesListDataModel>();
	private final Map<String, FilesListDataModel> fileNodes = new ConcurrentHashMap<String, FilesListDataModel>();
	private final Map<String, Integer> fileStatusOnDevice = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> statusForDeviceNodes = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> devicesDoneByFile = new ConcurrentHashMap<String, Integer>();
	private final Set<String> clearedDevices = ConcurrentHashMap.<String>newKeySet();
	private volatile boolean delChecked;
	private volatile boolean stopTransfer;

	private HelperForTransferTool() {
	}

	public static HelperForTransferTool getInstance() {
		return INSTANCE;
	}

	/**
	 * Forgets the last transfer before a new one.
	 * @param isDelChecked whether the handhelds are cleared first
	 */
	void startTransfer(boolean isDelChecked) {
		listOfItems.clear();
		threadsByNode.clear();
		deviceNodes.clear();
		fileNodes.clear();
		fileStatusOnDevice.clear();
		statusForDeviceNodes.clear();
		devicesDoneByFile.clear();
		clearedDevices.clear();
		delChecked = isDelChecked;
		stopTransfer = false;
	}

	public FilesListTreeModel getSystemModel() {
		return systemModel;
	}

	public ListOfTransferToolItems getListOfItems() {
		return listOfItems;
	}

	/**
	 * @return the transfer threads by the node's string
	 */
	public Map<String, Thread> getListofAllThreads() {
		return threadsByNode;
	}

	public FilesListDataModel getDeviceNode(String itemIdOnDevice) {
		return deviceNodes.get(itemIdOnDevice);
	}

	void setDeviceNode(String itemIdOnDevice, FilesListDataModel row) {
		deviceNodes.put(itemIdOnDevice, row);
	}

	public FilesListDataModel getFileNode(String itemId) {
		return fileNodes.get(itemId);
	}

	void setFileNode(String itemId, FilesListDataModel row) {
		fileNodes.put(itemId, row);
	}

	/**
	 * @return the percent of the item sent to the handheld
	 */
	public int getFileStatusOnDevice(String itemIdOnDevice) {
		return fileStatusOnDevice.getOrDefault(itemIdOnDevice, 0);
	}

	public void setFileStatusOnDevice(String itemIdOnDevice, int percent) {
		fileStatusOnDevice.put(itemIdOnDevice, percent);
	}

	public void setStatusForDeviceNodes(String itemIdOnDevice, String status) {
		statusForDeviceNodes.put(itemIdOnDevice, status);
	}

	/**
	 * @param status "done" counts one more handheld that has the item
	 */
	public void setStatusForFileNodes(String itemId, String status) {
		if (DONE.equals(status)) {
			devicesDoneByFile.merge(itemId, 1, Integer::sum);
		}
	}

	/**
	 * @return the file row's text: how many handhelds have the item
	 */
	public String getStatusForFileNodes(String itemId) {
		return MessageFormat.format(resourceManager.lookupMessage("TransferTool1.File.Done"), devicesDone(itemId));
	}

	/**
	 * @return the file row's text: how many of the handhelds have the item
	 */
	public String getStatusForFileNodes(String itemId, int numberOfNodes) {
		return MessageFormat.format(resourceManager.lookupMessage("TransferTool1.File.DoneOf"),
				devicesDone(itemId), numberOfNodes);
	}

	private int devicesDone(String itemId) {
		return devicesDoneByFile.getOrDefault(itemId, 0);
	}

	public boolean isDelChecked() {
		return delChecked;
	}

	/**
	 * @return whether the handheld was cleared in this transfer
	 */
	public boolean getDelStatforConnectedDevices(String node) {
		return clearedDevices.contains(node);
	}

	public void setDelStatforConnectedDevices(String node) {
		clearedDevices.add(node);
	}

	public boolean isStopTransfer() {
		return stopTransfer;
	}

	/**
	 * No further file starts, and the running copies stop at their next progress.
	 */
	void stopTransfer() {
		stopTransfer = true;
	}

	/**
	 * Repaints the file list; Swing paints it on the event thread, joining the requests that
	 * come before.
	 */
	public void refreshTable() {
		TransferTool.getInstance().repaint();
	}

	public void updateUI() {
		refreshTable();
	}
}
