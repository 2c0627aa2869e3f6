package com.sdk.listener;

/** Called when the player taps switch account in the integrated menu. */
public interface ChangeAccountListener {
	void onClick();
}
