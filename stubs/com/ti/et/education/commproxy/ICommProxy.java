package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;

import java.util.List;

/**
 * Stand-in for the TI comm proxy module: the file operations on the connected handhelds.
 */
public interface ICommProxy {

	/**
	 * @return the handhelds connected now
	 */
	List<INodeID> getConnectedNodes();

	String getDefaultRoot();

	String getDefaultFileSeparator();

	int getMaxPathLength();

	int getFolderMaxPathLength();

	void mkDirs(INodeID node, String path) throws NodeCommException;

	/**
	 * Sends a file, telling the listener the percent done out of 100.
	 */
	void sendFileToNode(INodeID node, String sourcePath, String targetPath, IProgressListener listener)
			throws NodeCommException;

	void deleteAllFilesFromNode(INodeID node) throws NodeCommException;

	void releaseConnection(INodeID node) throws NodeCommException;
}
