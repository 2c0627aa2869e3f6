package com.sdk.listener;

/** Gets the player's answer to the authorization screen. */
public interface AuthorizedActivityListener {
	void onAuthorized(boolean granted);
}
