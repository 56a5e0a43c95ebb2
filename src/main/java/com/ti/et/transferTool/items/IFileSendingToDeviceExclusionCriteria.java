package com.ti.et.transferTool.items;

import com.ti.et.education.commproxy.INodeID;

import java.io.File;

/**
 * A rule, handed in with the OS files, that keeps a file from being sent.
 */
public interface IFileSendingToDeviceExclusionCriteria {

	/**
	 * @return the status to show when the file is not to be sent at all, else null
	 */
	String getExclusionStatus(File file);

	/**
	 * @return the status to show when the file is not to be sent to this handheld, else null
	 */
	String getExclusionStatusForDevice(File file, INodeID node);
}
