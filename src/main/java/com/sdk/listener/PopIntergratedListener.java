package com.sdk.listener;

/** Gets the red-dot count of the integrated menu. */
public interface PopIntergratedListener {
	void onTip(boolean show, int count);
}
