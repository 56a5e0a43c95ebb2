package com.ti.et.education.commproxy.exceptions;

/**
 * Stand-in for the TI comm proxy module: the handheld no longer answers (it was unplugged).
 */
public class NodeNotResponsiveException extends NodeCommException {

	private static final long serialVersionUID = 1L;

	public NodeNotResponsiveException(String message) {
		super(message, -1);
	}
}
