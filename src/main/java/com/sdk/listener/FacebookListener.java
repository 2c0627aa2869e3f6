package com.sdk.listener;

/** Gets the outcome of a Facebook share. */
public interface FacebookListener {
	void onSuccess(String type);

	void onFailed(String type, String message);
}
