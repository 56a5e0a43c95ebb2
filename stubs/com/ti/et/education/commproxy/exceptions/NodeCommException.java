package com.ti.et.education.commproxy.exceptions;

/**
 * Stand-in for the TI comm proxy module: an exchange with a handheld that failed, with its error code.
 */
public class NodeCommException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int result;

	public NodeCommException(String message, int result) {
		super(message);
		this.result = result;
	}

	/**
	 * @return the error code of the failed exchange
	 */
	public int getResult() {
		return result;
	}
}
