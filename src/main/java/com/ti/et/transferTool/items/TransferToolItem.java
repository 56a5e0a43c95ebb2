package com.ti.et.transferTool.items;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.transferTool.implementation.TransferTool;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One file of a transfer, with the folder it goes to on the handhelds.
 */
public class TransferToolItem {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private final File file;
	private final String destinationFolder;
	private final int numberOfNodes;
	private final String itemIdentifier = "item" + COUNTER.incrementAndGet();

	/**
	 * @param file the file to send
	 * @param destinationFolder the folder on the handhelds
	 * @param numberOfNodes how many handhelds the transfer goes to
	 */
	public TransferToolItem(File file, String destinationFolder, int numberOfNodes) {
		this.file = file;
		this.destinationFolder = destinationFolder;
		this.numberOfNodes = numberOfNodes;
	}

	public File getFile() {
		return file;
	}

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public int getNumberOfNodes() {
		return numberOfNodes;
	}

	/**
	 * @return an identifier unique to this item
	 */
	public String getItemIdentifier() {
		return itemIdentifier;
	}

	/**
	 * @return an identifier unique to this item on this handheld
	 */
	public String getItemIdentifierOnDevice(INodeID node) {
		return itemIdentifier + "@" + node;
	}

	public boolean isExcluded() {
		return getExclusionStatus() != null;
	}

	/**
	 * @return the status of the first criterion that excludes the file, else null
	 */
	public String getExclusionStatus() {
		for (IFileSendingToDeviceExclusionCriteria criteria : TransferTool.osCriterias) {
			String status = criteria.getExclusionStatus(file);
			if (status != null) {
				return status;
			}
		}
		return null;
	}

	public boolean isValidForDevice(INodeID node) {
		return getExclusionStatusForDevice(node) == null;
	}

	/**
	 * @return the status of the first criterion that refuses the file on this handheld, else null
	 */
	public String getExclusionStatusForDevice(INodeID node) {
		for (IFileSendingToDeviceExclusionCriteria criteria : TransferTool.osCriterias) {
			String status = criteria.getExclusionStatusForDevice(file, node);
			if (status != null) {
				return status;
			}
		}
		return null;
	}
}
