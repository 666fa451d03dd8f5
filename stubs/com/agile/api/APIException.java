// Stand-in for the host's API (package com.agile.api), which no registry serves.
package com.agile.api;

public class APIException extends Exception {
	private static final long serialVersionUID = 1L;
	private final Integer errorCode;

	public APIException(String message) {
		this(0, message);
	}

	public APIException(Integer errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public Object getErrorCode() {
		return errorCode;
	}
}
