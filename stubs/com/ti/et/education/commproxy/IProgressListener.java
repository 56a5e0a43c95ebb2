package com.ti.et.education.commproxy;

/**
 * Stand-in for the TI comm proxy module: told how far a file transfer has come.
 */
public interface IProgressListener {

	/**
	 * @param done the part done, out of total
	 * @param total the whole
	 * @return false to stop the transfer
	 */
	boolean progressUpdate(int done, int total);
}
