package com.ti.et.education.commproxy.exceptions;

/**
 * Stand-in for the TI comm proxy module: a file of the exchange could not be read or written.
 */
public class DeviceFileException extends NodeCommException {

	private static final long serialVersionUID = 1L;

	public DeviceFileException(String message) {
		super(message, -2);
	}
}
