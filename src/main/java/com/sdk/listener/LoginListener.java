package com.sdk.listener;

/** Gets the platform's login reply, or null when the player backs out. */
public interface LoginListener {
	void onLoginFinished(String result);
}
