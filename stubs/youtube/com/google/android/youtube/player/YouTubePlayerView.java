// Stand-in for the YouTube Android Player API's player view. It renders nothing: a loaded video
// reports loading, loaded and started on the main looper, counts as playing, and ends after
// PLAY_TIME_MS.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
	public static final long PLAY_TIME_MS = 30000;

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// Unlike the real view, which connects to the YouTube service and may report failure, this
		// stub ignores the key and reports success at once, with a new player each call.
		listener.onInitializationSuccess(this, new Player(), false);
	}

	private static class Player implements YouTubePlayer {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private PlayerStateChangeListener listener;
		private boolean playing;

		@Override
		public void loadVideo(final String videoId) {
			handler.removeCallbacksAndMessages(null);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onLoading();
						listener.onLoaded(videoId);
						listener.onVideoStarted();
					}
					playing = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							playing = false;
							if (listener != null) listener.onVideoEnded();
						}
					}, PLAY_TIME_MS);
				}
			});
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		@Override
		public void pause() {
			handler.removeCallbacksAndMessages(null);
			playing = false;
		}

		@Override
		public void release() {
			pause();
			listener = null;
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			this.listener = listener;
		}
	}
}
