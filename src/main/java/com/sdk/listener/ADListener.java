package com.sdk.listener;

/** Rewarded-ad events handed to the game. onADClose gets 1 after a completed video, 0 before. */
public interface ADListener {
	void onADLoad();

	void onLoadError(int code, String message);

	void onADShow();

	void onShowError(int code, String message);

	void onReward();

	void onADClick();

	void onADClose(int completed);
}
