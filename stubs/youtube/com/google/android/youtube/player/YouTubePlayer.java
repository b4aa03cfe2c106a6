// Stand-in for the YouTube Android Player API's player (not served by Maven Central; the real
// player is a renderer). Only the members this app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void loadVideo(String videoId);

	boolean isPlaying();

	void pause();

	void release();

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		NOT_PLAYABLE, UNKNOWN
	}
}
