/* Stand-in for the studio library's in-app billing result: a response code. */
package com.common.android;

public class IapResult {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	private final int response;

	public IapResult(int response, String message) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public int getResponse() {
		return response;
	}
}
