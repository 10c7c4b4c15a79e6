// Stand-in for the in-app billing helper's result of an operation.
package com.android.trivialdrive.util;

public class IabResult {
	private final boolean success;

	IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
