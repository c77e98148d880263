/* Stand-in for the studio library's in-app billing result: a response code and a message. */
package com.common.android;

public class IapResult {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int ERROR = 6;

	private final int response;
	private final String message;

	public IapResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
