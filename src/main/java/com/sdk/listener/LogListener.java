package com.sdk.listener;

/** Gets each payment failure with its code. */
public interface LogListener {
	void onPayError(int code, String message);
}
